/*
 * Shows a fixed list of careers in a PickerDialog. The tapped career is wrapped in a single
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
 * One career; reported as a one-label list.
 */
public class CareerPickerDialog extends PickerDialog {

    private static final List<String> CAREERS = Arrays.asList("Manajer", "Pengusaha", "Pegawai kantor", "Guru",
            "Dokter", "Insinyur", "Programmer", "Desainer", "Mahasiswa", "Lainnya");

    public interface CareerSelectListener {
        void onCareerSelected(List<LabelBean> careers);
    }

    public CareerPickerDialog(Context context, final CareerSelectListener listener) {
        // The LabelBean receives the career name and its list position, so "Guru" goes out as
        // ("Guru", 3). singletonList returns a list the listener cannot modify.
        super(context, R.style.transparentFrameWindowStyle, (parent, view, position, id) ->
                listener.onCareerSelected(Collections.singletonList(new LabelBean(CAREERS.get(position), position))),
                CAREERS);
    }
}
