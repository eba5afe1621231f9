/*
 * Lets ButterKnife bind ChatPlaceDetailActivity by building a ChatPlaceDetailActivity_ViewBinding
 * from the target, finder and source, then returning it as the Unbinder.
 */
package com.zenberio.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatPlaceDetailActivity_ViewBinder implements ViewBinder<ChatPlaceDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, ChatPlaceDetailActivity target, Object source) {
    return new ChatPlaceDetailActivity_ViewBinding<>(target, finder, source);
  }
}
