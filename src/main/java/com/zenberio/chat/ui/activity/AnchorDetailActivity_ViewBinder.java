/*
 * Hands Butter Knife a new AnchorDetailActivity_ViewBinding built from the target, finder and
 * source, and returns it as the Unbinder.
 */
package com.zenberio.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings("ALL")
public final class AnchorDetailActivity_ViewBinder implements ViewBinder<AnchorDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, AnchorDetailActivity target, Object source) {
    return new AnchorDetailActivity_ViewBinding<>(target, finder, source);
  }
}
