/*
 * Looks up ten views of NavMyReleaseDynamicDetailActivity's layout and writes them into the
 * activity's fields: two RecyclerViews for the dynamic and comment lists, plus images and texts.
 * unbind nulls all of them. No click listeners are attached here, and back is bound only as a
 * field.
 */
package com.zenberio.chat.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.zenberio.chat.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * Binds the views of {@link NavMyReleaseDynamicDetailActivity}. {@link #unbind()} clears the bindings.
 */
public class NavMyReleaseDynamicDetailActivity_ViewBinding<T extends NavMyReleaseDynamicDetailActivity> implements Unbinder {
    /**
     * Null once unbind has run; a second unbind then throws.
     */
    protected T target;

    public NavMyReleaseDynamicDetailActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;
        target.dynamicRecycler = finder.findRequiredViewAsType(source, R.id.dynamicRecycler, "field 'dynamicRecycler'", RecyclerView.class);
        target.ivDynamicPhoto = finder.findRequiredViewAsType(source, R.id.ivDynamicPhoto, "field 'ivDynamicPhoto'", ImageView.class);
        target.tvDynamicAge = finder.findRequiredViewAsType(source, R.id.tvDynamicAge, "field 'tvDynamicAge'", TextView.class);
        target.tvDynamicName = finder.findRequiredViewAsType(source, R.id.tvDynamicName, "field 'tvDynamicName'", TextView.class);
        target.tvDynamicContent = finder.findRequiredViewAsType(source, R.id.tvDynamicContent, "field 'tvDynamicContent'", TextView.class);
        target.tv_number = finder.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
        // Field tvTime is bound to the view with id time, so the field and id names differ.
        target.tvTime = finder.findRequiredViewAsType(source, R.id.time, "field 'tvTime'", TextView.class);
        target.commentRecycler = finder.findRequiredViewAsType(source, R.id.commentRecycler, "field 'commentRecycler'", RecyclerView.class);
        target.ivShow = finder.findRequiredViewAsType(source, R.id.ivDynamicShow, "field 'ivShow'", ImageView.class);
        // Lookups run in order. The first missing or mistyped view aborts the constructor with an
        // error naming the field, and fields assigned before it stay set.
        target.back = finder.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.dynamicRecycler = null;
        target.ivDynamicPhoto = null;
        target.tvDynamicAge = null;
        target.tvDynamicName = null;
        target.tvDynamicContent = null;
        target.tv_number = null;
        target.tvTime = null;
        target.commentRecycler = null;
        target.ivShow = null;
        target.back = null;
        this.target = null;
    }
}
