/*
 * Fills TopicListActivity's rv and back image fields from its layout; unbind() nulls them and
 * refuses a second call. No click handling is wired here.
 */
package com.zenberio.chat.ui.activity;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import com.zenberio.chat.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * Binds the views of {@link TopicListActivity}. {@link #unbind()} clears the bindings.
 */
public class TopicListActivity_ViewBinding<T extends TopicListActivity> implements Unbinder {
    protected T target;

    public TopicListActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;
        target.rv = finder.findRequiredViewAsType(source, R.id.topiclist_rv, "field 'rv'", RecyclerView.class);
        // The back field is looked up under register_back, so the layout used must carry that id
        // rather than a topiclist one.
        target.back = finder.findRequiredViewAsType(source, R.id.register_back, "field 'back'", ImageView.class);
    }

    @Override
    public void unbind() {
        // The copy is checked first: after an earlier unbind() this.target is null, and the call
        // fails fast with a clear message instead of a NullPointerException.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.rv = null;
        target.back = null;
        this.target = null;
    }
}
