/*
 * Assigns the list and the back-arrow image to the activity's rv and ivLeft fields. This binding
 * installs no click handlers, so unbind only nulls the two fields and the target.
 */
package com.zenberio.chat.ui.activity;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import com.zenberio.chat.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * Binds the views of {@link AllBlindDateActivity}. {@link #unbind()} clears the bindings.
 */
public class AllBlindDateActivity_ViewBinding<T extends AllBlindDateActivity> implements Unbinder {
    protected T target;

    public AllBlindDateActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;
        target.rv = finder.findRequiredViewAsType(source, R.id.allBinDingRv, "field 'rv'", RecyclerView.class);
        target.ivLeft = finder.findRequiredViewAsType(source, R.id.ivLeft, "field 'ivLeft'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A repeat call throws, because the first unbind left target null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.rv = null;
        target.ivLeft = null;
        this.target = null;
    }
}
