/*
 * Butter Knife binder for ChargeChattingDialog: bind returns a ChargeChattingDialog_ViewBinding
 * that attaches the dialog's click handlers to its views.
 */
package com.zenberio.chat.ui.dialog.chat;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class ChargeChattingDialog_ViewBinder implements ViewBinder<ChargeChattingDialog> {
  @Override
  public Unbinder bind(Finder finder, ChargeChattingDialog target, Object source) {
    return new ChargeChattingDialog_ViewBinding<>(target, finder, source);
  }
}
