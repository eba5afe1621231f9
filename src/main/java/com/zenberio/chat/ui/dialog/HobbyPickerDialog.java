/*
 * Shows a fixed list of hobbies in a PickerDialog. The tapped hobby is wrapped in a single
 * LabelBean and reported through the listener as a one-element list.
 */
package com.zenberio.chat.ui.dialog;

import android.content.Context;

import com.zenberio.chat.R;
import com.zenberio.chat.model.entity.LabelBean;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * One hobby; reported as a one-label list.
 */
public class HobbyPickerDialog extends PickerDialog {

    private static final List<String> HOBBIES = Arrays.asList("Kebugaran", "Musik", "Film", "Membaca",
            "Sepak bola", "Traveling", "Game", "Memasak", "Fotografi", "Menyanyi");

    public interface HobbySelectListener {
        void onHobbySelected(List<LabelBean> hobbies);
    }

    public HobbyPickerDialog(Context context, final HobbySelectListener listener) {
        // The name and position become the LabelBean's arguments, so "Game" goes out as ("Game",
        // 6). The list has exactly one element and cannot be modified.
        super(context, R.style.transparentFrameWindowStyle, (parent, view, position, id) ->
                listener.onHobbySelected(Collections.singletonList(new LabelBean(HOBBIES.get(position), position))),
                HOBBIES);
    }
}
