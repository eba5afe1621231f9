/*
 * ButterKnife ViewBinder for ServiceActivity. bind builds a ServiceActivity_ViewBinding over the
 * target and returns it as the Unbinder that releases those bindings.
 */
package com.zenberio.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ServiceActivity_ViewBinder implements ViewBinder<ServiceActivity> {
  @Override
  public Unbinder bind(Finder finder, ServiceActivity target, Object source) {
    return new ServiceActivity_ViewBinding<>(target, finder, source);
  }
}
