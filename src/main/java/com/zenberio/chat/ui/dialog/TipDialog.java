/*
 * Full-screen black dialog holding a VideoView centred vertically, with the video source set from
 * the URL string at construction. Playback is tied to the dialog's life: the show listener starts
 * it and the dismiss listener stops it.
 */
package com.zenberio.chat.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.zenberio.chat.R;

/**
 * Plays a post's video in a dialog; playback starts when shown and stops when closed.
 */
public class TipDialog extends Dialog {

    public TipDialog(Context context, String videoUrl) {
        super(context, R.style.DialogTheme);
        final VideoView videoView = new VideoView(context);
        videoView.setVideoURI(Uri.parse(videoUrl));
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setOnShowListener(dialog -> videoView.start());
        // stopPlayback releases the media player whenever the dialog goes away, whether by back
        // press or by a dismiss call in code.
        setOnDismissListener(dialog -> videoView.stopPlayback());
    }
}
