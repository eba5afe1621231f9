/*
 * ButterKnife view binder for RecomendAdapter's row holder: bind passes the holder, finder and
 * source to a new RecommendViewHolderUnbinder and returns it.
 */
package com.zenberio.chat.ui.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RecomendAdapter$RecommendViewHolder_ViewBinder
implements ViewBinder<RecomendAdapter.RecommendViewHolder> {
    @Override
    public Unbinder bind(Finder finder, RecomendAdapter.RecommendViewHolder target, Object source) {
        return new RecommendViewHolderUnbinder<>(target, finder, source);
    }
}
