/*
 * ButterKnife ViewBinder for ReturnDescActivity: bind passes the target, finder and source to a
 * new ReturnDescActivity_ViewBinding and returns it as the Unbinder.
 */
package com.zenberio.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ReturnDescActivity_ViewBinder implements ViewBinder<ReturnDescActivity> {
  @Override
  public Unbinder bind(Finder finder, ReturnDescActivity target, Object source) {
    return new ReturnDescActivity_ViewBinding<>(target, finder, source);
  }
}
