/*
 * Shows a one-line text field prefilled with the current nickname and an OK button. The window
 * spans the full width and is only as tall as its content.
 */
package com.zenberio.chat.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenberio.chat.R;

/**
 * Edits the nickname, starting from the current one. "OK" with a non-blank name reports it.
 */
public class NamePickerDialog extends Dialog {

    public interface NameInputListener {
        void onNameInput(String name);
    }

    public NamePickerDialog(Context context, final NameInputListener listener, String current) {
        super(context, R.style.DialogTheme);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        final EditText input = new EditText(context);
        input.setSingleLine();
        input.setText(current);
        root.addView(input);
        Button ok = new Button(context);
        ok.setText("OK");
        ok.setOnClickListener(v -> {
            // Surrounding spaces are dropped before both the check and the report, so "  abc " is
            // reported as "abc". A field of only spaces does nothing, and the dialog stays open.
            String name = input.getText().toString().trim();
            if (name.length() > 0) {
                // Closing happens only on a non-blank name, and there is no separate cancel button
                // in this layout.
                dismiss();
                listener.onNameInput(name);
            }
        });
        root.addView(ok);
        setContentView(root);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
