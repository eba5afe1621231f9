/*
 * Fills a MessageAdapter row holder's photo, text, picture and read-mark fields from its item
 * view; unbind() nulls them and throws on a second call.
 */
package com.zenberio.chat.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.zenberio.chat.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * Binds the views of {@link MessageAdapter.MyViewHolder}. {@link #unbind()} clears the bindings.
 */
public class MessageAdapter$MyViewHolder_ViewBinding<T extends MessageAdapter.MyViewHolder> implements Unbinder {
    protected T target;

    public MessageAdapter$MyViewHolder_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;
        target.photo = finder.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
        target.msg = finder.findRequiredViewAsType(source, R.id.msg, "field 'msg'", TextView.class);
        // The image field comes from iv_url, the id MessageAdapter's row builder gives the picture
        // view; a row built without it fails here.
        target.image = finder.findRequiredViewAsType(source, R.id.iv_url, "field 'image'", ImageView.class);
        target.state = finder.findRequiredViewAsType(source, R.id.state, "field 'state'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Null only after an earlier unbind(), so this rejects a repeat.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.photo = null;
        target.msg = null;
        target.image = null;
        target.state = null;
        this.target = null;
    }
}
