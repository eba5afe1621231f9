package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Stand-in for SmartRefreshLayout 1.x: a vertical container around one scrolling content view.
 * Pulling the content down past its top starts a refresh, pulling it up past its end starts a
 * load-more (as do autoRefresh and autoLoadMore); each calls the listener once, and the header
 * shows until finishRefresh.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    private OnRefreshLoadMoreListener listener;
    private RefreshHeader header;
    private boolean refreshing;
    private boolean loading;
    private final int touchSlop;
    private final int pullDistance;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
        return this;
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (this.header != null) {
            removeView(this.header.getView());
        }
        this.header = header;
        header.getView().setVisibility(refreshing ? VISIBLE : GONE);
        addView(header.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    /** Starts a refresh as a pull would; false while a refresh or load-more is running. */
    public boolean autoRefresh() {
        if (refreshing || loading) {
            return false;
        }
        refreshing = true;
        if (header != null) {
            header.getView().setVisibility(VISIBLE);
            header.onRefreshStateChanged(true);
        }
        if (listener != null) {
            // The listener runs synchronously inside this call, whereas the library first animates
            // the header and calls it later.
            listener.onRefresh(this);
        }
        return true;
    }

    /** Starts a load-more as a pull up at the end would; false while one is running. */
    public boolean autoLoadMore() {
        if (refreshing || loading) {
            return false;
        }
        loading = true;
        if (listener != null) {
            listener.onLoadMore(this);
        }
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        refreshing = false;
        if (header != null) {
            header.onRefreshStateChanged(false);
            header.getView().setVisibility(GONE);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        loading = false;
        return this;
    }

    /** The scrolling child: the last child, the header being added first. */
    private View content() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && pullDirection(ev.getY() - downY, touchSlop) != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The pull is acted on only at release, once it passes a fixed 60 dp, whereas the library
        // moves the header and content with the finger while dragging.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            int direction = pullDirection(ev.getY() - downY, pullDistance);
            if (direction > 0) {
                autoRefresh();
            } else if (direction < 0) {
                autoLoadMore();
            }
        }
        return true;
    }

    /** 1 for a pull down at the content's top, -1 for a pull up at its end, else 0. */
    private int pullDirection(float dy, int minDistance) {
        View content = content();
        if (dy > minDistance && (content == null || !content.canScrollVertically(-1))) {
            return 1;
        }
        if (dy < -minDistance && (content == null || !content.canScrollVertically(1))) {
            return -1;
        }
        return 0;
    }
}
