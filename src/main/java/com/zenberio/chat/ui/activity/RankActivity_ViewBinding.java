/*
 * Binds RankActivity's single RecyclerView, id recycler_view, into its recyclerView field and
 * clears it in unbind, which throws if called a second time.
 */
package com.zenberio.chat.ui.activity;

import androidx.recyclerview.widget.RecyclerView;
import com.zenberio.chat.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * Binds the views of {@link RankActivity}. {@link #unbind()} clears the bindings.
 */
public class RankActivity_ViewBinding<T extends RankActivity> implements Unbinder {
    protected T target;

    public RankActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;
        // Throws if the layout lacks recycler_view or that view is not a RecyclerView.
        target.recyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.recyclerView = null;
        this.target = null;
    }
}
