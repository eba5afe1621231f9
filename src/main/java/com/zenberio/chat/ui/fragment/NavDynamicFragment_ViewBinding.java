/*
 * Wires the views of a NavDynamicFragment. The constructor finds seven views in source by id and
 * assigns them, typed, to the fragment's fields. unbind() nulls the same seven fields and drops
 * the fragment, and any later unbind() then throws IllegalStateException.
 */
package com.zenberio.chat.ui.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenberio.chat.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * Binds the views of {@link NavDynamicFragment}. {@link #unbind()} clears the bindings.
 */
public class NavDynamicFragment_ViewBinding<T extends NavDynamicFragment> implements Unbinder {
    protected T target;

    public NavDynamicFragment_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;
        // Butter Knife's findRequiredViewAsType throws when the id is absent from source or the
        // view is not of the given class, so a layout change shows up here rather than as a later
        // null field.
        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.rv_msg, "field 'mRecyclerView'", RecyclerView.class);
        target.refreshLayout = finder.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.ivEdit = finder.findRequiredViewAsType(source, R.id.ivEdit, "field 'ivEdit'", ImageView.class);
        // dynamicTopic is a second RecyclerView with its own id, separate from mRecyclerView.
        target.dynamicTopic = finder.findRequiredViewAsType(source, R.id.dynamic_topic, "field 'dynamicTopic'", RecyclerView.class);
        target.llTopic = finder.findRequiredViewAsType(source, R.id.ll_topic, "field 'llTopic'", LinearLayout.class);
        target.dynamicScroll = finder.findRequiredViewAsType(source, R.id.dynamic_scroll, "field 'dynamicScroll'", ScrollView.class);
        target.lookMore = finder.findRequiredViewAsType(source, R.id.dynamic_lookMore, "field 'lookMore'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Each field cleared here matches one assignment in the constructor. A field left set
        // would keep its view reachable from the fragment after unbind().
        target.mRecyclerView = null;
        target.refreshLayout = null;
        target.ivEdit = null;
        target.dynamicTopic = null;
        target.llTopic = null;
        target.dynamicScroll = null;
        target.lookMore = null;
        this.target = null;
    }
}
