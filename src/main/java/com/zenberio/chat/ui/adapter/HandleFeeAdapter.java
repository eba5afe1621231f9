/*
 * Lists HandFeeEntity rows in the item_fee_recycler layout, binding each name to nameText and its
 * info to infoText, with no click handling.
 */
package com.zenberio.chat.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenberio.chat.R;
import com.zenberio.chat.ui.entity.HandFeeEntity;

import java.util.List;

public class HandleFeeAdapter extends BaseQuickAdapter<HandFeeEntity, BaseViewHolder> {
    public HandleFeeAdapter(List<HandFeeEntity> result) {
        super(R.layout.item_fee_recycler, result);
    }

    @Override
    protected void convert(BaseViewHolder helper, HandFeeEntity item) {
        helper.setText(R.id.nameText, item.getName())
                .setText(R.id.infoText, item.getInfo());

    }
}
