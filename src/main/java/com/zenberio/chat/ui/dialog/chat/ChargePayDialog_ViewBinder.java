/*
 * Butter Knife binder for ChargePayDialog: bind returns a ChargePayDialog_ViewBinding that
 * attaches the dialog's labels and click handlers.
 */
package com.zenberio.chat.ui.dialog.chat;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class ChargePayDialog_ViewBinder implements ViewBinder<ChargePayDialog> {
  @Override
  public Unbinder bind(Finder finder, ChargePayDialog target, Object source) {
    return new ChargePayDialog_ViewBinding<>(target, finder, source);
  }
}
