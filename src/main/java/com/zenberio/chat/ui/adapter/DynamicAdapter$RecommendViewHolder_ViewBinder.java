package com.zenberio.chat.ui.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DynamicAdapter$RecommendViewHolder_ViewBinder implements ViewBinder<DynamicAdapter.RecommendViewHolder> {
  @Override
  public Unbinder bind(Finder finder, DynamicAdapter.RecommendViewHolder target, Object source) {
    return new RecommendViewHolderUnbinder<>(target, finder, source);
  }
}
