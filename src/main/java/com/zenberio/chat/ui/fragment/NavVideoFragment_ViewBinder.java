/*
 * Butter Knife binder that returns a NavVideoFragment_ViewBinding for the fragment, passing finder
 * and source through for view lookup.
 */
package com.zenberio.chat.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NavVideoFragment_ViewBinder implements ViewBinder<NavVideoFragment> {
  @Override
  public Unbinder bind(final Finder finder, final NavVideoFragment target, Object source) {
    return new NavVideoFragment_ViewBinding<>(target, finder, source);
  }
}
