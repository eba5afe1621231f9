/*
 * Hands Butter Knife a new AllBlindDateActivity_ViewBinding built from the target, finder and
 * source, and returns it as the Unbinder.
 */
package com.zenberio.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings("ALL")
public final class AllBlindDateActivity_ViewBinder implements ViewBinder<AllBlindDateActivity> {
  @Override
  public Unbinder bind(Finder finder, AllBlindDateActivity target, Object source) {
    return new AllBlindDateActivity_ViewBinding<>(target, finder, source);
  }
}
