/*
 * Outer RecyclerView that leaves mostly horizontal gestures to its children. It never intercepts a
 * move whose summed horizontal travel exceeds its summed vertical travel, and otherwise lets
 * RecyclerView decide.
 */
package com.zenberio.chat.ui.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class OutRecyclerView extends RecyclerView {

    public OutRecyclerView(Context context) {
        super(context);
    }

    public OutRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OutRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int getDirection(float x, float y) {
        if (Math.abs(x) > Math.abs(y)) {
            return x > 0 ? RIGHT : LEFT;
        }
        return y > 0 ? DOWN : UP;
    }

    private static final int UP = 'u';
    private static final int DOWN = 'd';
    private static final int LEFT = 'l';
    private static final int RIGHT = 'r';

    float lastX, lastY;

    /**
     * Sums of the absolute travel of each move since the last down, so back-and-forth motion adds
     * up instead of cancelling out.
     */
    float accumulatedDx, accumulatedDy;


    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {

        switch (e.getAction()) {

            case MotionEvent.ACTION_MOVE: {
                float nowX = e.getX();
                float nowY = e.getY();

                accumulatedDx += Math.abs((nowX - lastX));
                accumulatedDy += Math.abs((nowY - lastY));

                lastX = nowX;
                lastY = nowY;
                // Both sums are non-negative, so only RIGHT or DOWN can come out: moves of (5, 2)
                // and (5, 2) total 10 and 4, giving RIGHT.
                int direction = getDirection(accumulatedDx, accumulatedDy);


                switch (direction) {

                    case RIGHT:
                        return false;

                    case LEFT:
                        return false;
                }


                break;
            }

            case MotionEvent.ACTION_DOWN: {
                // Reset for each gesture; the down event still falls through to super, so
                // RecyclerView sees it too.
                accumulatedDx = 0;
                accumulatedDy = 0;

                lastX = e.getX();
                lastY = e.getY();
                break;
            }

        }


        return super.onInterceptTouchEvent(e);
    }
}
