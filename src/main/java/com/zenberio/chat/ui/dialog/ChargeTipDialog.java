/*
 * A CustomViewDialog with nothing added; the caller provides the content view and the theme.
 */
package com.zenberio.chat.ui.dialog;

import android.content.Context;
import android.view.View;

/**
 * "Top up?" prompt (dialog_charge_select_tip).
 */
public class ChargeTipDialog extends CustomViewDialog {

    public ChargeTipDialog(Context context, View content, int themeResId) {
        super(context, content, themeResId);
    }
}
