/*
 * Looks up three views of a NavAppointFragment in source by resource id when constructed, and
 * stores each one, cast to its declared type, in the fragment's matching field. unbind() sets
 * those fields back to null, so the fragment holds no views after its layout is gone.
 */
package com.zenberio.chat.ui.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;
import com.zenberio.chat.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * Binds the views of {@link NavAppointFragment}. {@link #unbind()} clears the bindings.
 */
public class NavAppointFragment_ViewBinding<T extends NavAppointFragment> implements Unbinder {
    protected T target;

    public NavAppointFragment_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;
        target.viewPager = finder.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.lltabar = finder.findRequiredViewAsType(source, R.id.lltabar, "field 'lltabar'", LinearLayout.class);
        target.ivEditMarry = finder.findRequiredViewAsType(source, R.id.ivEditMarry, "field 'ivEditMarry'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.viewPager = null;
        target.lltabar = null;
        target.ivEditMarry = null;
        // Clearing target here is what makes a second unbind() call reach the exception above.
        this.target = null;
    }
}
