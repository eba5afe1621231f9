/*
 * Lets ButterKnife bind ChatManagerActivity by building a ChatManagerActivity_ViewBinding from the
 * target, finder and source, then returning it as the Unbinder.
 */
package com.zenberio.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatManagerActivity_ViewBinder implements ViewBinder<ChatManagerActivity> {
  @Override
  public Unbinder bind(Finder finder, ChatManagerActivity target, Object source) {
    return new ChatManagerActivity_ViewBinding<>(target, finder, source);
  }
}
