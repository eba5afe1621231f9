/*
 * Wires ChatPeopleDetailActivity by writing nine required views into its fields and putting a
 * debounced listener on the back view that calls onClick. The back view is held in a field because
 * unbind must remove that listener. unbind then nulls every field and finally the target, in that
 * order. The binder can be used once: a second unbind throws because target is already null.
 */
package com.zenberio.chat.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenberio.chat.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

/**
 * Binds the views and the back click of {@link ChatPeopleDetailActivity}; {@link #unbind()}
 * clears them.
 */
public class ChatPeopleDetailActivity_ViewBinding<T extends ChatPeopleDetailActivity> implements Unbinder {
    protected T target;
    /**
     * Kept only so unbind can detach its listener, since the activity has no field for this view.
     */
    private View back;

    /**
     * Every lookup is required, so a layout missing any of these ids fails at bind time instead of
     * leaving a null field for onCreate to hit.
     */
    public ChatPeopleDetailActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;
        target.ivHeadPhoto = finder.findRequiredViewAsType(source, R.id.ivHeadPhoto, "field 'ivHeadPhoto'", ImageView.class);
        target.tvName = finder.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvAge = finder.findRequiredViewAsType(source, R.id.tvAge, "field 'tvAge'", TextView.class);
        target.tvDateTime = finder.findRequiredViewAsType(source, R.id.tvDateTime, "field 'tvDateTime'", TextView.class);
        target.tvAddress = finder.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
        target.tvForMoney = finder.findRequiredViewAsType(source, R.id.tvForMoney, "field 'tvForMoney'", TextView.class);
        target.tvIntroduce = finder.findRequiredViewAsType(source, R.id.tvIntroduce, "field 'tvIntroduce'", TextView.class);
        target.ivPhotoBg = finder.findRequiredViewAsType(source, R.id.ivPhotoBg, "field 'ivPhotoBg'", ImageView.class);
        target.commentRecycler = finder.findRequiredViewAsType(source, R.id.commentRecycler, "field 'commentRecycler'", RecyclerView.class);
        back = finder.findRequiredView(source, R.id.back, "method 'onClick'");
        // The listener is created inline because back is its only user, and its debouncing base
        // drops repeated taps.
        back.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy lets the null check and the clearing share one read of the field.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.ivHeadPhoto = null;
        target.tvName = null;
        target.tvAge = null;
        target.tvDateTime = null;
        target.tvAddress = null;
        target.tvForMoney = null;
        target.tvIntroduce = null;
        target.ivPhotoBg = null;
        target.commentRecycler = null;
        // Detaching the listener drops the view's reference to the activity.
        back.setOnClickListener(null);
        back = null;
        this.target = null;
    }
}
