/*
 * Binds recyclerView and sends clicks on the back view to the activity's onClick through a
 * debouncing listener. viewBack is kept so unbind can detach that listener, which holds target;
 * otherwise the view would keep the activity reachable.
 */
package com.zenberio.chat.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import com.zenberio.chat.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

/**
 * Binds the views and click handler of {@link AlbumActivity}. {@link #unbind()} clears the bindings.
 */
public class AlbumActivity_ViewBinding<T extends AlbumActivity> implements Unbinder {
    protected T target;
    private View viewBack;

    public AlbumActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;
        target.recyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
        // handled, so a quick double tap runs onClick once.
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
        // The listener is removed before viewBack is dropped, because this field is the only
        // handle to that view.
        viewBack.setOnClickListener(null);
        viewBack = null;
        this.target = null;
    }
}
