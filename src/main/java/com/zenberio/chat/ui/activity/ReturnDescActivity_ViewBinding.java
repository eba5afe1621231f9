/*
 * Attaches a debouncing click listener to ReturnDescActivity's back view that calls
 * target.onClick. unbind removes it and throws if the target has already been cleared.
 */
package com.zenberio.chat.ui.activity;

import android.view.View;

import com.zenberio.chat.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

/**
 * Binds the back click of {@link ReturnDescActivity}; {@link #unbind()} clears it.
 */
public class ReturnDescActivity_ViewBinding<T extends ReturnDescActivity> implements Unbinder {
    protected T target;
    /**
     * Kept so unbind can detach the listener; it is not stored on the target.
     */
    private View back;

    public ReturnDescActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;
        back = finder.findRequiredView(source, R.id.back, "method 'onClick'");
        back.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Reads the target field directly, which is null after the first unbind.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        back.setOnClickListener(null);
        back = null;
        target = null;
    }
}
