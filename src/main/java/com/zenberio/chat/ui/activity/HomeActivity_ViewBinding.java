/*
 * Binds the bottom navigation, the progress bar and the NoscrollViewPager of HomeActivity by id
 * and nulls them in unbind. No clicks are wired here.
 */
package com.zenberio.chat.ui.activity;

import android.widget.ProgressBar;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zenberio.chat.R;
import com.zenberio.chat.ui.weight.NoscrollViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * Binds the views of {@link HomeActivity}. {@link #unbind()} clears the bindings.
 */
public class HomeActivity_ViewBinding<T extends HomeActivity> implements Unbinder {
    protected T target;

    public HomeActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;
        target.bottomNavigation = finder.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'bottomNavigation'", BottomNavigationView.class);
        // home_pro fills progressBar and view_pager fills viewPager; a missing id or a wrong class
        // throws with the quoted field name.
        target.progressBar = finder.findRequiredViewAsType(source, R.id.home_pro, "field 'progressBar'", ProgressBar.class);
        target.viewPager = finder.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", NoscrollViewPager.class);
    }

    @Override
    public void unbind() {
        // A local copy lets the null check and the clearing use one reference, and target is
        // nulled last so that a second call throws.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.bottomNavigation = null;
        target.progressBar = null;
        target.viewPager = null;
        this.target = null;
    }
}
