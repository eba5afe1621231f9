/*
 * Wires ChatManagerActivity by looking up five required views and writing them into its fields. No
 * clicks are bound here, so the activity sets up its own listeners. unbind nulls the same fields
 * and then the target, which makes a repeated unbind throw.
 */
package com.zenberio.chat.ui.activity;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;
import com.zenberio.chat.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * Binds the views of {@link ChatManagerActivity}. {@link #unbind()} clears the bindings.
 */
public class ChatManagerActivity_ViewBinding<T extends ChatManagerActivity> implements Unbinder {
    protected T target;

    /**
     * target is not final because no listener here captures it. Each lookup fails if its id is
     * missing from the layout or the view has another type.
     */
    public ChatManagerActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;
        target.radiogroup = finder.findRequiredViewAsType(source, R.id.radiogroup, "field 'radiogroup'", RadioGroup.class);
        target.managerRecycler = finder.findRequiredViewAsType(source, R.id.managerRecycler, "field 'managerRecycler'", RecyclerView.class);
        target.tvMyCreat = finder.findRequiredViewAsType(source, R.id.tvMyCreat, "field 'tvMyCreat'", RadioButton.class);
        target.tvMyAccept = finder.findRequiredViewAsType(source, R.id.tvMyAccept, "field 'tvMyAccept'", RadioButton.class);
        target.ivLeft = finder.findRequiredViewAsType(source, R.id.ivLeft, "field 'ivLeft'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The fields are cleared so the activity no longer holds these views after unbind.
        target.radiogroup = null;
        target.managerRecycler = null;
        target.tvMyCreat = null;
        target.tvMyAccept = null;
        target.ivLeft = null;
        this.target = null;
    }
}
