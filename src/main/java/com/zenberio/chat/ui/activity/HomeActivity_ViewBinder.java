package com.zenberio.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife entry point; each bind call returns a new HomeActivity_ViewBinding for the target.
 */
public final class HomeActivity_ViewBinder implements ViewBinder<HomeActivity> {
  @Override
  public Unbinder bind(Finder finder, HomeActivity target, Object source) {
    return new HomeActivity_ViewBinding<>(target, finder, source);
  }
}
