/*
 * Lists type strings in the same row layout as the time dialog. It also shows ivType with an icon
 * chosen from the index that AppUtils.getTypeIndex returns for the string.
 */
package com.zenberio.chat.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenberio.chat.R;
import com.zenberio.chat.utils.AppUtils;

import java.util.List;

public class MarryTypeDialogAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public MarryTypeDialogAdapter(List<String> result) {

        super(R.layout.item_marry_time_dialog, result);
    }

    @Override
    protected void convert(BaseViewHolder helper, String s) {

        // ivType is made visible before the icon is chosen, so it stays visible even when no icon
        // is set below.
        helper.setText(R.id.timeText, s)
                .addOnClickListener(R.id.timell)
                .setVisible(R.id.ivType, true);

        int res = 0;

        // Indexes 0 to 9 each map to one drawable. Any other index returns without setting an
        // image, so the view keeps whatever a recycled row last showed. getTypeIndex is called
        // again for each comparison.
        if (AppUtils.getTypeIndex(s) == 0) {

            res = R.drawable.nh;
        } else if (AppUtils.getTypeIndex(s) == 1) {
            res = R.drawable.n6;
        } else if (AppUtils.getTypeIndex(s) == 2) {
            res = R.drawable.nx;
        } else if (AppUtils.getTypeIndex(s) == 3) {
            res = R.drawable.np;
        } else if (AppUtils.getTypeIndex(s) == 4) {
            res = R.drawable.ne;
        } else if (AppUtils.getTypeIndex(s) == 5) {
            res = R.drawable.sport;
        } else if (AppUtils.getTypeIndex(s) == 6) {
            res = R.drawable.mr;
        } else if (AppUtils.getTypeIndex(s) == 7) {
            res = R.drawable.nd;
        } else if (AppUtils.getTypeIndex(s) == 8) {
            res = R.drawable.ms;
        } else if (AppUtils.getTypeIndex(s) == 9) {
            res = R.drawable.ny;
        } else {
            return;
        }
        helper.setImageResource(R.id.ivType, res);
    }
}
