/*
 * Binds the photo, the profile text fields and the label list of EditInfoActivity. It sends clicks
 * from back, the photo and seven row containers to the activity's onClick through one shared
 * listener. The photo id serves twice, as the mPhoto field and as a click source, so the same view
 * is both shown and tapped. unbind nulls the ten fields and detaches all nine listeners before
 * clearing target.
 */
package com.zenberio.chat.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.zenberio.chat.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

/**
 * Binds the views and click handler of {@link EditInfoActivity}. {@link #unbind()} clears the bindings.
 */
public class EditInfoActivity_ViewBinding<T extends EditInfoActivity> implements Unbinder {
    protected T target;
    private View[] onClickViews;

    public EditInfoActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;
        target.mPhoto = finder.findRequiredViewAsType(source, R.id.photo, "field 'mPhoto'", ImageView.class);
        target.mName = finder.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
        // userid fills mUserId and address fills mAddress; neither gets a click listener below.
        target.mUserId = finder.findRequiredViewAsType(source, R.id.userid, "field 'mUserId'", TextView.class);
        target.mTall = finder.findRequiredViewAsType(source, R.id.tall, "field 'mTall'", TextView.class);
        target.mWeight = finder.findRequiredViewAsType(source, R.id.weight, "field 'mWeight'", TextView.class);
        target.mCareer = finder.findRequiredViewAsType(source, R.id.career, "field 'mCareer'", TextView.class);
        target.mAddress = finder.findRequiredViewAsType(source, R.id.address, "field 'mAddress'", TextView.class);
        target.mHobby = finder.findRequiredViewAsType(source, R.id.hobby, "field 'mHobby'", TextView.class);
        target.mEmotion = finder.findRequiredViewAsType(source, R.id.emotion, "field 'mEmotion'", TextView.class);
        // labelsView comes from the LabelsView library and is looked up like any other view, with
        // its class checked.
        target.labelsView = finder.findRequiredViewAsType(source, R.id.labels, "field 'labelsView'", LabelsView.class);
        // The one listener serves all nine views and debounces them together, so a second tap on
        // any of them before release is dropped.
        View.OnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        };
        // These are nine ids, and onClickViews gets one slot each in this order. onClick must
        // branch on the clicked view's id, because all the views share one listener.
        int[] ids = {R.id.back, R.id.ll_name, R.id.ll_tall, R.id.ll_emotion, R.id.ll_label, R.id.photo, R.id.ll_weight, R.id.ll_career, R.id.ll_hobby};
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
        target.mPhoto = null;
        target.mName = null;
        target.mUserId = null;
        target.mTall = null;
        target.mWeight = null;
        target.mCareer = null;
        target.mAddress = null;
        target.mHobby = null;
        target.mEmotion = null;
        target.labelsView = null;
        // Detaching the listeners also removes, from these views, the shared listener that holds
        // target.
        for (View view : onClickViews) {
            view.setOnClickListener(null);
        }
        onClickViews = null;
        this.target = null;
    }
}
