/*
 * ButterKnife ViewBinder for HomeAdapter.PageViewHolder: bind creates a
 * HomeAdapter$PageViewHolder_ViewBinding from the target, finder and source and returns it as the
 * Unbinder.
 */
package com.zenberio.chat.ui.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HomeAdapter$PageViewHolder_ViewBinder implements ViewBinder<HomeAdapter.PageViewHolder> {
  @Override
  public Unbinder bind(final Finder finder, final HomeAdapter.PageViewHolder target, Object source) {
    return new HomeAdapter$PageViewHolder_ViewBinding<>(target, finder, source);
  }
}
