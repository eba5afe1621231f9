/*
 * Lets ButterKnife bind a WeeklyRankAdapter.HeaderHolder: bind passes the target, finder and
 * source to a new WeeklyRankAdapter$HeaderHolder_ViewBinding and returns that as the Unbinder.
 */
package com.zenberio.chat.ui.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WeeklyRankAdapter$HeaderHolder_ViewBinder implements ViewBinder<WeeklyRankAdapter.HeaderHolder> {
    public WeeklyRankAdapter$HeaderHolder_ViewBinder() {
    }

    @Override
    public Unbinder bind(Finder finder, WeeklyRankAdapter.HeaderHolder target, Object source) {
        return new WeeklyRankAdapter$HeaderHolder_ViewBinding<>(target, finder, source);
    }
}
