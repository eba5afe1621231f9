/*
 * Assigns the four views of a WeeklyRankAdapter.RankListHolder (name, photo, rank number and
 * consume amount) through a ButterKnife Finder. unbind() sets them back to null. Like the header
 * binding, the target is kept until unbind, and a second unbind throws.
 */
package com.zenberio.chat.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.zenberio.chat.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * Binds the views of {@link WeeklyRankAdapter.RankListHolder}. {@link #unbind()} clears the bindings.
 */
public class WeeklyRankAdapter$RankListHolder_ViewBinding<T extends WeeklyRankAdapter.RankListHolder> implements Unbinder {
    protected T target;

    /**
     * A missing view, or one of another type, makes findRequiredViewAsType throw, so a row layout
     * without rank_no or consume_amount fails at binding.
     */
    public WeeklyRankAdapter$RankListHolder_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;
        target.mName = finder.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
        target.mPhoto = finder.findRequiredViewAsType(source, R.id.photo, "field 'mPhoto'", ImageView.class);
        target.rankNo = finder.findRequiredViewAsType(source, R.id.rank_no, "field 'rankNo'", TextView.class);
        target.mConsumeAmount = finder.findRequiredViewAsType(source, R.id.consume_amount, "field 'mConsumeAmount'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind after the target has been cleared below.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mName = null;
        target.mPhoto = null;
        target.rankNo = null;
        target.mConsumeAmount = null;
        this.target = null;
    }
}
