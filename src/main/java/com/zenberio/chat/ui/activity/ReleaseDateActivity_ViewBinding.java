/*
 * Binds thirteen views of ReleaseDateActivity's date-posting form into the activity's fields.
 * These include two EditTexts for address and details, type, date and time texts, and location,
 * camera and checkbox images. No listeners are attached here. unbind nulls the same fields and the
 * target, and it throws if it has already run.
 */
package com.zenberio.chat.ui.activity;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenberio.chat.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * Binds the views of {@link ReleaseDateActivity}. {@link #unbind()} clears the bindings.
 */
public class ReleaseDateActivity_ViewBinding<T extends ReleaseDateActivity> implements Unbinder {
    protected T target;

    public ReleaseDateActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;
        // Every lookup is required: a missing id or a wrong class throws, naming the field in the
        // message.
        target.ivLeft = finder.findRequiredViewAsType(source, R.id.ivLeft, "field 'ivLeft'", ImageView.class);
        target.tvPublish = finder.findRequiredViewAsType(source, R.id.tvPublish, "field 'tvPublish'", TextView.class);
        target.tvType = finder.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
        // tvAddress is an EditText despite its tv prefix. The lookup checks for EditText, so the
        // view at tvAddress must be editable or binding fails.
        target.tvAddress = finder.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", EditText.class);
        target.tvAA = finder.findRequiredViewAsType(source, R.id.tvAA, "field 'tvAA'", TextView.class);
        target.tvDate = finder.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
        target.ivLocation = finder.findRequiredViewAsType(source, R.id.ivLocation, "field 'ivLocation'", ImageView.class);
        target.ivPhotoCamara = finder.findRequiredViewAsType(source, R.id.ivPhotoCamara, "field 'ivPhotoCamara'", ImageView.class);
        target.tvTime = finder.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
        target.edtInfo = finder.findRequiredViewAsType(source, R.id.edtInfo, "field 'edtInfo'", EditText.class);
        target.llType = finder.findRequiredViewAsType(source, R.id.llType, "field 'llType'", LinearLayout.class);
        // ivCarCheckBox is requested as a plain ImageView, not as a checkbox class.
        target.ivCarCheckBox = finder.findRequiredViewAsType(source, R.id.ivCarCheckBox, "field 'ivCarCheckBox'", ImageView.class);
        target.tvTA = finder.findRequiredViewAsType(source, R.id.tvTA, "field 'tvTA'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Throws on a second call, when this.target is already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.ivLeft = null;
        target.tvPublish = null;
        target.tvType = null;
        target.tvAddress = null;
        target.tvAA = null;
        target.tvDate = null;
        target.ivLocation = null;
        target.ivPhotoCamara = null;
        target.tvTime = null;
        target.edtInfo = null;
        target.llType = null;
        target.ivCarCheckBox = null;
        target.tvTA = null;
        this.target = null;
    }
}
