/*
 * Lets ButterKnife bind NavMyFragment by returning a new NavMyFragment_ViewBinding, built from the
 * target, finder and source, as the Unbinder.
 */
package com.zenberio.chat.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NavMyFragment_ViewBinder implements ViewBinder<NavMyFragment> {
  @Override
  public Unbinder bind(Finder finder, NavMyFragment target, Object source) {
    return new NavMyFragment_ViewBinding<>(target, finder, source);
  }
}
