/*
 * Collects the options, a list height and a listener; build then makes a new bottom-anchored
 * Dialog holding a white RecyclerView of the options. Subclasses choose the row adapter by
 * overriding createAdapter. A selection dismisses the dialog and passes the option's string to the
 * listener. An outside touch dismisses the dialog with no call.
 */
package com.zenberio.chat.ui.dialog.picker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenberio.chat.R;
import com.zenberio.chat.ui.adapter.MarryTimeDialogAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a bottom list of options (date, time, payment ...). A tap on an option closes the list and
 * reports the option's text.
 */
public class ListDialog {

    public interface ItemSelectListener {
        void onItemSelected(String item);
    }

    private final Context context;
    private List<String> items = new ArrayList<>();
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private ItemSelectListener listener;

    public ListDialog(Context context) {
        this.context = context;
    }

    /**
     * @param height the list's height in px, or a ViewGroup.LayoutParams constant
     */
    public void setItems(List<String> items, int height) {
        // Call this before build. build gives the adapter this list, and a later selection reads
        // its position from this same field.
        this.items = items;
        this.height = height;
    }

    public void setItemSelectListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    protected BaseQuickAdapter<String, BaseViewHolder> createAdapter(List<String> items) {
        return new MarryTimeDialogAdapter(items);
    }

    /**
     * Each call makes a separate Dialog, so either build once per showing or keep the returned
     * instance.
     */
    public Dialog build() {
        final Dialog dialog = new Dialog(context, R.style.my_dialog);
        RecyclerView list = new RecyclerView(context);
        list.setBackgroundColor(Color.WHITE);
        list.setLayoutManager(new LinearLayoutManager(context));
        BaseQuickAdapter<String, BaseViewHolder> adapter = createAdapter(items);
        // An item-child listener fires only for row views that the adapter registers as clickable
        // children, not for a tap on the row's bare background.
        adapter.setOnItemChildClickListener((quickAdapter, view, position) -> {
            dialog.dismiss();
            listener.onItemSelected(items.get(position));
        });
        list.setAdapter(adapter);
        // height sets the list's own height; for example, 600 px caps a long list, while the
        // window stays at the list's height.
        dialog.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }
}
