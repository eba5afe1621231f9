/*
 * A CustomViewDialog with nothing added; it takes an Activity as context together with the
 * caller's content view and theme.
 */
package com.zenberio.chat.ui.dialog;

import android.app.Activity;
import android.view.View;

/**
 * "Leave top-up?" prompt of the coin sheet (dialog_charge_exit_tip).
 */
public class ExitTipDialog extends CustomViewDialog {

    public ExitTipDialog(Activity activity, View content, int themeResId) {
        super(activity, content, themeResId);
    }
}
