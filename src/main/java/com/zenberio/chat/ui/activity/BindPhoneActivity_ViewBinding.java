/*
 * Wires BindPhoneActivity by filling in the number field and giving back and confirm one debounced
 * listener that calls onClick, which tells them apart by id. unbind detaches the listener and
 * nulls the field, and it throws if run a second time.
 */
package com.zenberio.chat.ui.activity;

import android.view.View;
import android.widget.EditText;

import com.zenberio.chat.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

/**
 * Binds the phone field and the clicks of {@link BindPhoneActivity} (for both its binders);
 * {@link #unbind()} clears them.
 */
public class BindPhoneActivity_ViewBinding<T extends BindPhoneActivity> implements Unbinder {
    protected T target;
    private View[] onClickViews;

    public BindPhoneActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;
        target.phone = finder.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
        View.OnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        };
        // These ids match the @OnClick list on BindPhoneActivity.onClick.
        int[] ids = {R.id.back, R.id.bind_ok};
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
        target.phone = null;
        // Removing the listener frees the views' reference to the activity.
        for (View view : onClickViews) {
            view.setOnClickListener(null);
        }
        onClickViews = null;
        this.target = null;
    }
}
