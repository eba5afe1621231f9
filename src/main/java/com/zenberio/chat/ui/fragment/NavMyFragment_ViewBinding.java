/*
 * Binds thirteen views of a NavMyFragment into its fields and gives fifteen views one shared click
 * listener that forwards the clicked view to target.onClick. The listener views are kept in an
 * array so unbind() can detach the listener from each before dropping the fragment.
 */
package com.zenberio.chat.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenberio.chat.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

/**
 * Binds the views and click handler of {@link NavMyFragment}. {@link #unbind()} clears the bindings.
 */
public class NavMyFragment_ViewBinding<T extends NavMyFragment> implements Unbinder {
    protected T target;
    /**
     * Views that received the click listener, in the order of ids. They are kept only so unbind()
     * can remove the listener again.
     */
    private View[] onClickViews;

    /**
     * target is final because the anonymous listener below captures it.
     */
    public NavMyFragment_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;
        target.photo = finder.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
        target.photoBg = finder.findRequiredViewAsType(source, R.id.photo_bg, "field 'photoBg'", ImageView.class);
        target.nickName = finder.findRequiredViewAsType(source, R.id.nickName, "field 'nickName'", TextView.class);
        target.signIn = finder.findRequiredViewAsType(source, R.id.sign_in, "field 'signIn'", TextView.class);
        target.myCareNew = finder.findRequiredViewAsType(source, R.id.my_care_new, "field 'myCareNew'", ImageView.class);
        target.myDynamic = finder.findRequiredViewAsType(source, R.id.my_dynamic_new, "field 'myDynamic'", ImageView.class);
        target.myAppointment = finder.findRequiredViewAsType(source, R.id.my_appointment_new, "field 'myAppointment'", ImageView.class);
        target.llLookMe = finder.findRequiredViewAsType(source, R.id.ll_lookme, "field 'llLookMe'", LinearLayout.class);
        target.coinNum = finder.findRequiredViewAsType(source, R.id.corn_num, "field 'coinNum'", TextView.class);
        target.llCoin = finder.findRequiredViewAsType(source, R.id.ll_coin, "field 'llCoin'", LinearLayout.class);
        target.attentionNum = finder.findRequiredViewAsType(source, R.id.attention_num, "field 'attentionNum'", TextView.class);
        target.fanNum = finder.findRequiredViewAsType(source, R.id.fan_num, "field 'fanNum'", TextView.class);
        target.userIdText = finder.findRequiredViewAsType(source, R.id.userid, "field 'userIdText'", TextView.class);
        // Butter Knife's DebouncingOnClickListener ignores a click that arrives before the
        // previous click's re-enable has run, so a quick double tap reaches onClick once.
        View.OnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        };
        // Six of these ids (ll_lookme, sign_in, attention_num, fan_num, photo, ll_coin) are also
        // bound to fields above, so those views both fill a field and get the listener. One
        // onClick serves all fifteen views, told apart by the view passed in.
        int[] ids = {R.id.ll_setting, R.id.ll_my_care, R.id.ll_lookme, R.id.sign_in, R.id.ll_vip, R.id.attention_num, R.id.attention_txt, R.id.fan_num, R.id.fan_txt, R.id.photo, R.id.fl_edit, R.id.ll_coin, R.id.contact, R.id.llDynamic, R.id.ll_album};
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
        target.photo = null;
        target.photoBg = null;
        target.nickName = null;
        target.signIn = null;
        target.myCareNew = null;
        target.myDynamic = null;
        target.myAppointment = null;
        target.llLookMe = null;
        target.coinNum = null;
        target.llCoin = null;
        target.attentionNum = null;
        target.fanNum = null;
        target.userIdText = null;
        // The listener holds target, so removing it keeps the views from holding on to the
        // fragment after unbind().
        for (View view : onClickViews) {
            view.setOnClickListener(null);
        }
        onClickViews = null;
        this.target = null;
    }
}
