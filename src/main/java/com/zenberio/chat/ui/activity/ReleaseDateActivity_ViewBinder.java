/*
 * ButterKnife view binder for ReleaseDateActivity. bind builds a ReleaseDateActivity_ViewBinding
 * from the target, finder and source, and returns it as the Unbinder.
 */
package com.zenberio.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ReleaseDateActivity_ViewBinder implements ViewBinder<ReleaseDateActivity> {
  @Override
  public Unbinder bind(Finder finder, ReleaseDateActivity target, Object source) {
    return new ReleaseDateActivity_ViewBinding<>(target, finder, source);
  }
}
