/*
 * Binds VIPActivity's free-item list and routes taps on the three tier views and the back view to
 * the activity's single onClick; unbind() nulls the list field and detaches every listener, and
 * throws if repeated.
 */
package com.zenberio.chat.ui.activity;

import android.view.View;

import com.zenberio.chat.R;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

/**
 * Binds the views and click handler of {@link VIPActivity}. {@link #unbind()} clears the bindings.
 */
public class VIPActivity_ViewBinding<T extends VIPActivity> implements Unbinder {
    protected T target;
    private View[] onClickViews;

    public VIPActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;
        target.freeRecycler = finder.findRequiredViewAsType(source, R.id.freeRecycler, "field 'freeRecycler'", RecyclerView.class);
        // One debounced listener serves all four views, so a rapid second tap is dropped even on a
        // different tier button; onClick gets the tapped view to tell them apart.
        View.OnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        };
        // The tier views are bound only for clicks and the activity has no fields for them, so
        // unbind() has nothing to null for them beyond their listeners.
        int[] ids = {R.id.gold_vip, R.id.platinum_vip, R.id.diamond_vip, R.id.back};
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
        target.freeRecycler = null;
        for (View view : onClickViews) {
            view.setOnClickListener(null);
        }
        onClickViews = null;
        this.target = null;
    }
}
