/*
 * Binds the back icon, the add text and the list of DynamicListActivity into its fields and clears
 * them in unbind. Clicks on these views are set up by the activity, not here.
 */
package com.zenberio.chat.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.zenberio.chat.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * Binds the views of {@link DynamicListActivity}. {@link #unbind()} clears the bindings.
 */
public class DynamicListActivity_ViewBinding<T extends DynamicListActivity> implements Unbinder {
    protected T target;

    public DynamicListActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;
        // A missing id or a wrong view class makes this throw with the quoted field name.
        target.back = finder.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        target.tvAddDynamic = finder.findRequiredViewAsType(source, R.id.tvAddDynamic, "field 'tvAddDynamic'", TextView.class);
        target.dynamicRecycler = finder.findRequiredViewAsType(source, R.id.dynamicRecycler, "field 'dynamicRecycler'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // target is read once so that the check and the clearing act on the same reference.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.back = null;
        target.tvAddDynamic = null;
        target.dynamicRecycler = null;
        this.target = null;
    }
}
