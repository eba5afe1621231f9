/*
 * ButterKnife ViewBinder for ReleaseDynamicActivity: bind passes the target, finder and source to
 * a new ReleaseDynamicActivity_ViewBinding and returns it as the Unbinder.
 */
package com.zenberio.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ReleaseDynamicActivity_ViewBinder implements ViewBinder<ReleaseDynamicActivity> {
  @Override
  public Unbinder bind(Finder finder, ReleaseDynamicActivity target, Object source) {
    return new ReleaseDynamicActivity_ViewBinding<>(target, finder, source);
  }
}
