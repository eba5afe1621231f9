/*
 * Binds MyDynamicActivity's swipe-refresh layout and message list into its fields and routes
 * clicks on the back view to target.onClick. unbind nulls the fields, detaches the listener and
 * can be called only once.
 */
package com.zenberio.chat.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zenberio.chat.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

/**
 * Binds the views and click handler of {@link MyDynamicActivity}. {@link #unbind()} clears the bindings.
 */
public class MyDynamicActivity_ViewBinding<T extends MyDynamicActivity> implements Unbinder {
    protected T target;
    /**
     * Not stored on the target; kept only so unbind can remove the listener it holds.
     */
    private View viewBack;

    public MyDynamicActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;
        target.refreshLayout = finder.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.rv_msg, "field 'mRecyclerView'", RecyclerView.class);
        // The debouncing listener drops a repeat tap until its posted re-enable runs, so rapid
        // taps on back reach onClick once.
        View.OnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        };
        viewBack = finder.findRequiredView(source, R.id.back, "method 'onClick'");
        viewBack.setOnClickListener(listener);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.refreshLayout = null;
        target.mRecyclerView = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        this.target = null;
    }
}
