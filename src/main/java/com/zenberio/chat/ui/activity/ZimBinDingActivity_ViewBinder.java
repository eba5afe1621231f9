package com.zenberio.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimBinDingActivity_ViewBinder implements ViewBinder<ZimBinDingActivity> {
  @Override
  public Unbinder bind(Finder finder, ZimBinDingActivity target, Object source) {
    // The returned binding is the Unbinder; keep it to release views later.
    return new ZimBinDingActivityBinding<>(target, finder, source);
  }
}
