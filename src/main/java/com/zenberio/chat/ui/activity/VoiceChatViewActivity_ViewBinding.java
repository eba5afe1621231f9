/*
 * Looks up eighteen call-screen views of VoiceChatViewActivity by id, storing each in the activity
 * field of the same name, and in unbind() sets every one back to null before dropping the
 * activity. Nothing here attaches listeners; the answer, refuse and close containers are bound
 * only as fields. Binding must follow the layout being set, and a second unbind() throws.
 */
package com.zenberio.chat.ui.activity;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wang.avi.AVLoadingIndicatorView;
import com.zenberio.chat.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * Binds the views of {@link VoiceChatViewActivity}. {@link #unbind()} clears the bindings.
 */
public class VoiceChatViewActivity_ViewBinding<T extends VoiceChatViewActivity> implements Unbinder {
    /**
     * The only reference to the activity; it is null after unbind(), which is what the guard there
     * checks.
     */
    protected T target;

    public VoiceChatViewActivity_ViewBinding(T target, Finder finder, Object source) {
        // Lookups run in field order and each throws on a missing id or a wrong view type; fields
        // set before a throw stay set.
        this.target = target;
        target.tipFrameLayout = finder.findRequiredViewAsType(source, R.id.tipFrameLayout, "field 'tipFrameLayout'", FrameLayout.class);
        target.loadingTips = finder.findRequiredViewAsType(source, R.id.loadingTips, "field 'loadingTips'", TextView.class);
        target.ivAnswerVoice = finder.findRequiredViewAsType(source, R.id.ivAnswerVoice, "field 'ivAnswerVoice'", ImageView.class);
        target.ivScaleVoice = finder.findRequiredViewAsType(source, R.id.ivScaleVoice, "field 'ivScaleVoice'", ImageView.class);
        // The id and the field both carry the spelling ivCancleVoice, so a rename must change the
        // layout, this line and the activity together.
        target.ivCancleVoice = finder.findRequiredViewAsType(source, R.id.ivCancleVoice, "field 'ivCancleVoice'", ImageView.class);
        target.ivGift = finder.findRequiredViewAsType(source, R.id.ivGift, "field 'ivGift'", ImageView.class);
        target.llAnswerVoice = finder.findRequiredViewAsType(source, R.id.llAnswerVoice, "field 'llAnswerVoice'", LinearLayout.class);
        target.llRefuse = finder.findRequiredViewAsType(source, R.id.llRefuse, "field 'llRefuse'", LinearLayout.class);
        target.llCloseVoice = finder.findRequiredViewAsType(source, R.id.llCloseVoice, "field 'llCloseVoice'", LinearLayout.class);
        target.voiceTime = finder.findRequiredViewAsType(source, R.id.voiceTime, "field 'voiceTime'", TextView.class);
        target.noMoneyTip = finder.findRequiredViewAsType(source, R.id.noMoneyTip, "field 'noMoneyTip'", ImageView.class);
        target.tips = finder.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
        target.tvRefuseText = finder.findRequiredViewAsType(source, R.id.tvRefuseText, "field 'tvRefuseText'", TextView.class);
        // Bound as the AVLoadingIndicatorView class; a plain View under this id would fail the
        // type check.
        target.loading = finder.findRequiredViewAsType(source, R.id.loading, "field 'loading'", AVLoadingIndicatorView.class);
        target.ivBigPhoto = finder.findRequiredViewAsType(source, R.id.ivBigPhoto, "field 'ivBigPhoto'", ImageView.class);
        target.ivSmallPhoto = finder.findRequiredViewAsType(source, R.id.ivSmallPhoto, "field 'ivSmallPhoto'", ImageView.class);
        target.name = finder.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.voiceAddress = finder.findRequiredViewAsType(source, R.id.voiceAddress, "field 'voiceAddress'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            // A second call lands here because the last step of the first call nulls this.target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling lets the views be freed with their layout even while the activity object lives
        // on.
        target.tipFrameLayout = null;
        target.loadingTips = null;
        target.ivAnswerVoice = null;
        target.ivScaleVoice = null;
        target.ivCancleVoice = null;
        target.ivGift = null;
        target.llAnswerVoice = null;
        target.llRefuse = null;
        target.llCloseVoice = null;
        target.voiceTime = null;
        target.noMoneyTip = null;
        target.tips = null;
        target.tvRefuseText = null;
        target.loading = null;
        target.ivBigPhoto = null;
        target.ivSmallPhoto = null;
        target.name = null;
        target.voiceAddress = null;
        this.target = null;
    }
}
