package com.zenberio.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ZimBinDingActivity is BindPhoneActivity under another name, so this binds BindPhoneActivity.
 */
public final class ZimBinDingActivity_ViewBinder implements ViewBinder<BindPhoneActivity> {
  @Override
  public Unbinder bind(Finder finder, BindPhoneActivity target, Object source) {
    // The returned binding is the Unbinder; keep it to release views later.
    return new BindPhoneActivity_ViewBinding<>(target, finder, source);
  }
}
