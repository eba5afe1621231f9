/*
 * Creates the ButterKnife binding that fills BlackListActivity's views and the back click handler.
 */
package com.zenberio.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BlackListActivity_ViewBinder implements ViewBinder<BlackListActivity> {
  @Override
  public Unbinder bind(final Finder finder, final BlackListActivity target, Object source) {
    return new BlackListActivity_ViewBinding<>(target, finder, source);
  }
}
