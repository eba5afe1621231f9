/*
 * ButterKnife ViewBinder for HomeAdapter.HeaderHolder: bind creates a
 * HomeAdapter$HeaderHolder_ViewBinding from the target, finder and source and returns it as the
 * Unbinder.
 */
package com.zenberio.chat.ui.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HomeAdapter$HeaderHolder_ViewBinder implements ViewBinder<HomeAdapter.HeaderHolder> {
  @Override
  public Unbinder bind(final Finder finder, final HomeAdapter.HeaderHolder target, Object source) {
    return new HomeAdapter$HeaderHolder_ViewBinding<>(target, finder, source);
  }
}
