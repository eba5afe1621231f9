/*
 * Base dialog that takes a theme and a view already inflated by the caller, then shows that view
 * as its content.
 */
package com.zenberio.chat.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * A dialog that shows a view the caller inflated; the caller wires its buttons.
 */
public class CustomViewDialog extends Dialog {

    public CustomViewDialog(Context context, View content, int themeResId) {
        // The theme is given to the constructor here, because it is applied when the dialog is
        // created.
        super(context, themeResId);
        setContentView(content);
    }
}
