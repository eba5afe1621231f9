/*
 * Butter Knife binder that hands a VIPActivity to its VIPActivity_ViewBinding, which fills the
 * bound view fields.
 */
package com.zenberio.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VIPActivity_ViewBinder implements ViewBinder<VIPActivity> {
  @Override
  public Unbinder bind(Finder finder, VIPActivity target, Object source) {
    return new VIPActivity_ViewBinding<>(target, finder, source);
  }
}
