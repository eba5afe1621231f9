/*
 * One binder type serves two holder classes: whichever constructor runs records its holder and
 * fills that holder's fields, leaving the other reference null, and unbind() clears whatever was
 * recorded.
 */
package com.zenberio.chat.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.zenberio.chat.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * Binds the views of both holders named BlackListViewHolder ({@link BlackListAdapter}'s and
 * {@link RelateAdapter}'s), whose binders share this name; {@link #unbind()} clears them.
 * T is there for the binders' {@code new BlackListViewHolderUnbinder<>(...)}.
 */
public class BlackListViewHolderUnbinder<T extends RecyclerView.ViewHolder> implements Unbinder {
    /**
     * Set only by the first constructor; exactly one of blackList and relate is non-null until
     * unbind().
     */
    private BlackListAdapter.BlackListViewHolder blackList;
    private RelateAdapter.BlackListViewHolder relate;

    public BlackListViewHolderUnbinder(BlackListAdapter.BlackListViewHolder target, Finder finder, Object source) {
        blackList = target;
        target.photo = finder.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
        target.name = finder.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    }

    public BlackListViewHolderUnbinder(RelateAdapter.BlackListViewHolder target, Finder finder, Object source) {
        relate = target;
        target.photo = finder.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
        target.name = finder.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        // The RelateAdapter holder also carries hi and tvSayHi, so its layout must have both ids
        // or binding throws.
        target.hi = finder.findRequiredViewAsType(source, R.id.hi, "field 'hi'", TextView.class);
        target.tvSayHi = finder.findRequiredViewAsType(source, R.id.tvSayHi, "field 'tvSayHi'", TextView.class);
    }

    @Override
    public void unbind() {
        // Both null means this object was already unbound, since each constructor sets one of
        // them.
        if (blackList == null && relate == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        if (blackList != null) {
            blackList.photo = null;
            blackList.name = null;
            blackList = null;
        }
        // Checked separately from blackList; for a given instance only one of the two branches has
        // anything to clear.
        if (relate != null) {
            relate.photo = null;
            relate.name = null;
            relate.hi = null;
            relate.tvSayHi = null;
            relate = null;
        }
    }
}
