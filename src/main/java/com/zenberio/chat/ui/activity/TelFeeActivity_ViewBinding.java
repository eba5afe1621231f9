/*
 * Looks up TelFeeActivity's text, input and progress views by id into its fields and sends taps on
 * three views to the activity's single onClick. unbind() nulls the fields and detaches the
 * listeners, and a second call throws.
 */
package com.zenberio.chat.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenberio.chat.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

/**
 * Binds the views and click handler of {@link TelFeeActivity}. {@link #unbind()} clears the bindings.
 */
public class TelFeeActivity_ViewBinding<T extends TelFeeActivity> implements Unbinder {
    protected T target;
    /**
     * Kept so unbind() can detach exactly the views that received the listener; its length always
     * equals that of ids.
     */
    private View[] onClickViews;

    public TelFeeActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;
        target.returnDesc = finder.findRequiredViewAsType(source, R.id.return_desc, "field 'returnDesc'", TextView.class);
        target.getTime = finder.findRequiredViewAsType(source, R.id.get_time, "field 'getTime'", TextView.class);
        target.signLevel = finder.findRequiredViewAsType(source, R.id.sign_level, "field 'signLevel'", TextView.class);
        target.phone = finder.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
        target.feeObtain = finder.findRequiredViewAsType(source, R.id.tel_obtain, "field 'feeObtain'", TextView.class);
        target.progressBar = finder.findRequiredViewAsType(source, R.id.process, "field 'progressBar'", ProgressBar.class);
        View.OnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        };
        // Every id here gets the same listener, so their order has no effect; return_desc and
        // tel_obtain are also bound as fields above, so each of those views is both a field and a
        // click source.
        int[] ids = {R.id.back, R.id.return_desc, R.id.tel_obtain};
        onClickViews = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // A missing id throws here and leaves the views before it already wired, so the layout
            // must contain all three ids.
            onClickViews[i] = finder.findRequiredView(source, ids[i], "method 'onClick'");
            onClickViews[i].setOnClickListener(listener);
        }
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.returnDesc = null;
        target.getTime = null;
        target.signLevel = null;
        target.phone = null;
        target.feeObtain = null;
        target.progressBar = null;
        for (View view : onClickViews) {
            view.setOnClickListener(null);
        }
        onClickViews = null;
        this.target = null;
    }
}
