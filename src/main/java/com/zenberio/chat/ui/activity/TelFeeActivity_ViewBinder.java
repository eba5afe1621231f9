/*
 * Butter Knife binder that hands a TelFeeActivity to its TelFeeActivity_ViewBinding, which fills
 * the bound view fields.
 */
package com.zenberio.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TelFeeActivity_ViewBinder implements ViewBinder<TelFeeActivity> {
  @Override
  public Unbinder bind(Finder finder, TelFeeActivity target, Object source) {
    return new TelFeeActivity_ViewBinding<>(target, finder, source);
  }
}
