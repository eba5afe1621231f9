/*
 * Lets ButterKnife bind a CommonActivity by building a CommonActivity_ViewBinding from the target,
 * finder and source and returning it as the Unbinder.
 */
package com.zenberio.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CommonActivity_ViewBinder implements ViewBinder<CommonActivity> {
  @Override public Unbinder bind(Finder finder, CommonActivity target, Object source) {
    return new CommonActivity_ViewBinding<>(target, finder, source);
  }
}
