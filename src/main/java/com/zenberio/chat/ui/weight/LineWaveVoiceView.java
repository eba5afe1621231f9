/*
 * startRecord posts one sampling runnable that re-posts itself every 100 ms while recording is
 * true. Each run shifts the fifteen stored levels and reads a new one. onDraw mirrors every level
 * as a pair of bars left and right of the centre. stopRecord and detaching from the window end the
 * chain, and stopRecord also zeroes the levels.
 */
package com.zenberio.chat.ui.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Arrays;

/**
 * Wave of vertical lines that follows the microphone level while a voice is recorded: the level
 * from AudioRecordManager enters at the centre and moves outward every 100 ms.
 */
public class LineWaveVoiceView extends View {

    private static final int LINES = 15;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] levels = new float[LINES];
    private boolean recording;

    private final Runnable sample = new Runnable() {
        @Override
        public void run() {
            // System.arraycopy handles an overlapping source and destination as if through a
            // temporary copy, so shifting right by one drops the level at index 14 and frees index
            // 0 for the newest sample.
            System.arraycopy(levels, 0, levels, 1, LINES - 1);
            levels[0] = AudioRecordManager.getInstance().getAmplitude();
            invalidate();
            if (recording) {
                // The runnable re-posts only while recording is true, so clearing the flag ends
                // the chain after at most one more run.
                postDelayed(this, 100);
            }
        }
    };

    public LineWaveVoiceView(Context context) {
        this(context, null);
    }

    public LineWaveVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(255, 64, 129));
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void startRecord() {
        // The guard keeps a second call from starting a second chain, which would sample twice as
        // often.
        if (!recording) {
            recording = true;
            post(sample);
        }
    }

    public void stopRecord() {
        recording = false;
        removeCallbacks(sample);
        Arrays.fill(levels, 0f);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The width holds 31 bar slots: fifteen per side and one centre gap. With a width of 310
        // px, step is 10 and the stroke is 5. Bar 0 sits 5 px from the centre and bar 14 sits 145
        // px from it.
        float step = getWidth() / (2f * LINES + 1);
        paint.setStrokeWidth(step / 2);
        for (int i = 0; i < LINES; i++) {
            // A silent bar still shows as a short dot of half-height step/4, which is 2.5 px at
            // step 10. A level of 1 spans the full view height.
            float half = Math.max(step / 4, levels[i] * cy);
            float offset = (i + 0.5f) * step;
            canvas.drawLine(cx - offset, cy - half, cx - offset, cy + half, paint);
            canvas.drawLine(cx + offset, cy - half, cx + offset, cy + half, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without this the posted runnable would keep re-posting for a view that is no longer
        // shown.
        recording = false;
        removeCallbacks(sample);
    }
}
