/*
 * Base for single-choice pickers: a white ListView of strings pinned to the bottom of the window,
 * full width and as tall as its rows. A tap dismisses the dialog and then forwards the raw click
 * to the listener, so subclasses map the position back to a value. The protected listView lets
 * subclasses scroll to a starting row after construction. Touching outside cancels without
 * reporting anything.
 */
package com.zenberio.chat.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of text options at the bottom of the screen. A tap closes the dialog and reports the
 * option to the listener.
 */
public class PickerDialog extends Dialog {

    public interface PickerItemListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    protected final ListView listView;

    public PickerDialog(Context context, int themeResId, final PickerItemListener listener, List<String> items) {
        super(context, themeResId);
        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            listener.onItemClick(parent, view, position, id);
        });
        setContentView(listView);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The numbers from..to, each followed by unit ("150cm").
     */
    protected static List<String> range(int from, int to, String unit) {
        List<String> items = new ArrayList<>();
        // Both ends are included: range(35, 150, "kg") gives 116 items, "35kg" to "150kg", and
        // item i holds from + i. If from is greater than to, the list is empty.
        for (int i = from; i <= to; i++) {
            items.add(i + unit);
        }
        return items;
    }
}
