/*
 * Fills TermsActivity's title and web fields from the layout and forwards taps on the back view to
 * its onClick; unbind() undoes this and throws if called twice.
 */
package com.zenberio.chat.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenberio.chat.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

/**
 * Binds the views and the back click of {@link TermsActivity}; {@link #unbind()} clears them.
 */
public class TermsActivity_ViewBinding<T extends TermsActivity> implements Unbinder {
    protected T target;
    /**
     * Kept only so unbind() can detach the listener it set.
     */
    private View back;

    public TermsActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;
        target.termsTitle = finder.findRequiredViewAsType(source, R.id.terms_title, "field 'termsTitle'", TextView.class);
        target.termsWeb = finder.findRequiredViewAsType(source, R.id.terms_web, "field 'termsWeb'", WebView.class);
        back = finder.findRequiredView(source, R.id.back, "method 'onClick'");
        // Debounced: a second tap arriving at once after the first is dropped, so a double tap
        // does not request finish() twice.
        back.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.termsTitle = null;
        target.termsWeb = null;
        // Clearing the listener breaks the reference from the view back to the activity that the
        // anonymous class holds.
        back.setOnClickListener(null);
        back = null;
        this.target = null;
    }
}
