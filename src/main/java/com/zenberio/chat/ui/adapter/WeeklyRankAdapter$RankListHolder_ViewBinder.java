/*
 * Lets ButterKnife bind a WeeklyRankAdapter.RankListHolder: bind passes the target, finder and
 * source to a new WeeklyRankAdapter$RankListHolder_ViewBinding and returns that as the Unbinder.
 */
package com.zenberio.chat.ui.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WeeklyRankAdapter$RankListHolder_ViewBinder implements ViewBinder<WeeklyRankAdapter.RankListHolder> {
    public WeeklyRankAdapter$RankListHolder_ViewBinder() {
    }

    @Override
    public Unbinder bind(Finder finder, WeeklyRankAdapter.RankListHolder target, Object source) {
        return new WeeklyRankAdapter$RankListHolder_ViewBinding<>(target, finder, source);
    }
}
