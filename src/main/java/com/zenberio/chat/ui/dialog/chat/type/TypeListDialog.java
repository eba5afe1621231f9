/*
 * A ListDialog filled at construction with the date type names from AppUtils.getTypeList and shown
 * at content height. It swaps in MarryTypeDialogAdapter for the rows. The inherited build calls
 * createAdapter, so the override takes effect there.
 */
package com.zenberio.chat.ui.dialog.chat.type;

import android.content.Context;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenberio.chat.ui.adapter.MarryTypeDialogAdapter;
import com.zenberio.chat.ui.dialog.picker.ListDialog;
import com.zenberio.chat.utils.AppUtils;

import java.util.List;

/**
 * The list of date types, each with its icon; reports the chosen type's name.
 */
public class TypeListDialog extends ListDialog {

    public TypeListDialog(Context context) {
        super(context);
        setItems(AppUtils.getTypeList(), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Same as setItemSelectListener; the listener receives the tapped type's name string.
     */
    public void setTypeSelectListener(ItemSelectListener listener) {
        setItemSelectListener(listener);
    }

    @Override
    protected BaseQuickAdapter<String, BaseViewHolder> createAdapter(List<String> items) {
        return new MarryTypeDialogAdapter(items);
    }
}
