/*
 * ButterKnife view binder for RelateAdapter's row holder: bind passes the holder, finder and
 * source to a new BlackListViewHolderUnbinder and returns it.
 */
package com.zenberio.chat.ui.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RelateAdapter$BlackListViewHolder_ViewBinder
implements ViewBinder<RelateAdapter.BlackListViewHolder> {
    @Override
    public Unbinder bind(Finder finder, RelateAdapter.BlackListViewHolder target, Object source) {
        return new BlackListViewHolderUnbinder<>(target, finder, source);
    }
}
