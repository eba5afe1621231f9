/*
 * Wires SignInActivity's sign-in count, calendar row and current-month label to their views and
 * routes taps on the back view to the activity's onClick; unbind() reverses both and may run only
 * once.
 */
package com.zenberio.chat.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenberio.chat.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

/**
 * Binds the views and click handler of {@link SignInActivity}. {@link #unbind()} clears the bindings.
 */
public class SignInActivity_ViewBinding<T extends SignInActivity> implements Unbinder {
    /**
     * Held until unbind(); a null here marks the bindings as already cleared.
     */
    protected T target;
    private View viewBack;

    public SignInActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;
        target.signInNum = finder.findRequiredViewAsType(source, R.id.signInNum, "field 'signInNum'", TextView.class);
        target.ll_calendar = finder.findRequiredViewAsType(source, R.id.ll_calendar, "field 'll_calendar'", LinearLayout.class);
        target.signInCurMon = finder.findRequiredViewAsType(source, R.id.signInCurMon, "field 'signInCurMon'", TextView.class);
        // Debounced, so a second tap that arrives right after the first is dropped; the tapped
        // view is passed on, so onClick receives which view was hit.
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
        target.signInNum = null;
        target.ll_calendar = null;
        target.signInCurMon = null;
        // Removing the listener also drops its hold on the activity, which the anonymous listener
        // captures through target.
        viewBack.setOnClickListener(null);
        viewBack = null;
        this.target = null;
    }
}
