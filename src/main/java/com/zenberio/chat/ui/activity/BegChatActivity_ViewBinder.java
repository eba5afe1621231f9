/*
 * Creates the ButterKnife binding that fills BegChatActivity's view fields and click handlers.
 */
package com.zenberio.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BegChatActivity_ViewBinder implements ViewBinder<BegChatActivity> {
  @Override
  public Unbinder bind(final Finder finder, final BegChatActivity target, Object source) {
    return new BegChatActivity_ViewBinding<>(target, finder, source);
  }
}
