/*
 * The constructor looks up each required view by id in source and assigns it to the matching field
 * of the report screen. unbind reverses this by nulling every field and then the target. Those
 * fields can be used only after the constructor has finished, and unbind can be called only once.
 */
package com.zenberio.chat.ui.activity;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.zenberio.chat.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * Binds the views of {@link Activity_Report}. {@link #unbind()} clears the bindings.
 */
public class Activity_Report_ViewBinding<T extends Activity_Report> implements Unbinder {
    protected T target;

    public Activity_Report_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;
        // findRequiredViewAsType fails when the id is missing or the view is not of the given
        // class, and its message names the field; a layout change that drops or retypes one of
        // these views breaks the screen at bind time.
        target.editv = finder.findRequiredViewAsType(source, R.id.report_editv, "field 'editv'", EditText.class);
        target.rv = finder.findRequiredViewAsType(source, R.id.report_rv, "field 'rv'", RecyclerView.class);
        target.addIv = finder.findRequiredViewAsType(source, R.id.report_add_image, "field 'addIv'", ImageView.class);
        target.commit = finder.findRequiredViewAsType(source, R.id.report_commit, "field 'commit'", TextView.class);
        target.back = finder.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        target.sure = finder.findRequiredViewAsType(source, R.id.report_sure, "field 'sure'", TextView.class);
        target.linearLayout = finder.findRequiredViewAsType(source, R.id.report_ll, "field 'linearLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            // A second unbind throws, because the first one set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.editv = null;
        target.rv = null;
        target.addIv = null;
        target.commit = null;
        target.back = null;
        target.sure = null;
        target.linearLayout = null;
        // target is cleared last, after the fields, so the binding no longer holds the activity.
        this.target = null;
    }
}
