/*
 * Routes clicks on ServiceActivity's back view through a debouncing listener to target.onClick and
 * stores no views on the activity. unbind removes the listener, clears the target and throws if
 * called again.
 */
package com.zenberio.chat.ui.activity;

import android.view.View;

import com.zenberio.chat.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

/**
 * Binds the click handler of {@link ServiceActivity}. {@link #unbind()} clears the bindings.
 */
public class ServiceActivity_ViewBinding<T extends ServiceActivity> implements Unbinder {
    protected T target;
    /**
     * Held only so unbind can detach the listener.
     */
    private View viewBack;

    public ServiceActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;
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
        viewBack.setOnClickListener(null);
        viewBack = null;
        this.target = null;
    }
}
