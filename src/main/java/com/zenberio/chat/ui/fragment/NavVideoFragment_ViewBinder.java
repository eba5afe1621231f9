package com.zenberio.chat.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NavVideoFragment_ViewBinder implements ViewBinder<com.zenberio.chat.ui.fragment.NavVideoFragment> {
  @Override
  public Unbinder bind(final Finder finder, final com.zenberio.chat.ui.fragment.NavVideoFragment target, Object source) {
    return new NavVideoFragmentUnbinder<>(target, finder, source);
  }
}
