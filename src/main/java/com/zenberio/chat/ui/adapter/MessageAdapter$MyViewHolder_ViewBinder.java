/*
 * ButterKnife ViewBinder for MessageAdapter.MyViewHolder: bind creates a
 * MessageAdapter$MyViewHolder_ViewBinding from the target, finder and source and returns it as the
 * Unbinder.
 */
package com.zenberio.chat.ui.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MessageAdapter$MyViewHolder_ViewBinder implements ViewBinder<MessageAdapter.MyViewHolder> {
  @Override
  public Unbinder bind(final Finder finder, final MessageAdapter.MyViewHolder target, Object source) {
    return new MessageAdapter$MyViewHolder_ViewBinding<>(target, finder, source);
  }
}
