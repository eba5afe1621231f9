/*
 * Lets ButterKnife bind NavRecommendFragment by returning a new NavRecommendFragment_ViewBinding,
 * built from the target, finder and source, as the Unbinder.
 */
package com.zenberio.chat.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NavRecommendFragment_ViewBinder implements ViewBinder<NavRecommendFragment> {
  @Override
  public Unbinder bind(Finder finder, NavRecommendFragment target, Object source) {
    return new NavRecommendFragment_ViewBinding<>(target, finder, source);
  }
}
