/*
 * Binder for MyCareActivity: bind wraps the target, finder and source in a new
 * MyCareActivity_ViewBinding and returns it as the Unbinder.
 */
package com.zenberio.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyCareActivity_ViewBinder implements ViewBinder<MyCareActivity> {

    @Override
    public Unbinder bind(Finder finder, MyCareActivity target, Object source) {
        return new MyCareActivity_ViewBinding<>(target, finder, source);
    }
}
