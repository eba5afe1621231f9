/*
 * Assigns ten views of a WeeklyRankAdapter.HeaderHolder from a ButterKnife Finder and later clears
 * them. The header shows the back button and the top three entries, each with a name, a consume
 * value and a photo. The constructor stores the target and fills its fields. unbind() nulls those
 * fields and the stored target, so it can run only once.
 */
package com.zenberio.chat.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.zenberio.chat.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * Binds the views of {@link WeeklyRankAdapter.HeaderHolder}. {@link #unbind()} clears the bindings.
 */
public class WeeklyRankAdapter$HeaderHolder_ViewBinding<T extends WeeklyRankAdapter.HeaderHolder> implements Unbinder {
    protected T target;

    /**
     * Each lookup throws when the view is missing from source or has another type, so the layout
     * needs all ten ids, including photo_rank_champion, photo_rank_second and photo_rank_third.
     */
    public WeeklyRankAdapter$HeaderHolder_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;
        target.mBack = finder.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
        target.name_1 = finder.findRequiredViewAsType(source, R.id.name_1, "field 'name_1'", TextView.class);
        target.name_2 = finder.findRequiredViewAsType(source, R.id.name_2, "field 'name_2'", TextView.class);
        target.name_3 = finder.findRequiredViewAsType(source, R.id.name_3, "field 'name_3'", TextView.class);
        target.consume_1 = finder.findRequiredViewAsType(source, R.id.consume_1, "field 'consume_1'", TextView.class);
        target.consume_2 = finder.findRequiredViewAsType(source, R.id.consume_2, "field 'consume_2'", TextView.class);
        target.consume_3 = finder.findRequiredViewAsType(source, R.id.consume_3, "field 'consume_3'", TextView.class);
        target.mChampionPhoto = finder.findRequiredViewAsType(source, R.id.photo_rank_champion, "field 'mChampionPhoto'", ImageView.class);
        target.mSecondPhoto = finder.findRequiredViewAsType(source, R.id.photo_rank_second, "field 'mSecondPhoto'", ImageView.class);
        target.mThirdPhoto = finder.findRequiredViewAsType(source, R.id.photo_rank_third, "field 'mThirdPhoto'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is null only after a previous unbind, so a repeat call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mBack = null;
        target.name_1 = null;
        target.name_2 = null;
        target.name_3 = null;
        target.consume_1 = null;
        target.consume_2 = null;
        target.consume_3 = null;
        target.mChampionPhoto = null;
        target.mSecondPhoto = null;
        target.mThirdPhoto = null;
        // Dropping the target makes this binding unusable and causes the next unbind to throw.
        this.target = null;
    }
}
