/*
 * Butter Knife binder that hands a TermsActivity to its TermsActivity_ViewBinding, which fills the
 * bound view fields.
 */
package com.zenberio.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TermsActivity_ViewBinder implements ViewBinder<TermsActivity> {
  @Override
  public Unbinder bind(Finder finder, TermsActivity target, Object source) {
    return new TermsActivity_ViewBinding<>(target, finder, source);
  }
}
