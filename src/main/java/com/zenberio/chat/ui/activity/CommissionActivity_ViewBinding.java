/*
 * Binds the back icon, the confirm button and the content input of CommissionActivity into its
 * fields. No clicks are wired here, so any listeners on these views are the activity's own. unbind
 * nulls the three fields once and throws on a second call.
 */
package com.zenberio.chat.ui.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenberio.chat.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * Binds the views of {@link CommissionActivity}. {@link #unbind()} clears the bindings.
 */
public class CommissionActivity_ViewBinding<T extends CommissionActivity> implements Unbinder {
    protected T target;

    public CommissionActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;
        // Each lookup throws with the quoted field name if its id is missing or the view is not of
        // the given class.
        target.ivLeft = finder.findRequiredViewAsType(source, R.id.ivLeft, "field 'ivLeft'", ImageView.class);
        target.btnConfirmationShould = finder.findRequiredViewAsType(source, R.id.btnConfirmationShould, "field 'btnConfirmationShould'", Button.class);
        target.edtContent = finder.findRequiredViewAsType(source, R.id.edtContent, "field 'edtContent'", EditText.class);
    }

    @Override
    public void unbind() {
        // target is read once so that the check and the clearing act on the same reference.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.ivLeft = null;
        target.btnConfirmationShould = null;
        target.edtContent = null;
        this.target = null;
    }
}
