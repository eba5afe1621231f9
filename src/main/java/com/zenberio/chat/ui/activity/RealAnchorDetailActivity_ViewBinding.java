/*
 * Binds RealAnchorDetailActivity's profile screen. Thirty-five views, including a ViewPager, three
 * LabelsView tag groups, video containers and verification icons, are looked up in source and
 * stored in the activity's fields. One debouncing listener is then attached to four views and
 * forwards their clicks to target.onClick. unbind clears every field, detaches the four listeners
 * and drops the target, and it may run only once. Because each lookup is required, the layout must
 * contain every listed id with the listed class before the constructor runs.
 */
package com.zenberio.chat.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import com.donkingliang.labels.LabelsView;
import com.zenberio.chat.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

/**
 * Binds the views and click handler of {@link RealAnchorDetailActivity}. {@link #unbind()} clears the bindings.
 */
public class RealAnchorDetailActivity_ViewBinding<T extends RealAnchorDetailActivity> implements Unbinder {
    /**
     * Activity receiving the views; unbind sets it to null.
     */
    protected T target;
    /**
     * Holds the four clickable views in the order of ids, so unbind can detach their listeners.
     */
    private View[] onClickViews;

    public RealAnchorDetailActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;
        // Field names and ids often differ: realBg is real_img_bg, viewPager is vp and tvVipAfter
        // is btn_vip_after_chat_t. Layout changes must therefore be matched here by id, not by
        // field name.
        target.realBg = finder.findRequiredViewAsType(source, R.id.real_img_bg, "field 'realBg'", ImageView.class);
        target.viewPager = finder.findRequiredViewAsType(source, R.id.vp, "field 'viewPager'", ViewPager.class);
        target.tvVipAfter = finder.findRequiredViewAsType(source, R.id.btn_vip_after_chat_t, "field 'tvVipAfter'", TextView.class);
        target.chatVipAfter = finder.findRequiredViewAsType(source, R.id.btn_vip_after_chat_v, "field 'chatVipAfter'", TextView.class);
        target.vipAfter = finder.findRequiredViewAsType(source, R.id.ll_vip_after, "field 'vipAfter'", LinearLayout.class);
        target.photo = finder.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
        target.name = finder.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.age = finder.findRequiredViewAsType(source, R.id.age, "field 'age'", TextView.class);
        target.height = finder.findRequiredViewAsType(source, R.id.height, "field 'height'", TextView.class);
        target.tvMin = finder.findRequiredViewAsType(source, R.id.tvMin, "field 'tvMin'", TextView.class);
        target.tvMin_d = finder.findRequiredViewAsType(source, R.id.tvMin_d, "field 'tvMin_d'", TextView.class);
        target.videoEnter = finder.findRequiredViewAsType(source, R.id.fl_video_enter, "field 'videoEnter'", FrameLayout.class);
        target.ll_label = finder.findRequiredViewAsType(source, R.id.ll_label, "field 'll_label'", LinearLayout.class);
        target.constellation = finder.findRequiredViewAsType(source, R.id.constellation, "field 'constellation'", TextView.class);
        target.distance = finder.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
        target.personalSign = finder.findRequiredViewAsType(source, R.id.personal_sign, "field 'personalSign'", TextView.class);
        target.ll_video_container = finder.findRequiredViewAsType(source, R.id.ll_video_container, "field 'll_video_container'", LinearLayout.class);
        // LabelsView comes from the com.donkingliang.labels library. The views with ids labels,
        // goodAtLabels and stateLabels must be of that type, or the lookup fails.
        target.labelsView = finder.findRequiredViewAsType(source, R.id.labels, "field 'labelsView'", LabelsView.class);
        target.goodAtLabelsView = finder.findRequiredViewAsType(source, R.id.goodAtLabels, "field 'goodAtLabelsView'", LabelsView.class);
        target.stateLabelsView = finder.findRequiredViewAsType(source, R.id.stateLabels, "field 'stateLabelsView'", LabelsView.class);
        target.noVideo = finder.findRequiredViewAsType(source, R.id.noVideo, "field 'noVideo'", ImageView.class);
        target.noVideoTip = finder.findRequiredViewAsType(source, R.id.noVideoTip, "field 'noVideoTip'", TextView.class);
        target.scrollContainer = finder.findRequiredViewAsType(source, R.id.scrollContainer, "field 'scrollContainer'", LinearLayout.class);
        // viewVideo and llview are requested as plain View, so any view type at these ids passes
        // the check.
        target.viewVideo = finder.findRequiredViewAsType(source, R.id.viewVideo, "field 'viewVideo'", View.class);
        target.llview = finder.findRequiredViewAsType(source, R.id.ll_view, "field 'llview'", View.class);
        target.imShowMenu = finder.findRequiredViewAsType(source, R.id.show_menu, "field 'imShowMenu'", ImageView.class);
        target.llName = finder.findRequiredViewAsType(source, R.id.ll_name, "field 'llName'", LinearLayout.class);
        target.identity_on = finder.findRequiredViewAsType(source, R.id.identity_on, "field 'identity_on'", ImageView.class);
        target.phone_on = finder.findRequiredViewAsType(source, R.id.phone_on, "field 'phone_on'", ImageView.class);
        target.video_on = finder.findRequiredViewAsType(source, R.id.video_on, "field 'video_on'", ImageView.class);
        target.voice_on = finder.findRequiredViewAsType(source, R.id.voice_on, "field 'voice_on'", ImageView.class);
        target.videoContainer = finder.findRequiredViewAsType(source, R.id.videoContainer, "field 'videoContainer'", LinearLayout.class);
        target.flVideo = finder.findRequiredViewAsType(source, R.id.flVideo, "field 'flVideo'", FrameLayout.class);
        target.ll_anchor_detail = finder.findRequiredViewAsType(source, R.id.ll_anchor_detail, "field 'll_anchor_detail'", LinearLayout.class);
        target.llOnline = finder.findRequiredViewAsType(source, R.id.ll_online, "field 'llOnline'", LinearLayout.class);
        // The same listener instance serves back, both VIP-after buttons and the menu icon, so
        // target.onClick must branch on the clicked view. Debouncing lets one click through and
        // ignores others until a re-enable posted to the view runs.
        View.OnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        };
        // btn_vip_after_chat_t, btn_vip_after_chat_v and show_menu are also bound as fields above.
        // Those views are looked up twice and end up both stored and clickable, while back is only
        // clickable.
        int[] ids = {R.id.back, R.id.btn_vip_after_chat_t, R.id.btn_vip_after_chat_v, R.id.show_menu};
        onClickViews = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            onClickViews[i] = finder.findRequiredView(source, ids[i], "method 'onClick'");
            onClickViews[i].setOnClickListener(listener);
        }
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind: after the first one, this.target is null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.realBg = null;
        target.viewPager = null;
        target.tvVipAfter = null;
        target.chatVipAfter = null;
        target.vipAfter = null;
        target.photo = null;
        target.name = null;
        target.age = null;
        target.height = null;
        target.tvMin = null;
        target.tvMin_d = null;
        target.videoEnter = null;
        target.ll_label = null;
        target.constellation = null;
        target.distance = null;
        target.personalSign = null;
        target.ll_video_container = null;
        target.labelsView = null;
        target.goodAtLabelsView = null;
        target.stateLabelsView = null;
        target.noVideo = null;
        target.noVideoTip = null;
        target.scrollContainer = null;
        target.viewVideo = null;
        target.llview = null;
        target.imShowMenu = null;
        target.llName = null;
        target.identity_on = null;
        target.phone_on = null;
        target.video_on = null;
        target.voice_on = null;
        target.videoContainer = null;
        target.flVideo = null;
        target.ll_anchor_detail = null;
        target.llOnline = null;
        // Detaching works from onClickViews, which this binding holds, so it does not depend on
        // the target fields nulled just above.
        for (View view : onClickViews) {
            view.setOnClickListener(null);
        }
        onClickViews = null;
        this.target = null;
    }
}
