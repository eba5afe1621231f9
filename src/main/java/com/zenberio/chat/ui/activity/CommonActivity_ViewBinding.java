/*
 * Binds a list and a title view of CommonActivity and wires the back view's clicks to its onClick
 * through a debouncing listener. Only one click view exists, so it is held in a single field
 * rather than an array. unbind detaches that listener, nulls the fields and then clears target.
 */
package com.zenberio.chat.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.zenberio.chat.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

/**
 * Binds the views and click handler of {@link CommonActivity}. {@link #unbind()} clears the bindings.
 */
public class CommonActivity_ViewBinding<T extends CommonActivity> implements Unbinder {
    protected T target;
    /**
     * Kept so that unbind removes the listener from the same view it was added to.
     */
    private View viewBack;

    public CommonActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;
        // rv_list fills recyclerView and title fills mTitle, so the field names differ from the
        // ids.
        target.recyclerView = finder.findRequiredViewAsType(source, R.id.rv_list, "field 'recyclerView'", RecyclerView.class);
        target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        // The listener filters rapid repeat clicks before delegating, so a double tap on back
        // reaches onClick once.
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
        target.recyclerView = null;
        target.mTitle = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        this.target = null;
    }
}
