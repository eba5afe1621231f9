package com.zenberio.chat.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Each bind call creates a new GirlPagerFragment_ViewBinding for the target fragment.
 */
public final class GirlPagerFragment_ViewBinder implements ViewBinder<GirlPagerFragment> {
  @Override
  public Unbinder bind(Finder finder, GirlPagerFragment target, Object source) {
    return new GirlPagerFragment_ViewBinding<>(target, finder, source);
  }
}
