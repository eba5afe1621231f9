/*
 * Butter Knife binder that returns a WeeklyChartFragment_ViewBinding for the fragment, passing
 * finder and source through for view lookup.
 */
package com.zenberio.chat.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WeeklyChartFragment_ViewBinder implements ViewBinder<WeeklyChartFragment> {
  @Override
  public Unbinder bind(Finder finder, WeeklyChartFragment target, Object source) {
    return new WeeklyChartFragment_ViewBinding<>(target, finder, source);
  }
}
