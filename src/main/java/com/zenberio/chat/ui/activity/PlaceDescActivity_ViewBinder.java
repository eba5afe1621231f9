/*
 * Returns a new binding object that receives the activity, the finder and the view source as
 * given, for ButterKnife to use as the Unbinder.
 */
package com.zenberio.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Called by ButterKnife.bind for PlaceDescActivity; delegates to PlaceDescActivity_ViewBinding.
 */
public final class PlaceDescActivity_ViewBinder implements ViewBinder<PlaceDescActivity> {
  @Override
  public Unbinder bind(Finder finder, PlaceDescActivity target, Object source) {
    return new PlaceDescActivity_ViewBinding<>(target, finder, source);
  }
}
