/*
 * Lets ButterKnife bind ClipImageActivity by building a ClipImageActivity_ViewBinding from the
 * target, finder and source, then returning it as the Unbinder.
 */
package com.zenberio.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ClipImageActivity_ViewBinder implements ViewBinder<ClipImageActivity> {
  @Override
  public Unbinder bind(Finder finder, ClipImageActivity target, Object source) {
    return new ClipImageActivity_ViewBinding<>(target, finder, source);
  }
}
