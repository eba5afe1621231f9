/*
 * Looks up five views of ChatPlaceDetailActivity's layout by id, stores them in the activity's
 * fields, and nulls the same fields in unbind. The constructor needs a source that already holds
 * the layout. unbind works only once, because it clears target and a second call then throws.
 */
package com.zenberio.chat.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.zenberio.chat.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * Binds the views of {@link ChatPlaceDetailActivity}. {@link #unbind()} clears the bindings.
 */
public class ChatPlaceDetailActivity_ViewBinding<T extends ChatPlaceDetailActivity> implements Unbinder {
    /**
     * Holds the bound activity until unbind and is null afterwards, which is how a repeated unbind
     * is detected.
     */
    protected T target;

    public ChatPlaceDetailActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;
        // Each lookup throws an error naming the quoted field when the id is absent from source or
        // holds another view class, so the layout must contain all five ids.
        target.ivPlaceBg = finder.findRequiredViewAsType(source, R.id.ivPlaceBg, "field 'ivPlaceBg'", ImageView.class);
        target.tvPlaceInfo = finder.findRequiredViewAsType(source, R.id.tvPlaceInfo, "field 'tvPlaceInfo'", TextView.class);
        target.recommendRecycler = finder.findRequiredViewAsType(source, R.id.recommendRecycler, "field 'recommendRecycler'", RecyclerView.class);
        target.ivLeft = finder.findRequiredViewAsType(source, R.id.ivLeft, "field 'ivLeft'", ImageView.class);
        target.tvPlaceDec = finder.findRequiredViewAsType(source, R.id.tvPlaceDec, "field 'tvPlaceDec'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.ivPlaceBg = null;
        target.tvPlaceInfo = null;
        target.recommendRecycler = null;
        target.ivLeft = null;
        target.tvPlaceDec = null;
        this.target = null;
    }
}
