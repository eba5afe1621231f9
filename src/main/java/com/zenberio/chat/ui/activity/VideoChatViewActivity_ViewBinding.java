/*
 * Looks up the fourteen views of VideoChatViewActivity by id and stores each into the matching
 * activity field; unbind() writes null back into every one and then forgets the activity. No click
 * listener is set here. Construction must happen after the layout holding these ids is in place,
 * and unbind() may run only once.
 */
package com.zenberio.chat.ui.activity;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wang.avi.AVLoadingIndicatorView;
import com.zenberio.chat.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * Binds the views of {@link VideoChatViewActivity}. {@link #unbind()} clears the bindings.
 */
public class VideoChatViewActivity_ViewBinding<T extends VideoChatViewActivity> implements Unbinder {
    /**
     * The only state kept; unbind() uses it both to reach the fields and, when it is null, to
     * detect a repeated call.
     */
    protected T target;

    public VideoChatViewActivity_ViewBinding(T target, Finder finder, Object source) {
        // Each lookup throws if its id is absent or holds another view type, and fields already
        // filled stay set, so a failure midway leaves the activity partly bound.
        this.target = target;
        target.acceptController = finder.findRequiredViewAsType(source, R.id.acceptController, "field 'acceptController'", LinearLayout.class);
        target.btn_cancel = finder.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btn_cancel'", ImageView.class);
        // The callTime field is fed from call_time_calc, so renaming either side needs the other
        // changed too.
        target.callTime = finder.findRequiredViewAsType(source, R.id.call_time_calc, "field 'callTime'", TextView.class);
        target.controlPanel = finder.findRequiredViewAsType(source, R.id.control_panel, "field 'controlPanel'", RelativeLayout.class);
        target.mGift = finder.findRequiredViewAsType(source, R.id.gift, "field 'mGift'", ImageView.class);
        target.mName = finder.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
        target.mPeerPhoto = finder.findRequiredViewAsType(source, R.id.photo, "field 'mPeerPhoto'", ImageView.class);
        target.mPhotoSmall = finder.findRequiredViewAsType(source, R.id.photo_small, "field 'mPhotoSmall'", ImageView.class);
        target.noMoneyTip = finder.findRequiredViewAsType(source, R.id.noMoneyTip, "field 'noMoneyTip'", ImageView.class);
        target.tips = finder.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
        target.txt_cancel = finder.findRequiredViewAsType(source, R.id.txt_cancel, "field 'txt_cancel'", TextView.class);
        target.videoCover = finder.findRequiredViewAsType(source, R.id.videoCover, "field 'videoCover'", FrameLayout.class);
        // loading is the AVLoadingIndicatorView class, so the layout element under this id must be
        // that class for the type check to pass.
        target.loading = finder.findRequiredViewAsType(source, R.id.loading, "field 'loading'", AVLoadingIndicatorView.class);
        target.loadingTips = finder.findRequiredViewAsType(source, R.id.loadingTips, "field 'loadingTips'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.acceptController = null;
        target.btn_cancel = null;
        target.callTime = null;
        target.controlPanel = null;
        target.mGift = null;
        target.mName = null;
        target.mPeerPhoto = null;
        target.mPhotoSmall = null;
        target.noMoneyTip = null;
        target.tips = null;
        target.txt_cancel = null;
        target.videoCover = null;
        target.loading = null;
        target.loadingTips = null;
        // Cleared last, after the fields, so the next unbind() sees null and throws.
        this.target = null;
    }
}
