/*
 * A text view labelled with a sound's duration that plays the sound's URL through a MediaPlayer on
 * tap. player is non-null exactly while a sound is loaded. stop releases it on a second tap, on
 * completion, on an error, on new data and on detach.
 */
package com.zenberio.chat.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.zenberio.chat.ui.entity.AudioEntity;

import java.io.IOException;

/**
 * A recorded sound shown by its length in seconds; a tap plays it, a second tap stops it.
 */
public class CommonSoundItemView extends AppCompatTextView implements View.OnClickListener {

    private AudioEntity sound;
    private MediaPlayer player;

    public CommonSoundItemView(Context context) {
        this(context, null);
    }

    public CommonSoundItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setOnClickListener(this);
    }

    /**
     * Stopped first so a reused view does not keep playing the previous sound. A duration of 5
     * shows as the mark followed by 5".
     */
    public void setSoundData(AudioEntity sound) {
        this.sound = sound;
        stop();
        setText("\u25B6 " + sound.getDuration() + "\"");
    }

    @Override
    public void onClick(View v) {
        if (player != null) {
            stop();
            return;
        }
        player = new MediaPlayer();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stop();
            }
        });
        try {
            player.setDataSource(sound.getUrl());
            // prepare is synchronous, so the tap returns only once the source is ready or has
            // failed.
            player.prepare();
            player.start();
        } catch (IOException e) {
            // On failure the player is released, so the next tap tries again.
            Log.e("CommonSoundItemView", "cannot play " + sound.getUrl(), e);
            stop();
        }
    }

    private void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }
}
