/*
 * Butter Knife binder that hands a VideoChatViewActivity to its VideoChatViewActivity_ViewBinding,
 * which fills the bound view fields.
 */
package com.zenberio.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoChatViewActivity_ViewBinder implements ViewBinder<VideoChatViewActivity> {
  @Override
  public Unbinder bind(Finder finder, VideoChatViewActivity target, Object source) {
    return new VideoChatViewActivity_ViewBinding<>(target, finder, source);
  }
}
