package com.zenberio.chat.ui.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class ChargeDialog_ViewBinder implements ViewBinder<ChargeDialog> {
  @Override
  public Unbinder bind(Finder finder, ChargeDialog target, Object source) {
    // The generated unbinder binds the click handlers for this target and source.
    return new ChargeDialog_ViewBinding<>(target, finder, source);
  }
}
