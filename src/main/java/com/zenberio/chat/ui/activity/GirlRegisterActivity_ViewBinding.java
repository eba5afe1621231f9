/*
 * Binds the single pager of GirlRegisterActivity to mViewPager and nulls it in unbind, which
 * throws if called again.
 */
package com.zenberio.chat.ui.activity;

import androidx.viewpager.widget.ViewPager;
import com.zenberio.chat.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * Binds the views of {@link GirlRegisterActivity}. {@link #unbind()} clears the bindings.
 */
public class GirlRegisterActivity_ViewBinding<T extends GirlRegisterActivity> implements Unbinder {
    protected T target;

    public GirlRegisterActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;
        // Throws with mViewPager named if girl_pager is missing or is not a ViewPager.
        target.mViewPager = finder.findRequiredViewAsType(source, R.id.girl_pager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mViewPager = null;
        this.target = null;
    }
}
