package com.zenberio.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TopicActivity_ViewBinder implements ViewBinder<TopicActivity> {
  @Override
  public Unbinder bind(Finder finder, TopicActivity target, Object source) {
    // Butter Knife binder that hands a TopicActivity to its TopicActivity_ViewBinding, which fills
    // the bound view fields.
    return new TopicActivity_ViewBinding<>(target, finder, source);
  }
}
