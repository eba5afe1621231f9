/*
 * Attaches one debounced click handler to the four amount views of a ChargeDialog and routes every
 * click to the dialog's onClick. The views are kept in an array so unbind() can detach the handler
 * from each of them before dropping the target.
 */
package com.zenberio.chat.ui.dialog;

import android.view.View;

import com.zenberio.chat.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

/**
 * Binds the click handler of {@link ChargeDialog}. {@link #unbind()} clears the bindings.
 */
public class ChargeDialog_ViewBinding<T extends ChargeDialog> implements Unbinder {
    protected T target;
    private View[] onClickViews;

    public ChargeDialog_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;
        // A single DebouncingOnClickListener instance is shared by all four views. onClick gets
        // the tapped view, so the dialog can tell the amounts apart by id.
        View.OnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        };
        // The array order is only the order of binding; the size of ids sets how many views are
        // stored.
        int[] ids = {R.id.select_2500, R.id.select_30000, R.id.select_9000, R.id.select_65000};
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
        // Removing the listeners stops later taps from reaching a target that is no longer bound.
        for (View view : onClickViews) {
            view.setOnClickListener(null);
        }
        onClickViews = null;
        this.target = null;
    }
}
