/*
 * Fills TopicActivity's rv, topic label and back image fields from the layout; unbind() nulls them
 * once. No click listener is wired here.
 */
package com.zenberio.chat.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.zenberio.chat.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * Binds the views of {@link TopicActivity}. {@link #unbind()} clears the bindings.
 */
public class TopicActivity_ViewBinding<T extends TopicActivity> implements Unbinder {
    /**
     * Null after unbind(); the check in unbind() relies on this to reject a second call.
     */
    protected T target;

    public TopicActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;
        // Throws if topic_rv is missing, naming the field in the message, so a layout change
        // surfaces as soon as binding runs.
        target.rv = finder.findRequiredViewAsType(source, R.id.topic_rv, "field 'rv'", RecyclerView.class);
        target.topic = finder.findRequiredViewAsType(source, R.id.topic_topic, "field 'topic'", TextView.class);
        target.back = finder.findRequiredViewAsType(source, R.id.topic_back, "field 'back'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.rv = null;
        target.topic = null;
        target.back = null;
        this.target = null;
    }
}
