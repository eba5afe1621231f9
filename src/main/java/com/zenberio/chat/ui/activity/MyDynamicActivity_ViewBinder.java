/*
 * Binder for MyDynamicActivity: bind wraps the target, finder and source in a new
 * MyDynamicActivity_ViewBinding and returns it as the Unbinder.
 */
package com.zenberio.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyDynamicActivity_ViewBinder implements ViewBinder<MyDynamicActivity> {

    @Override
    public Unbinder bind(Finder finder, MyDynamicActivity target, Object source) {
        return new MyDynamicActivity_ViewBinding<>(target, finder, source);
    }
}
