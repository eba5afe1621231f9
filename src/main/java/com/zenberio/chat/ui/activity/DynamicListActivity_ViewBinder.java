/*
 * Butter Knife binder that binds a DynamicListActivity by building a
 * DynamicListActivity_ViewBinding from the given finder and source.
 */
package com.zenberio.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DynamicListActivity_ViewBinder implements ViewBinder<DynamicListActivity> {
  @Override
  public Unbinder bind(Finder finder, DynamicListActivity target, Object source) {
    return new DynamicListActivity_ViewBinding<>(target, finder, source);
  }
}
