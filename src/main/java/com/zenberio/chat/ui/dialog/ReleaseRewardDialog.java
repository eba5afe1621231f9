/*
 * Builds a centred white column holding the title, a large reward text and an OK button. OK only
 * closes the dialog, and nothing is reported back to the caller. Both strings are shown as given,
 * and the window spans the screen width but wraps its height.
 */
package com.zenberio.chat.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenberio.chat.R;

/**
 * Reward popup: a title ("Login harian") over the reward ("Koin +10"), closed by "OK".
 */
public class ReleaseRewardDialog extends Dialog {

    public ReleaseRewardDialog(Context context, String title, String reward) {
        super(context, R.style.DialogTheme);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        root.addView(titleView);
        TextView rewardView = new TextView(context);
        // setTextSize(float) counts in scaled pixels, so the reward text grows with the user's
        // font setting.
        rewardView.setTextSize(24);
        rewardView.setText(reward);
        root.addView(rewardView);
        Button ok = new Button(context);
        ok.setText("OK");
        ok.setOnClickListener(v -> dismiss());
        root.addView(ok);
        setContentView(root);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
