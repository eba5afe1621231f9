/*
 * ButterKnife view binder for RealAnchorDetailActivity. bind builds a
 * RealAnchorDetailActivity_ViewBinding from the target, finder and source, and returns it as the
 * Unbinder.
 */
package com.zenberio.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RealAnchorDetailActivity_ViewBinder implements ViewBinder<RealAnchorDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, RealAnchorDetailActivity target, Object source) {
    return new RealAnchorDetailActivity_ViewBinding<>(target, finder, source);
  }
}
