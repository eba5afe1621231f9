/*
 * A CustomViewDialog that passes its content view and theme straight to the parent and adds no
 * behaviour of its own.
 */
package com.zenberio.chat.ui.dialog;

import android.content.Context;
import android.view.View;

/**
 * Version information prompt (dialog_version_tip).
 */
public class VersionTipDialog extends CustomViewDialog {

    public VersionTipDialog(Context context, View content, int themeResId) {
        super(context, content, themeResId);
    }
}
