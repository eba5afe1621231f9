/*
 * Fills twenty view fields of DynamicDetailsActivity from the layout by id: the header, the like
 * and comment controls, the media area, the comment list and pager, and the write field. unbind
 * nulls all of them. No click handling is wired here, so every listener on these views is the
 * activity's own. The constructor needs a source that already holds the full layout, because every
 * lookup is required.
 */
package com.zenberio.chat.ui.activity;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.zenberio.chat.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * Binds the views of {@link DynamicDetailsActivity}. {@link #unbind()} clears the bindings.
 */
public class DynamicDetailsActivity_ViewBinding<T extends DynamicDetailsActivity> implements Unbinder {
    /**
     * Non-null between construction and unbind; unbind tests it to refuse a second call.
     */
    protected T target;

    public DynamicDetailsActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;
        // If any id is missing or holds a different view class, the lookup throws naming the
        // quoted field, and the fields assigned before it stay set on the activity.
        target.back = finder.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        target.tvCommentNum = finder.findRequiredViewAsType(source, R.id.tvCommentNum, "field 'tvCommentNum'", TextView.class);
        target.topic = finder.findRequiredViewAsType(source, R.id.topic, "field 'topic'", TextView.class);
        target.photo = finder.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
        target.name = finder.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.time = finder.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
        target.likeNum = finder.findRequiredViewAsType(source, R.id.like_num, "field 'likeNum'", TextView.class);
        // like_icon and like_icon_s are two separate ImageViews bound to likeIcon and likeIcons;
        // keep each id paired with its own field when editing.
        target.likeIcon = finder.findRequiredViewAsType(source, R.id.like_icon, "field 'likeIcon'", ImageView.class);
        target.likeIcons = finder.findRequiredViewAsType(source, R.id.like_icon_s, "field 'likeIcons'", ImageView.class);
        target.comment = finder.findRequiredViewAsType(source, R.id.comment, "field 'comment'", ImageView.class);
        target.llLiked = finder.findRequiredViewAsType(source, R.id.ll_liked, "field 'llLiked'", LinearLayout.class);
        // The quoted description must match the field name, underscore included, because it only
        // labels the error message for this lookup.
        target.fl_dynamic_photo = finder.findRequiredViewAsType(source, R.id.fl_dynamic_photo, "field 'fl_dynamic_photo'", FrameLayout.class);
        target.play = finder.findRequiredViewAsType(source, R.id.play, "field 'play'", ImageView.class);
        target.onlyOneImage = finder.findRequiredViewAsType(source, R.id.onlyOneImage, "field 'onlyOneImage'", ImageView.class);
        target.tvNumber = finder.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
        target.commentRecycler = finder.findRequiredViewAsType(source, R.id.commentRecycler, "field 'commentRecycler'", RecyclerView.class);
        // viewPager is bound from id vp and scrollView from comment_scroll, so the field names and
        // ids differ here.
        target.viewPager = finder.findRequiredViewAsType(source, R.id.vp, "field 'viewPager'", ViewPager.class);
        target.scrollView = finder.findRequiredViewAsType(source, R.id.comment_scroll, "field 'scrollView'", ScrollView.class);
        target.tvWrite = finder.findRequiredViewAsType(source, R.id.tv_write, "field 'tvWrite'", TextView.class);
        target.topInfo = finder.findRequiredViewAsType(source, R.id.top_info, "field 'topInfo'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Fields are cleared in the order they were bound. Any field added to the constructor
        // needs a matching null here, or the activity keeps that view after unbind.
        target.back = null;
        target.tvCommentNum = null;
        target.topic = null;
        target.photo = null;
        target.name = null;
        target.time = null;
        target.likeNum = null;
        target.likeIcon = null;
        target.likeIcons = null;
        target.comment = null;
        target.llLiked = null;
        target.fl_dynamic_photo = null;
        target.play = null;
        target.onlyOneImage = null;
        target.tvNumber = null;
        target.commentRecycler = null;
        target.viewPager = null;
        target.scrollView = null;
        target.tvWrite = null;
        target.topInfo = null;
        // Nulling target last is what makes a second unbind throw instead of clearing again.
        this.target = null;
    }
}
