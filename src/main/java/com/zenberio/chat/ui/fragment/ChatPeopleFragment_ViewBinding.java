/*
 * Finds five required views in source and stores them in the fragment's fields, with the address
 * text taken from the chat_people_address id. unbind sets each field back to null and drops the
 * target, so it may run only once; a second call throws.
 */
package com.zenberio.chat.ui.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenberio.chat.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * Binds the views of {@link ChatPeopleFragment}. {@link #unbind()} clears the bindings.
 */
public class ChatPeopleFragment_ViewBinding<T extends ChatPeopleFragment> implements Unbinder {
    protected T target;

    public ChatPeopleFragment_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;
        // findRequiredViewAsType throws when the id is missing or the view has another type, so a
        // layout change shows up at binding time rather than at first use.
        target.swipeRefreshLayout = finder.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SmartRefreshLayout.class);
        target.appointRecycler = finder.findRequiredViewAsType(source, R.id.appointRecycler, "field 'appointRecycler'", RecyclerView.class);
        target.ivEditMarry = finder.findRequiredViewAsType(source, R.id.ivEditMarry, "field 'ivEditMarry'", ImageView.class);
        target.tvTip = finder.findRequiredViewAsType(source, R.id.tvTip, "field 'tvTip'", TextView.class);
        target.chatAddress = finder.findRequiredViewAsType(source, R.id.chat_people_address, "field 'chatAddress'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.swipeRefreshLayout = null;
        target.appointRecycler = null;
        target.ivEditMarry = null;
        target.tvTip = null;
        target.chatAddress = null;
        this.target = null;
    }
}
