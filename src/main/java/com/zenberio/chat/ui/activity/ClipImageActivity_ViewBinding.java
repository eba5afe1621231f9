/*
 * Binds clipImage by id and routes clicks on the back and confirm views to the activity's single
 * onClick through one shared listener. unbind nulls the field and detaches those listeners.
 */
package com.zenberio.chat.ui.activity;

import android.view.View;
import android.widget.ImageView;

import com.zenberio.chat.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

/**
 * Binds the image and the clicks of {@link ClipImageActivity}; {@link #unbind()} clears them.
 */
public class ClipImageActivity_ViewBinding<T extends ClipImageActivity> implements Unbinder {
    protected T target;
    /**
     * Holds the views that received the listener, in the order of ids, so unbind can detach
     * exactly those.
     */
    private View[] onClickViews;

    public ClipImageActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;
        target.clipImage = finder.findRequiredViewAsType(source, R.id.clip_image, "field 'clipImage'", ImageView.class);
        // Butter Knife's debouncing listener drops a click that arrives before the previous one
        // has been released on the main thread, so a fast double tap reaches onClick once.
        View.OnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        };
        // onClick must tell these two views apart by id, because both share the same listener.
        int[] ids = {R.id.back, R.id.clip_ok};
        onClickViews = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            onClickViews[i] = finder.findRequiredView(source, ids[i], "method 'onClick'");
            onClickViews[i].setOnClickListener(listener);
        }
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws here, because target is nulled at the end of the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.clipImage = null;
        for (View view : onClickViews) {
            view.setOnClickListener(null);
        }
        onClickViews = null;
        this.target = null;
    }
}
