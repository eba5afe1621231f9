package com.zenberio.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Each bind call builds a fresh NavMyReleaseDynamicDetailActivity_ViewBinding over this target, finder and source.
 */
public final class NavMyReleaseDynamicDetailActivity_ViewBinder implements ViewBinder<NavMyReleaseDynamicDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, NavMyReleaseDynamicDetailActivity target, Object source) {
    return new NavMyReleaseDynamicDetailActivity_ViewBinding<>(target, finder, source);
    }
}
