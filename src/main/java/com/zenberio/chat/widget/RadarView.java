/*
 * Draws three concentric rings and a 40-degree translucent wedge whose start angle a
 * self-reposting runnable advances while running is set. start and stop switch the runnable on and
 * off, and detaching the view stops it.
 */
package com.zenberio.chat.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A radar: three rings and a sweeping beam that turns while searching (start) until stop.
 */
public class RadarView extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint beamPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float angle;
    private boolean running;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // The angle moves 6 degrees every 30 ms, so a full turn takes 60 steps, about 1.8 s.
            angle = (angle + 6) % 360;
            invalidate();
            if (running) {
                postDelayed(this, 30);
            }
        }
    };

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2);
        ringPaint.setColor(Color.WHITE);
        beamPaint.setColor(Color.argb(120, 255, 255, 255));
    }

    public void start() {
        // The guard keeps a single chain of posts, because a second chain would double the speed.
        if (!running) {
            running = true;
            post(turn);
        }
    }

    public void stop() {
        running = false;
        removeCallbacks(turn);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The rings fit the smaller side: a 300 by 200 view gets radius 100 and rings of 33.3,
        // 66.7 and 100.
        float radius = Math.min(cx, cy);
        for (int i = 1; i <= 3; i++) {
            canvas.drawCircle(cx, cy, radius * i / 3, ringPaint);
        }
        // useCenter true draws a filled pie slice starting at angle, measured clockwise from three
        // o'clock.
        canvas.drawArc(cx - radius, cy - radius, cx + radius, cy + radius, angle, 40, true, beamPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }
}
