/*
 * Lets ButterKnife bind ChatPeopleDetailActivity by building a
 * ChatPeopleDetailActivity_ViewBinding from the target, finder and source, then returning it as
 * the Unbinder.
 */
package com.zenberio.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatPeopleDetailActivity_ViewBinder implements ViewBinder<ChatPeopleDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, ChatPeopleDetailActivity target, Object source) {
    return new ChatPeopleDetailActivity_ViewBinding<>(target, finder, source);
  }
}
