/*
 * Builds a bottom sheet in code: a balance line, then one row per gift. The balance is the "coin"
 * preference, read once when the dialog is constructed. Tapping a row always dismisses the sheet.
 * The coin count is then compared with the gift's price, and the tap either goes to the listener
 * or opens a ChargeDialog instead.
 */
package com.zenberio.chat.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenberio.chat.R;
import com.zenberio.chat.utils.PreferenceUtils;

/**
 * Bottom sheet of gifts with their price in coins. A gift the balance covers is reported to the
 * listener, which deducts the coins and records the gift; otherwise the coin sheet opens.
 */
public class GiftDialog extends Dialog {

    private static final String[] GIFTS = {"Mawar", "Cokelat", "Kue", "Cincin", "Mobil sport"};
    /**
     * Parallel to GIFTS by index: "Kue" costs 50, so both arrays must keep the same length and
     * order.
     */
    private static final int[] PRICES = {10, 20, 50, 100, 500};

    public interface GiftSelectListener {
        void onGiftSelected(String gift, int price);
    }

    public GiftDialog(final Activity activity, final GiftSelectListener listener) {
        super(activity, R.style.gift_style_dialog);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        // Read only here, so neither the displayed balance nor the price check sees changes made
        // while the sheet is open.
        final int coin = PreferenceUtils.getInt(activity.getApplicationContext(), "coin", 0);
        TextView balance = new TextView(activity);
        balance.setPadding(padding, padding, padding, padding);
        balance.setText("Koin: " + coin);
        root.addView(balance);
        for (int i = 0; i < GIFTS.length; i++) {
            final String gift = GIFTS[i];
            final int price = PRICES[i];
            TextView item = new TextView(activity);
            item.setPadding(padding, padding, padding, padding);
            item.setText(gift + "  " + price + " Koin");
            item.setOnClickListener(v -> {
                dismiss();
                // A strict comparison, so a balance equal to the price is enough. With 30 coins,
                // "Kue" at 50 opens the coin sheet, while "Cokelat" at 20 goes to the listener.
                if (coin < price) {
                    new ChargeDialog(activity).show();
                } else {
                    listener.onGiftSelected(gift, price);
                }
            });
            root.addView(item);
        }
        setContentView(root);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
