/*
 * Creates the binding object for a NavDynamicFragment, connecting its annotated view fields to
 * views found through the given finder and source.
 */
package com.zenberio.chat.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NavDynamicFragment_ViewBinder implements ViewBinder<NavDynamicFragment> {
  @Override
  public Unbinder bind(Finder finder, NavDynamicFragment target, Object source) {
    return new NavDynamicFragment_ViewBinding<>(target, finder, source);
  }
}
