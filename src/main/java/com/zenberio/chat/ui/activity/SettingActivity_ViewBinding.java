/*
 * Binds SettingActivity's back image and four texts (cache size, version name, privacy and
 * protocol) into its fields. It then sends clicks on five views to target.onClick through one
 * debouncing listener. unbind nulls the fields, detaches each listener and drops the target, and
 * it may be called only once.
 */
package com.zenberio.chat.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenberio.chat.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

/**
 * Binds the views and click handler of {@link SettingActivity}. {@link #unbind()} clears the bindings.
 */
public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
    protected T target;
    private View[] onClickViews;

    public SettingActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;
        target.mBack = finder.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
        target.cacheSize = finder.findRequiredViewAsType(source, R.id.cache_size, "field 'cacheSize'", TextView.class);
        // versionName is bound to current_versionName.
        target.versionName = finder.findRequiredViewAsType(source, R.id.current_versionName, "field 'versionName'", TextView.class);
        target.privacy = finder.findRequiredViewAsType(source, R.id.privacy, "field 'privacy'", TextView.class);
        target.protocol = finder.findRequiredViewAsType(source, R.id.protocol, "field 'protocol'", TextView.class);
        View.OnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        };
        // back, privacy and protocol are both stored fields and click sources, while ll_clear and
        // ll_version are click-only rows not kept on the target. target.onClick must branch on the
        // view it receives.
        int[] ids = {R.id.back, R.id.ll_clear, R.id.ll_version, R.id.privacy, R.id.protocol};
        onClickViews = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            onClickViews[i] = finder.findRequiredView(source, ids[i], "method 'onClick'");
            onClickViews[i].setOnClickListener(listener);
        }
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mBack = null;
        target.cacheSize = null;
        target.versionName = null;
        target.privacy = null;
        target.protocol = null;
        // Listeners come off every view in onClickViews, including the three that are also fields
        // nulled above.
        for (View view : onClickViews) {
            view.setOnClickListener(null);
        }
        onClickViews = null;
        this.target = null;
    }
}
