/*
 * Binds a NavRecommendFragment's list and its swipe-to-refresh container by id in the constructor,
 * and clears both fields in unbind(). unbind() works once per binding: it nulls target and throws
 * when target is already null.
 */
package com.zenberio.chat.ui.fragment;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zenberio.chat.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * Binds the views of {@link NavRecommendFragment}. {@link #unbind()} clears the bindings.
 */
public class NavRecommendFragment_ViewBinding<T extends NavRecommendFragment> implements Unbinder {
    protected T target;

    public NavRecommendFragment_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;
        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.rv_msg, "field 'mRecyclerView'", RecyclerView.class);
        // This binding casts to AndroidX SwipeRefreshLayout, while NavDynamicFragment's binding
        // uses SmartRefreshLayout for a field of the same name. The class here must match this
        // fragment's declared field type.
        target.refreshLayout = finder.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mRecyclerView = null;
        target.refreshLayout = null;
        this.target = null;
    }
}
