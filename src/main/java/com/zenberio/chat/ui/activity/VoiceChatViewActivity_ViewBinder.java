/*
 * Butter Knife binder that hands a VoiceChatViewActivity to its VoiceChatViewActivity_ViewBinding,
 * which fills the bound view fields.
 */
package com.zenberio.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VoiceChatViewActivity_ViewBinder implements ViewBinder<VoiceChatViewActivity> {
  @Override
  public Unbinder bind(Finder finder, VoiceChatViewActivity target, Object source) {
    return new VoiceChatViewActivity_ViewBinding<>(target, finder, source);
  }
}
