/*
 * Binds the avatar images, the name, state and tips texts, and the grab button of
 * GrabChatActivity. It routes back and grab clicks to the activity's onClick through one
 * debouncing listener. grab_btn is both a field and a click source, so the activity can change the
 * button while receiving its taps. unbind nulls the six fields, removes both listeners and clears
 * target last.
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
 * Binds the views and click handler of {@link GrabChatActivity}. {@link #unbind()} clears the bindings.
 */
public class GrabChatActivity_ViewBinding<T extends GrabChatActivity> implements Unbinder {
    protected T target;
    private View[] onClickViews;

    public GrabChatActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;
        // photo_small fills photoSmall while the plain photo id fills photoBg, so the names differ
        // from the ids.
        target.photoSmall = finder.findRequiredViewAsType(source, R.id.photo_small, "field 'photoSmall'", ImageView.class);
        target.photoBg = finder.findRequiredViewAsType(source, R.id.photo, "field 'photoBg'", ImageView.class);
        target.mName = finder.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
        target.mState = finder.findRequiredViewAsType(source, R.id.state, "field 'mState'", TextView.class);
        target.tips = finder.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
        target.grabBtn = finder.findRequiredViewAsType(source, R.id.grab_btn, "field 'grabBtn'", ImageView.class);
        // Debouncing drops a second tap on grab or back that arrives before the first has been
        // released.
        View.OnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        };
        // onClickViews follows this order, and onClick must tell the views apart by id.
        int[] ids = {R.id.back, R.id.grab_btn};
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
        target.photoSmall = null;
        target.photoBg = null;
        target.mName = null;
        target.mState = null;
        target.tips = null;
        target.grabBtn = null;
        // Removing the listeners stops taps after unbind from reaching an activity whose fields
        // are now null.
        for (View view : onClickViews) {
            view.setOnClickListener(null);
        }
        onClickViews = null;
        this.target = null;
    }
}
