/*
 * Shows a fixed list of ten labels as a full-screen multiple-choice list with an OK button beneath
 * it. The ListView itself keeps the ticks. OK walks the label positions in order, builds a
 * LabelBean for each ticked one, closes the dialog and then hands the list to the listener.
 */
package com.zenberio.chat.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.LinearLayout;

import com.zenberio.chat.R;
import com.zenberio.chat.model.entity.LabelBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Several self-labels at once; "OK" reports the ticked ones in list order.
 */
public class LabelPickerDialog extends Dialog {

    /**
     * Order matters here. A label's index in this list is the number stored in its LabelBean, so
     * inserting or reordering entries changes the numbers reported for existing labels.
     */
    private static final List<String> LABELS = Arrays.asList("Humoris", "Romantis", "Dewasa", "Setia", "Ceria",
            "Pekerja keras", "Sabar", "Perhatian", "Mandiri", "Suka bertualang");

    public interface LabelSelectListener {
        void onLabelSelected(List<LabelBean> labels);
    }

    public LabelPickerDialog(Context context, final LabelSelectListener listener) {
        super(context, R.style.DialogTheme);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        final ListView listView = new ListView(context);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_multiple_choice, LABELS));
        // Height 0 with weight 1 lets the list take all the space left above the OK button.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        Button ok = new Button(context);
        ok.setText("OK");
        ok.setOnClickListener(v -> {
            List<LabelBean> labels = new ArrayList<>();
            SparseBooleanArray checked = listView.getCheckedItemPositions();
            // Walking LABELS rather than the tap order gives list order. Ticking Setia and then
            // Humoris reports Humoris with 0, then Setia with 3. SparseBooleanArray.get returns
            // false for positions never touched, so with nothing ticked an empty list is reported.
            for (int i = 0; i < LABELS.size(); i++) {
                if (checked.get(i)) {
                    labels.add(new LabelBean(LABELS.get(i), i));
                }
            }
            // The dialog closes before the listener runs, and OK always reports, even when the
            // list is empty.
            dismiss();
            listener.onLabelSelected(labels);
        });
        root.addView(ok);
        setContentView(root);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
