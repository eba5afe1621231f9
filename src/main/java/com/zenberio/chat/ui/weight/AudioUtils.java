/*
 * Opens a media file with MediaMetadataRetriever to read its duration, and always releases the
 * retriever before returning.
 */
package com.zenberio.chat.ui.weight;

import android.media.MediaMetadataRetriever;

/**
 * Reads facts about recorded audio files.
 */
public class AudioUtils {

    /** Length of the audio file in milliseconds; 0 when the file holds no readable audio. */
    public static int getDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The metadata value is a decimal string of milliseconds, so "4210" gives 4210. A
            // missing value gives 0, and a non-number makes parseInt throw, which the catch below
            // turns into 0.
            return duration == null ? 0 : Integer.parseInt(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                // Errors from release are swallowed so they cannot replace the value already being
                // returned.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
