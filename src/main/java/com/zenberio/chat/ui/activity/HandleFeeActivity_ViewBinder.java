package com.zenberio.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HandleFeeActivity_ViewBinder implements ViewBinder<HandleFeeActivity> {
  @Override public Unbinder bind(Finder finder, HandleFeeActivity target, Object source) {
    return new HandleFeeActivity_ViewBinding<>(target, finder, source);
  }
}
