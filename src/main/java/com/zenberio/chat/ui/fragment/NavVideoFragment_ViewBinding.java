/*
 * Binds a NavVideoFragment's RecyclerView and SwipeRefreshLayout by id when constructed, and
 * unbind() nulls both fields and the target. A second unbind() on the same binding therefore
 * throws.
 */
package com.zenberio.chat.ui.fragment;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zenberio.chat.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * Binds the views of {@link NavVideoFragment}. {@link #unbind()} clears the bindings.
 */
public class NavVideoFragment_ViewBinding<T extends NavVideoFragment> implements Unbinder {
    protected T target;

    public NavVideoFragment_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;
        // The list is found by id videoRecycler, unlike the other list fragments, which use
        // rv_msg.
        target.videoRecycler = finder.findRequiredViewAsType(source, R.id.videoRecycler, "field 'videoRecycler'", RecyclerView.class);
        target.refreshLayout = finder.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.videoRecycler = null;
        target.refreshLayout = null;
        // Nulling target last means the fields are cleared before the binding marks itself
        // finished.
        this.target = null;
    }
}
