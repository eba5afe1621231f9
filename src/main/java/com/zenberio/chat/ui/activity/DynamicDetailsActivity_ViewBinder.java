package com.zenberio.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DynamicDetailsActivity_ViewBinder implements ViewBinder<DynamicDetailsActivity> {
  @Override
  public Unbinder bind(Finder finder, DynamicDetailsActivity target, Object source) {
    return new DynamicDetailsActivity_ViewBinding<>(target, finder, source);
  }
}
