package com.zenberio.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife entry point that wraps the target in a new LoginSelectActivity_ViewBinding.
 */
public final class LoginSelectActivity_ViewBinder implements ViewBinder<LoginSelectActivity> {
  @Override
  public Unbinder bind(Finder finder, LoginSelectActivity target, Object source) {
    return new LoginSelectActivity_ViewBinding<>(target, finder, source);
  }
}
