/*
 * Bottom picker listing "35kg" through "150kg". It reports the tapped weight as an int and scrolls
 * to the current weight on opening.
 */
package com.zenberio.chat.ui.dialog.chat;

import android.content.Context;

import com.zenberio.chat.R;
import com.zenberio.chat.ui.dialog.PickerDialog;

/**
 * Weight in kg, from 35 to 150, opened at the current weight.
 */
public class WeightPickerDialog extends PickerDialog {

    private static final int MIN = 35;

    public interface WeightSelectListener {
        void onWeightSelected(int weight);
    }

    public WeightPickerDialog(Context context, final WeightSelectListener listener, int current) {
        super(context, R.style.transparentFrameWindowStyle,
                (parent, view, position, id) -> listener.onWeightSelected(MIN + position), range(MIN, 150, "kg"));
        listView.setSelection(current - MIN);
    }
}
