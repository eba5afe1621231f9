/*
 * Binds the fragment's list to mRv from the rv id and its refresh container from refresh_layout;
 * both are required and type-checked. unbind nulls both fields and the target, and calling it
 * again throws IllegalStateException.
 */
package com.zenberio.chat.ui.fragment;

import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenberio.chat.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * Binds the views of {@link GirlPagerFragment}. {@link #unbind()} clears the bindings.
 */
public class GirlPagerFragment_ViewBinding<T extends GirlPagerFragment> implements Unbinder {
    protected T target;

    public GirlPagerFragment_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;
        target.mRv = finder.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
        target.refreshLayout = finder.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the fields stops the fragment from holding the old views after unbinding.
        target.mRv = null;
        target.refreshLayout = null;
        this.target = null;
    }
}
