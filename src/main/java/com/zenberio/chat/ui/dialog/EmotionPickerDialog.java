/*
 * Shows relationship statuses in a PickerDialog with the list scrolled to the current status, and
 * reports the text of the status the user taps.
 */
package com.zenberio.chat.ui.dialog;

import android.content.Context;

import com.zenberio.chat.R;

import java.util.Arrays;
import java.util.List;

/**
 * Relationship status, opened at the current one.
 */
public class EmotionPickerDialog extends PickerDialog {

    private static final List<String> EMOTIONS = Arrays.asList("Sendiri", "Pacaran", "Menikah", "Bercerai", "Rahasia");

    public interface EmotionSelectListener {
        void onEmotionSelected(String emotion);
    }

    public EmotionPickerDialog(Context context, final EmotionSelectListener listener, String current) {
        super(context, R.style.transparentFrameWindowStyle,
                (parent, view, position, id) -> listener.onEmotionSelected(EMOTIONS.get(position)), EMOTIONS);
        // listView belongs to PickerDialog and is ready once super returns. indexOf uses equals,
        // so current must match an entry exactly; otherwise -1 is passed on unchanged.
        listView.setSelection(EMOTIONS.indexOf(current));
    }
}
