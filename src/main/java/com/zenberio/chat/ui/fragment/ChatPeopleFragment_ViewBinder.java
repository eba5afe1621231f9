package com.zenberio.chat.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Each bind call creates a new ChatPeopleFragment_ViewBinding for the target fragment.
 */
public final class ChatPeopleFragment_ViewBinder implements ViewBinder<ChatPeopleFragment> {
  @Override
  public Unbinder bind(Finder finder, ChatPeopleFragment target, Object source) {
    return new ChatPeopleFragment_ViewBinding<>(target, finder, source);
  }
}
