/*
 * Shows each GirlBean as a row with its name and a photo loaded through ImageLoader, using one
 * item_dialog_lot layout per row.
 */
package com.zenberio.chat.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenberio.chat.R;
import com.zenberio.chat.model.entity.GirlBean;
import com.zenberio.chat.utils.ImageLoader;

import java.util.List;

public class DialogLotAdapter extends BaseQuickAdapter<GirlBean,BaseViewHolder>{


    public DialogLotAdapter(List<GirlBean> data) {
        super(R.layout.item_dialog_lot,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GirlBean item) {
        helper.setText(R.id.item_dialog_tv,item.getName());
        ImageLoader.load(mContext,item.getPhotoUrl(),((ImageView) helper.getView(R.id.item_dialog_iv)),20);
        // Taps on this child view go to the adapter's item-child click listener, not to a handler
        // set here.
        helper.addOnClickListener(R.id.item_lot_bx);
    }
}
