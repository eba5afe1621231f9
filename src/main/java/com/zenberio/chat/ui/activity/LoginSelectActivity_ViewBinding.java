/*
 * Wires four clickable views of LoginSelectActivity to its onClick through one shared listener and
 * binds no fields. unbind detaches the listeners and clears target.
 */
package com.zenberio.chat.ui.activity;

import android.view.View;

import com.zenberio.chat.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

/**
 * Binds the click handler of {@link LoginSelectActivity}. {@link #unbind()} clears the bindings.
 */
public class LoginSelectActivity_ViewBinding<T extends LoginSelectActivity> implements Unbinder {
    /**
     * Kept only to detect a second unbind and to reach onClick; no field of the activity is
     * written.
     */
    protected T target;
    private View[] onClickViews;

    public LoginSelectActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;
        // The single debouncing listener means onClick must branch on the view id for boy, girl,
        // privacy and protocol.
        View.OnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        };
        // Views are found and wired in this order, so a missing id throws before the later ids are
        // wired and leaves the earlier listeners attached.
        int[] ids = {R.id.boy, R.id.girl, R.id.privacy, R.id.protocol};
        onClickViews = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            onClickViews[i] = finder.findRequiredView(source, ids[i], "method 'onClick'");
            onClickViews[i].setOnClickListener(listener);
        }
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        for (View view : onClickViews) {
            view.setOnClickListener(null);
        }
        onClickViews = null;
        this.target = null;
    }
}
