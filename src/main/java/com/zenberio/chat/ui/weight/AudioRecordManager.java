/*
 * Process-wide singleton that wraps MediaRecorder in a three-state cycle. setOutputPath moves it
 * to READY, startRecording records AMR-NB from the microphone and moves it to START, and
 * stopRecording or cancelRecording return it to STOP, release the recorder and clear the path.
 * Each call checks the state first, so a call made out of order is ignored rather than failing.
 */
package com.zenberio.chat.ui.weight;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

public class AudioRecordManager {

    private String outputPath;
    private static volatile AudioRecordManager instance;
    private MediaRecorder recorder;
    private RecordStatus status = RecordStatus.STOP;

    private AudioRecordManager() {
    }

    /**
     * Double-checked locking on the volatile field, so concurrent first calls still create only
     * one instance.
     */
    public static AudioRecordManager getInstance() {
        if (instance == null) {
            synchronized (AudioRecordManager.class) {
                if (instance == null) {
                    instance = new AudioRecordManager();
                }
            }
        }
        return instance;
    }

    public void cancelRecording() {
        if (status == RecordStatus.START) {
            // The path is copied first because stopRecording sets outputPath to null.
            String path = outputPath;
            stopRecording();
            new File(path).delete();
        }
    }

    public enum RecordStatus {
        READY,
        START,
        STOP
    }

    public void setOutputPath(String path) {
        outputPath = path;
        status = RecordStatus.READY;
    }

    public float getAmplitude() {
        if (status == RecordStatus.START) {
            // Takes the peak since the previous call and divides it by 32768 to give a value from
            // about 0 to 1: a peak of 16384 gives 0.5.
            return recorder.getMaxAmplitude() / 32768.0f;
        }
        return 0.0f;
    }

    public void startRecording() {
        if (status == RecordStatus.READY) {

            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(outputPath);
            try {
                recorder.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }

            recorder.start();
            status = RecordStatus.START;
        }
    }

    public void stopRecording() {
        if (status == RecordStatus.START) {
            try {
                recorder.stop();
            } finally {
                recorder.release();
                recorder = null;
                status = RecordStatus.STOP;
                outputPath = null;
            }
        }
    }
}
