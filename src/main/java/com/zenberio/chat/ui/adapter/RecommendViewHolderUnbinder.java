/*
 * Fills the view fields of one of two different RecommendViewHolder types and later sets them back
 * to null. Each constructor takes its holder, a ButterKnife Finder and the source to search. It
 * records the holder in its own field and assigns every view that holder needs. unbind() clears
 * the fields of whichever holder was recorded and then drops that reference. Because the reference
 * is gone afterwards, one instance supports exactly one bind followed by one unbind.
 */
package com.zenberio.chat.ui.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.zenberio.chat.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * Binds the views of both holders named RecommendViewHolder ({@link RecomendAdapter}'s and
 * {@link DynamicAdapter}'s), whose binders share this name; {@link #unbind()} clears them.
 * T is there for the binders' {@code new RecommendViewHolderUnbinder<>(...)}.
 */
public class RecommendViewHolderUnbinder<T extends RecyclerView.ViewHolder> implements Unbinder {
    /**
     * At most one of this field and dynamic is non-null, because each constructor sets only its
     * own; unbind tests both.
     */
    private RecomendAdapter.RecommendViewHolder recommend;
    private DynamicAdapter.RecommendViewHolder dynamic;

    /**
     * findRequiredViewAsType throws when source has no view with the id, or the view has another
     * type, so a layout lacking iv_url, name or state fails here at bind time rather than later on
     * use.
     */
    public RecommendViewHolderUnbinder(RecomendAdapter.RecommendViewHolder target, Finder finder, Object source) {
        recommend = target;
        target.ivUrl = finder.findRequiredViewAsType(source, R.id.iv_url, "field 'ivUrl'", ImageView.class);
        target.tvName = finder.findRequiredViewAsType(source, R.id.name, "field 'tvName'", TextView.class);
        target.mState = finder.findRequiredViewAsType(source, R.id.state, "field 'mState'", ImageView.class);
    }

    /**
     * Fifteen views are bound here. R.id.name is looked up again, the same id the first
     * constructor uses for tvName, so both holder layouts must contain a TextView with that id.
     */
    public RecommendViewHolderUnbinder(DynamicAdapter.RecommendViewHolder target, Finder finder, Object source) {
        dynamic = target;
        target.play = finder.findRequiredViewAsType(source, R.id.play, "field 'play'", ImageView.class);
        target.onlyOneImage = finder.findRequiredViewAsType(source, R.id.onlyOneImage, "field 'onlyOneImage'", ImageView.class);
        target.topic = finder.findRequiredViewAsType(source, R.id.topic, "field 'topic'", TextView.class);
        target.likeIcon = finder.findRequiredViewAsType(source, R.id.like_icon, "field 'likeIcon'", ImageView.class);
        target.tvNumber = finder.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
        target.comment = finder.findRequiredViewAsType(source, R.id.comment, "field 'comment'", ImageView.class);
        target.likeNum = finder.findRequiredViewAsType(source, R.id.like_num, "field 'likeNum'", TextView.class);
        target.llLiked = finder.findRequiredViewAsType(source, R.id.ll_liked, "field 'llLiked'", LinearLayout.class);
        target.topInfo = finder.findRequiredViewAsType(source, R.id.top_info, "field 'topInfo'", LinearLayout.class);
        target.photo = finder.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
        target.name = finder.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.mAttention = finder.findRequiredViewAsType(source, R.id.attention, "field 'mAttention'", TextView.class);
        target.tvSayHi = finder.findRequiredViewAsType(source, R.id.tvSayHi, "field 'tvSayHi'", TextView.class);
        target.time = finder.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
        target.fl_dynamic_photo = finder.findRequiredViewAsType(source, R.id.fl_dynamic_photo, "field 'fl_dynamic_photo'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        // Both references are null only after unbind has already run, so a second call throws
        // instead of quietly doing nothing.
        if (recommend == null && dynamic == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        if (recommend != null) {
            recommend.ivUrl = null;
            recommend.tvName = null;
            recommend.mState = null;
            // Clearing the reference last is what makes a later unbind hit the check above.
            recommend = null;
        }
        if (dynamic != null) {
            dynamic.play = null;
            dynamic.onlyOneImage = null;
            dynamic.topic = null;
            dynamic.likeIcon = null;
            dynamic.tvNumber = null;
            dynamic.comment = null;
            dynamic.likeNum = null;
            dynamic.llLiked = null;
            dynamic.topInfo = null;
            dynamic.photo = null;
            dynamic.name = null;
            dynamic.mAttention = null;
            dynamic.tvSayHi = null;
            dynamic.time = null;
            dynamic.fl_dynamic_photo = null;
            dynamic = null;
        }
    }
}
