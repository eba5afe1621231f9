/*
 * Creates the binding object for a NavAppointFragment, connecting its annotated view fields to
 * views found through the given finder and source.
 */
package com.zenberio.chat.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NavAppointFragment_ViewBinder implements ViewBinder<NavAppointFragment> {
  @Override
  public Unbinder bind(Finder finder, NavAppointFragment target, Object source) {
    return new NavAppointFragment_ViewBinding<>(target, finder, source);
  }
}
