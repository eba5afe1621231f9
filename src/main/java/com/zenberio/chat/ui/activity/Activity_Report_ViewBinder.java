/*
 * Lets ButterKnife bind Activity_Report: bind hands the target, finder and source to a new
 * Activity_Report_ViewBinding and returns it as the Unbinder.
 */
package com.zenberio.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Activity_Report_ViewBinder implements ViewBinder<Activity_Report> {

    @Override

    public Unbinder bind(Finder finder, Activity_Report target, Object source) {

        return new Activity_Report_ViewBinding<>(target, finder, source);

    }

}
