/*
 * Connects the anchor profile screen to its layout in two passes. First every view field of the
 * target is looked up by id and assigned. Then thirteen ids get one shared debouncing listener
 * that forwards to target.onClick. Eight ids (content, fl_dynamic, hiFl, text_chat, ll_appoint,
 * show_menu, attention, fl_dynamic_photo) are both a field and a click target, and five click ids
 * have no field at all. unbind reverses both passes and must run exactly once, after the
 * constructor.
 */
package com.zenberio.chat.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import com.donkingliang.labels.LabelsView;
import com.zenberio.chat.R;
import com.zenberio.chat.ui.weight.XCFlowLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

/**
 * Binds the views and click handler of {@link AnchorDetailActivity}. {@link #unbind()} clears the bindings.
 */
public class AnchorDetailActivity_ViewBinding<T extends AnchorDetailActivity> implements Unbinder {
    protected T target;
    /**
     * Holds the click views in the same order as the ids array so unbind can detach each listener;
     * it is null before construction finishes and after unbind.
     */
    private View[] onClickViews;

    public AnchorDetailActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;
        // Each lookup fails at bind time if the layout lacks the id or holds a view of another
        // class, and the message names the field. So renaming a view in the layout or retyping a
        // field has to be done on both sides together.
        target.photo = finder.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
        target.anchorDetailIv = finder.findRequiredViewAsType(source, R.id.anchor_detail_iv, "field 'anchorDetailIv'", ImageView.class);
        target.dynamicPhoto = finder.findRequiredViewAsType(source, R.id.dynamic_photo, "field 'dynamicPhoto'", ImageView.class);
        target.fl_dynamic_photo = finder.findRequiredViewAsType(source, R.id.fl_dynamic_photo, "field 'fl_dynamic_photo'", FrameLayout.class);
        target.name = finder.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.personalSign = finder.findRequiredViewAsType(source, R.id.personal_sign, "field 'personalSign'", TextView.class);
        target.scrollContainer = finder.findRequiredViewAsType(source, R.id.scrollContainer, "field 'scrollContainer'", LinearLayout.class);
        target.hiFl = finder.findRequiredViewAsType(source, R.id.hiFl, "field 'hiFl'", FrameLayout.class);
        target.voiceFl = finder.findRequiredViewAsType(source, R.id.voiceFl, "field 'voiceFl'", FrameLayout.class);
        target.voice_on = finder.findRequiredViewAsType(source, R.id.voice_on, "field 'voice_on'", ImageView.class);
        target.videoContainer = finder.findRequiredViewAsType(source, R.id.videoContainer, "field 'videoContainer'", LinearLayout.class);
        target.appointLinear = finder.findRequiredViewAsType(source, R.id.ll_appoint, "field 'appointLinear'", LinearLayout.class);
        target.appointNumber = finder.findRequiredViewAsType(source, R.id.appoint_number, "field 'appointNumber'", TextView.class);
        target.appointKm = finder.findRequiredViewAsType(source, R.id.appoint_km, "field 'appointKm'", TextView.class);
        target.mXcf = finder.findRequiredViewAsType(source, R.id.xcf, "field 'mXcf'", XCFlowLayout.class);
        target.appAddress = finder.findRequiredViewAsType(source, R.id.appoint_address, "field 'appAddress'", TextView.class);
        target.appointDate = finder.findRequiredViewAsType(source, R.id.appoint_date, "field 'appointDate'", TextView.class);
        target.appointContent = finder.findRequiredViewAsType(source, R.id.appoint_content, "field 'appointContent'", TextView.class);
        target.age = finder.findRequiredViewAsType(source, R.id.age, "field 'age'", TextView.class);
        target.height = finder.findRequiredViewAsType(source, R.id.height, "field 'height'", TextView.class);
        target.stateLabelsView = finder.findRequiredViewAsType(source, R.id.stateLabels, "field 'stateLabelsView'", LabelsView.class);
        target.videoEnter = finder.findRequiredViewAsType(source, R.id.fl_video_enter, "field 'videoEnter'", FrameLayout.class);
        target.flVideo = finder.findRequiredViewAsType(source, R.id.flVideo, "field 'flVideo'", FrameLayout.class);
        target.video_on = finder.findRequiredViewAsType(source, R.id.video_on, "field 'video_on'", ImageView.class);
        target.phone_on = finder.findRequiredViewAsType(source, R.id.phone_on, "field 'phone_on'", ImageView.class);
        target.identity_on = finder.findRequiredViewAsType(source, R.id.identity_on, "field 'identity_on'", ImageView.class);
        target.text_chat = finder.findRequiredViewAsType(source, R.id.text_chat, "field 'text_chat'", RelativeLayout.class);
        target.ll_anchor_detail = finder.findRequiredViewAsType(source, R.id.ll_anchor_detail, "field 'll_anchor_detail'", LinearLayout.class);
        target.play = finder.findRequiredViewAsType(source, R.id.play, "field 'play'", ImageView.class);
        target.replay = finder.findRequiredViewAsType(source, R.id.replay, "field 'replay'", ImageView.class);
        target.viewPager = finder.findRequiredViewAsType(source, R.id.vp, "field 'viewPager'", ViewPager.class);
        target.noVideo = finder.findRequiredViewAsType(source, R.id.noVideo, "field 'noVideo'", ImageView.class);
        target.noVideoTip = finder.findRequiredViewAsType(source, R.id.noVideoTip, "field 'noVideoTip'", TextView.class);
        target.goodAtLabelsView = finder.findRequiredViewAsType(source, R.id.goodAtLabels, "field 'goodAtLabelsView'", LabelsView.class);
        target.flChat = finder.findRequiredViewAsType(source, R.id.flChat, "field 'flChat'", FrameLayout.class);
        target.ivChatRight = finder.findRequiredViewAsType(source, R.id.ivChatRight, "field 'ivChatRight'", ImageView.class);
        target.imShowMenu = finder.findRequiredViewAsType(source, R.id.show_menu, "field 'imShowMenu'", ImageView.class);
        target.flDynamic = finder.findRequiredViewAsType(source, R.id.fl_dynamic, "field 'flDynamic'", FrameLayout.class);
        target.llVipAgo = finder.findRequiredViewAsType(source, R.id.ll_vip_ago, "field 'llVipAgo'", LinearLayout.class);
        target.vipAfter = finder.findRequiredViewAsType(source, R.id.ll_vip_after, "field 'vipAfter'", LinearLayout.class);
        // The id content is both bound here as dynamicContent and listed among the click ids
        // below, so this one text view is displayed and also sends its taps to onClick.
        target.dynamicContent = finder.findRequiredViewAsType(source, R.id.content, "field 'dynamicContent'", TextView.class);
        target.labelsView = finder.findRequiredViewAsType(source, R.id.labels, "field 'labelsView'", LabelsView.class);
        target.distance = finder.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
        target.tvMin = finder.findRequiredViewAsType(source, R.id.tvMin, "field 'tvMin'", TextView.class);
        target.tvMin_d = finder.findRequiredViewAsType(source, R.id.tvMin_d, "field 'tvMin_d'", TextView.class);
        // dynamicGap, viewChat, viewVideo and viewLable are checked only as plain View, so any
        // widget class in the layout passes for them.
        target.dynamicGap = finder.findRequiredViewAsType(source, R.id.dynamic_gap, "field 'dynamicGap'", View.class);
        target.constellation = finder.findRequiredViewAsType(source, R.id.constellation, "field 'constellation'", TextView.class);
        target.llName = finder.findRequiredViewAsType(source, R.id.ll_name, "field 'llName'", LinearLayout.class);
        target.tvNoMarry = finder.findRequiredViewAsType(source, R.id.tvNoMarry, "field 'tvNoMarry'", TextView.class);
        target.viewChat = finder.findRequiredViewAsType(source, R.id.viewChat, "field 'viewChat'", View.class);
        target.viewVideo = finder.findRequiredViewAsType(source, R.id.viewVideo, "field 'viewVideo'", View.class);
        target.ll_label = finder.findRequiredViewAsType(source, R.id.ll_label, "field 'll_label'", LinearLayout.class);
        target.viewLable = finder.findRequiredViewAsType(source, R.id.viewLable, "field 'viewLable'", View.class);
        // The class check for both of these is TextView, so the ll_fans_num and ll_attention_num
        // entries in the layout must be TextViews or subclasses.
        target.tvFans = finder.findRequiredViewAsType(source, R.id.ll_fans_num, "field 'tvFans'", TextView.class);
        target.tvAttention = finder.findRequiredViewAsType(source, R.id.ll_attention_num, "field 'tvAttention'", TextView.class);
        target.ll_video_container = finder.findRequiredViewAsType(source, R.id.ll_video_container, "field 'll_video_container'", LinearLayout.class);
        target.mAttention = finder.findRequiredViewAsType(source, R.id.attention, "field 'mAttention'", TextView.class);
        target.tvText = finder.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
        // One listener instance serves all thirteen click views, so target.onClick has to tell
        // them apart by the view it receives. The debouncing also spans them, so a tap on one view
        // right after a tap on another can be dropped.
        View.OnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        };
        // Adding an id here is enough to route its clicks to onClick; both the loop and unbind
        // work from the array's length, so nothing else has to change for the listener.
        int[] ids = {R.id.content, R.id.fl_dynamic_iv, R.id.fl_dynamic, R.id.hiFl, R.id.text_chat, R.id.back, R.id.fl_dynamic_tv, R.id.ll_appoint, R.id.show_menu, R.id.attention, R.id.fl_dynamic_photo, R.id.btn_vip_after_chat_v, R.id.btn_vip_after_chat_t};
        onClickViews = new View[ids.length];
        // Index i of onClickViews matches index i of ids, so each saved view lines up with the id
        // it was found by.
        for (int i = 0; i < ids.length; i++) {
            // findRequiredView fails if any click id is missing from the layout, even one without
            // a field, so all thirteen must exist.
            onClickViews[i] = finder.findRequiredView(source, ids[i], "method 'onClick'");
            onClickViews[i].setOnClickListener(listener);
        }
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            // A second call throws, because the first one left target null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling the fields lets the views be collected with the layout while the activity lives
        // on; any code that reads these fields after unbind gets null.
        target.photo = null;
        target.anchorDetailIv = null;
        target.dynamicPhoto = null;
        target.fl_dynamic_photo = null;
        target.name = null;
        target.personalSign = null;
        target.scrollContainer = null;
        target.hiFl = null;
        target.voiceFl = null;
        target.voice_on = null;
        target.videoContainer = null;
        target.appointLinear = null;
        target.appointNumber = null;
        target.appointKm = null;
        target.mXcf = null;
        target.appAddress = null;
        target.appointDate = null;
        target.appointContent = null;
        target.age = null;
        target.height = null;
        target.stateLabelsView = null;
        target.videoEnter = null;
        target.flVideo = null;
        target.video_on = null;
        target.phone_on = null;
        target.identity_on = null;
        target.text_chat = null;
        target.ll_anchor_detail = null;
        target.play = null;
        target.replay = null;
        target.viewPager = null;
        target.noVideo = null;
        target.noVideoTip = null;
        target.goodAtLabelsView = null;
        target.flChat = null;
        target.ivChatRight = null;
        target.imShowMenu = null;
        target.flDynamic = null;
        target.llVipAgo = null;
        target.vipAfter = null;
        target.dynamicContent = null;
        target.labelsView = null;
        target.distance = null;
        target.tvMin = null;
        target.tvMin_d = null;
        target.dynamicGap = null;
        target.constellation = null;
        target.llName = null;
        target.tvNoMarry = null;
        target.viewChat = null;
        target.viewVideo = null;
        target.ll_label = null;
        target.viewLable = null;
        target.tvFans = null;
        target.tvAttention = null;
        target.ll_video_container = null;
        target.mAttention = null;
        target.tvText = null;
        // The listeners are detached before the array is dropped, because each one holds target
        // through the captured parameter; a view still holding one would keep the activity
        // reachable.
        for (View view : onClickViews) {
            view.setOnClickListener(null);
        }
        // The array is dropped only after every view in it has lost its listener, since afterwards
        // nothing here can reach those views.
        onClickViews = null;
        // target is cleared last, so the guard at the top of unbind fires on any later call.
        this.target = null;
    }
}
