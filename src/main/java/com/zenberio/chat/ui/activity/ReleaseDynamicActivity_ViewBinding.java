/*
 * Binds ReleaseDynamicActivity's posting screen. A text box, two RecyclerViews for topics and
 * chosen images, and a few images and texts go into the activity's fields. One debouncing listener
 * on four views forwards their clicks to target.onClick. unbind clears the fields, removes those
 * listeners and may run only once.
 */
package com.zenberio.chat.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.zenberio.chat.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

/**
 * Binds the views and click handler of {@link ReleaseDynamicActivity}. {@link #unbind()} clears the bindings.
 */
public class ReleaseDynamicActivity_ViewBinding<T extends ReleaseDynamicActivity> implements Unbinder {
    protected T target;
    private View[] onClickViews;

    public ReleaseDynamicActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;
        target.edtTextInfo = finder.findRequiredViewAsType(source, R.id.edtTextInfo, "field 'edtTextInfo'", EditText.class);
        target.tvYes = finder.findRequiredViewAsType(source, R.id.tvYes, "field 'tvYes'", TextView.class);
        target.ibBtnOn = finder.findRequiredViewAsType(source, R.id.ibBtnOn, "field 'ibBtnOn'", ImageView.class);
        // Field mTopRecyclerView maps to id topic_rv.
        target.mTopRecyclerView = finder.findRequiredViewAsType(source, R.id.topic_rv, "field 'mTopRecyclerView'", RecyclerView.class);
        target.showImgRecycler = finder.findRequiredViewAsType(source, R.id.showImgRecycler, "field 'showImgRecycler'", RecyclerView.class);
        target.ivAddImg = finder.findRequiredViewAsType(source, R.id.ivAddImg, "field 'ivAddImg'", ImageView.class);
        // Shared by all four click ids, it passes the clicked view through, so target.onClick
        // tells them apart by that view. Repeat taps are dropped until its posted re-enable runs.
        View.OnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        };
        // ibBtnOn and ivAddImg are also fields, so those views are both stored and clickable. back
        // and tvPublishDynamic are click-only and are not kept on the target.
        int[] ids = {R.id.ibBtnOn, R.id.back, R.id.tvPublishDynamic, R.id.ivAddImg};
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
        target.edtTextInfo = null;
        target.tvYes = null;
        target.ibBtnOn = null;
        target.mTopRecyclerView = null;
        target.showImgRecycler = null;
        target.ivAddImg = null;
        for (View view : onClickViews) {
            view.setOnClickListener(null);
        }
        onClickViews = null;
        this.target = null;
    }
}
