/*
 * Binds a payment list that mixes section title rows with option rows, telling them apart by each
 * entity's isTitle flag.
 */
package com.zenberio.chat.ui.adapter;

import android.util.Log;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenberio.chat.R;
import com.zenberio.chat.ui.entity.FourPayEntity;
import com.zenberio.chat.utils.ImageLoader;

import java.util.List;

public class PayAdapter extends BaseQuickAdapter<FourPayEntity, BaseViewHolder> {
    public PayAdapter(List<FourPayEntity> result) {
        super(R.layout.item_pay, result);
    }

    @Override
    protected void convert(BaseViewHolder helper, FourPayEntity item) {

        Log.i("2020年12月16日", "convert: "+item.getName()+"type"+item.getTitle()+"isTile"+item.isTitle());

        // Title rows show item_pay_title and hide ll_four. Other rows hide the title, show ll_four
        // and load the image and name.
        if (item.isTitle()){
            // Both branches set item_pay_title and ll_four, so a recycled view that last showed
            // the other kind of row is corrected.
            helper.setGone(R.id.item_pay_title, true);
            helper.setGone(R.id.ll_four, false);
            helper.setText(R.id.item_pay_title,item.getTitle());
        }else {
            helper.setGone(R.id.item_pay_title, false);
            helper.setGone(R.id.ll_four, true);
            // The option image is loaded from getBg through ImageLoader.loadBackground.
            ImageLoader.loadBackground(item.getBg(), ((ImageView) helper.getView(R.id.item_pay_img)));
            helper.setText(R.id.item_pay_name, item.getName());
        }
    }
}
