/*
 * RecyclerView meant to sit inside a scrolling parent, deciding on each move whether it or the
 * parent scrolls. On touch down it claims the gesture from its parent. Each move is classified by
 * its offset from the down point. The parent may then intercept for sideways moves, for downward
 * moves once this list is at its top, and for upward moves while this view's top edge on screen is
 * below maxY. It also reports reaching the bottom through OnBottomListener.
 */
package com.zenberio.chat.ui.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class InnerRecyclerView extends RecyclerView {

    public InnerRecyclerView(Context context) {
        super(context);
    }

    public InnerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Screen y threshold in pixels, set by setMaxY; 0 until it is set.
     */
    private int maxY;

    private float downX, downY;

    /**
     * The direction codes only need to be distinct from each other.
     */
    private static final int UP = 'u';
    private static final int DOWN = 'd';
    private static final int LEFT = 'l';
    private static final int RIGHT = 'r';

    /**
     * Horizontal wins only when its size is strictly larger, so ties count as vertical: dx 10 and
     * dy -30 give UP.
     */
    private int getDirection(float x, float y) {
        if (Math.abs(x) > Math.abs(y)) {
            return x > 0 ? RIGHT : LEFT;
        }
        return y > 0 ? DOWN : UP;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {


        float curX, curY;

        int location[]={0,0};
        curX = event.getX();
        curY = event.getY();
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                downX = curX;
                downY = curY;

                // Without this the parent could take the gesture before any move has been
                // classified.
                getParent().requestDisallowInterceptTouchEvent(true);

                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float dx = curX - downX;
                float dy = curY - downY;
                int direction = getDirection(dx, dy);



                switch (direction) {
                    case UP: {
                        getLocationOnScreen(location);
                        //这张代码可以说是十分的坑爹 繁琐
                        if (location[1] > maxY) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                            // Returns without calling super, so this list does not scroll on this
                            // event while the parent takes over.
                            return true;
                        } else {
                            getParent().requestDisallowInterceptTouchEvent(true);

                        }
                        break;
                    }

                    case DOWN: {
                        // A downward finger move scrolls toward the top; while content remains
                        // above, the list keeps the gesture.
                        if (canScrollVertically(-1)) {
                            getParent().requestDisallowInterceptTouchEvent(true);

                        } else {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        break;
                    }

                    case RIGHT: {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    }

                    case LEFT: {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    }
                }

                break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    public void setMaxY(int y) {
        maxY = y;
    }

    public interface OnBottomListener {
        void onReachBottom();
    }

    private OnBottomListener onBottomListener;

    public void setOnBottomListener(OnBottomListener listener) {
        onBottomListener = listener;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        // Fires on every scroll callback while the list is at the bottom, so the listener can be
        // called many times.
        if (!canScrollVertically(1)) {
            // 垂直方向已经到底了
            if (onBottomListener != null)
                onBottomListener.onReachBottom();
        }
    }

    public interface NeedInterceptListener {

    }

    public void setNeedInterceptListener(NeedInterceptListener listener) {

    }
}
