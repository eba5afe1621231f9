/*
 * Binds place entries to item_chat_place rows for BaseQuickAdapter. convert hides the address when
 * it is empty and shows the title only when showTitle is true. It loads the place photo with
 * Glide, falling back to defult_bg on error, and sets the texts; both labels show the serial name.
 * The background image's clicks go to the host through BaseQuickAdapter's child-click callback.
 */
package com.zenberio.chat.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenberio.chat.R;
import com.zenberio.chat.ui.entity.ChatPlaceEntity;

public class ChatPlaceFragmentAdapter  extends BaseQuickAdapter<ChatPlaceEntity,BaseViewHolder> {
    private boolean showTitle;
    @Override
    protected void convert(BaseViewHolder helper, ChatPlaceEntity item) {
        if(TextUtils.isEmpty(item.getAddress())){
            // BaseQuickAdapter's setGone shows the view when the flag is true and sets it GONE
            // when false, so an empty address takes up no space.
            helper.setGone(R.id.tvPlaceAddress,false);
        }else{
            helper.setGone(R.id.tvPlaceAddress,true);
        }
       if( showTitle){
           helper.setGone(R.id.tvTitle,true);
       }else {
           helper.setGone(R.id.tvTitle,false);
       }
        ImageView background = helper.getView(R.id.ivPlaceBg);
        Glide.with(mContext).load(item.getPhoto()).dontAnimate().error(R.drawable.defult_bg).into(background);
        helper.setText(R.id.tvPlaceInfo,item.getSerialName())
                .setText(R.id.tvPlaceAddress,item.getAddress())
                .setText(R.id.tvTitle,item.getSerialName())
                .addOnClickListener(R.id.ivPlaceBg);
    }

    /**
     * No data list is passed, so items must be supplied later through BaseQuickAdapter's data
     * methods.
     */
    protected ChatPlaceFragmentAdapter() {
        super(R.layout.item_chat_place);
    }
}
