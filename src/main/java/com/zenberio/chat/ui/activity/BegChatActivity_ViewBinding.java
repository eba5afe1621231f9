/*
 * Builds the view wiring for BegChatActivity at bind time and tears it down again. The constructor
 * looks up sixteen required views by id and writes them straight into the activity's fields. It
 * then attaches one shared debounced listener to four clickable views, and all of them route to
 * the activity's onClick, which must branch on the view id. The clicked views are kept in
 * onClickViews only so that unbind can detach the listener. unbind must come after the constructor
 * and can run only once.
 */
package com.zenberio.chat.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.zenberio.chat.R;
import com.zenberio.chat.widget.RadarView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

/**
 * Binds the views and click handler of {@link BegChatActivity}. {@link #unbind()} clears the bindings.
 */
public class BegChatActivity_ViewBinding<T extends BegChatActivity> implements Unbinder {
    /**
     * Activity that receives the bindings; unbind sets it to null, which also marks the binder as
     * used up.
     */
    protected T target;
    /**
     * Views that were given the click listener, kept so unbind can remove it from each one.
     */
    private View[] onClickViews;

    /**
     * The lookups are required, so an id missing from the layout or a view of another type fails
     * here instead of leaving a null field. hangup, next and publish are stored as fields and are
     * also wired for clicks.
     */
    public BegChatActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;
        target.labelsView = finder.findRequiredViewAsType(source, R.id.labels, "field 'labelsView'", LabelsView.class);
        target.num = finder.findRequiredViewAsType(source, R.id.num, "field 'num'", TextView.class);
        target.hangup = finder.findRequiredViewAsType(source, R.id.hangup, "field 'hangup'", ImageView.class);
        target.next = finder.findRequiredViewAsType(source, R.id.next, "field 'next'", ImageView.class);
        target.publish = finder.findRequiredViewAsType(source, R.id.publish, "field 'publish'", ImageView.class);
        target.radarView = finder.findRequiredViewAsType(source, R.id.radar, "field 'radarView'", RadarView.class);
        target.photoSmall = finder.findRequiredViewAsType(source, R.id.photo_small, "field 'photoSmall'", ImageView.class);
        target.photo = finder.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
        target.name = finder.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.leaveMsg = finder.findRequiredViewAsType(source, R.id.leave_msg, "field 'leaveMsg'", EditText.class);
        target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.flRadar = finder.findRequiredViewAsType(source, R.id.fl_radar, "field 'flRadar'", FrameLayout.class);
        target.videoCover = finder.findRequiredViewAsType(source, R.id.videoCover, "field 'videoCover'", FrameLayout.class);
        target.mState1 = finder.findRequiredViewAsType(source, R.id.state1, "field 'mState1'", TextView.class);
        target.mState2 = finder.findRequiredViewAsType(source, R.id.state2, "field 'mState2'", TextView.class);
        target.mState3 = finder.findRequiredViewAsType(source, R.id.state3, "field 'mState3'", TextView.class);
        // One listener serves every id, and its debouncing base drops repeat taps that land before
        // the first click has been handled.
        View.OnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        };
        // The order only sets the onClickViews indexes, and unbind walks the whole array.
        int[] ids = {R.id.back, R.id.hangup, R.id.next, R.id.publish};
        onClickViews = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            onClickViews[i] = finder.findRequiredView(source, ids[i], "method 'onClick'");
            onClickViews[i].setOnClickListener(listener);
        }
    }

    @Override
    public void unbind() {
        // A second call finds target null and throws, so the binder cannot be cleared twice.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.labelsView = null;
        target.num = null;
        target.hangup = null;
        target.next = null;
        target.publish = null;
        target.radarView = null;
        target.photoSmall = null;
        target.photo = null;
        target.name = null;
        target.leaveMsg = null;
        target.title = null;
        target.flRadar = null;
        target.videoCover = null;
        target.mState1 = null;
        target.mState2 = null;
        target.mState3 = null;
        // Detaching the listener removes the views' reference to the activity through it.
        for (View view : onClickViews) {
            view.setOnClickListener(null);
        }
        onClickViews = null;
        this.target = null;
    }
}
