package com.zenberio.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GrabChatActivity_ViewBinder implements ViewBinder<GrabChatActivity> {
  @Override public Unbinder bind(Finder finder, GrabChatActivity target, Object source) {
    return new GrabChatActivity_ViewBinding<>(target, finder, source);
  }
}
