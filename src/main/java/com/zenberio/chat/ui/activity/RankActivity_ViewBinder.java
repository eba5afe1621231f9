/*
 * Returns a new binding object that receives the rank activity, the finder and the view source as
 * given, for ButterKnife to use as the Unbinder.
 */
package com.zenberio.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Called by ButterKnife.bind for RankActivity; delegates to RankActivity_ViewBinding.
 */
public final class RankActivity_ViewBinder implements ViewBinder<RankActivity> {
  @Override
  public Unbinder bind(Finder finder, RankActivity target, Object source) {
    return new RankActivity_ViewBinding<>(target, finder, source);
  }
}
