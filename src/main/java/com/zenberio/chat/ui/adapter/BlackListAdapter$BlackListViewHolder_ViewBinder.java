/*
 * Butter Knife binder for the blacklist row holder: bind passes the target, finder and source to a
 * BlackListViewHolderUnbinder and returns it as the Unbinder.
 */
package com.zenberio.chat.ui.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BlackListAdapter$BlackListViewHolder_ViewBinder implements ViewBinder<BlackListAdapter.BlackListViewHolder> {
  @Override
  public Unbinder bind(Finder finder, BlackListAdapter.BlackListViewHolder target, Object source) {
    return new BlackListViewHolderUnbinder<>(target, finder, source);
  }
}
