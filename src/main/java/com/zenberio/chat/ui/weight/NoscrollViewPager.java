/*
 * ViewPager whose swiping is off by default. Unless setScrollable(true) is called, it never
 * intercepts touches from its pages and consumes every touch that reaches it without paging.
 */
package com.zenberio.chat.ui.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoscrollViewPager extends ViewPager {

    private boolean scrollable = false;

    public NoscrollViewPager(Context context) {
        super(context);
    }

    public NoscrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (scrollable)
            return super.onInterceptTouchEvent(event);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollable)
            return super.onTouchEvent(event);
        // Returning true claims the gesture, so it does not fall through to the views behind the
        // pager.
        return true;
    }

    public void setScrollable(boolean able) {
        scrollable = able;
    }
}
