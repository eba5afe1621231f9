/*
 * Lets ButterKnife bind a CommissionActivity by building a CommissionActivity_ViewBinding from the
 * target, finder and source and returning it as the Unbinder.
 */
package com.zenberio.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CommissionActivity_ViewBinder implements ViewBinder<CommissionActivity> {
  @Override public Unbinder bind(Finder finder, CommissionActivity target, Object source) {
    return new CommissionActivity_ViewBinding<>(target, finder, source);
  }
}
