/*
 * Shows heights as a generated list, with the text built by range(MIN, 220, "cm"), opened at the
 * user's current height. A tapped position is turned back into centimetres by adding MIN.
 */
package com.zenberio.chat.ui.dialog;

import android.content.Context;

import com.zenberio.chat.R;

/**
 * Height in cm, from 140 to 220, opened at the current height.
 */
public class HeightPickerDialog extends PickerDialog {

    private static final int MIN = 140;

    public interface HeightSelectListener {
        void onHeightSelected(int height);
    }

    public HeightPickerDialog(Context context, final HeightSelectListener listener, int current) {
        super(context, R.style.transparentFrameWindowStyle,
                (parent, view, position, id) -> listener.onHeightSelected(MIN + position), range(MIN, 220, "cm"));
        // Converts the current height into a list position: 175 cm selects position 35, and
        // position p reports 140 + p. Values below 140 give a negative selection.
        listView.setSelection(current - MIN);
    }
}
