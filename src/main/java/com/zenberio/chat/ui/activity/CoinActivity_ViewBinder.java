/*
 * Lets ButterKnife bind a CoinActivity by building a CoinActivity_ViewBinding from the target,
 * finder and source and returning it as the Unbinder.
 */
package com.zenberio.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CoinActivity_ViewBinder implements ViewBinder<CoinActivity> {
  @Override public Unbinder bind(Finder finder, CoinActivity target, Object source) {
    return new CoinActivity_ViewBinding<>(target, finder, source);
  }
}
