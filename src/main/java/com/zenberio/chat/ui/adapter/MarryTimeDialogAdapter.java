/*
 * Lists plain strings in a dialog, one per row in timeText. Row taps are reported through the
 * child-click listener registered on timell.
 */
package com.zenberio.chat.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenberio.chat.R;

import java.util.List;

public class MarryTimeDialogAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public MarryTimeDialogAdapter(List<String> result) {
        super(R.layout.item_marry_time_dialog, result);
    }

    @Override
    protected void convert(BaseViewHolder helper, String s) {

        helper.setText(R.id.timeText, s)
                .addOnClickListener(R.id.timell);
    }
}
