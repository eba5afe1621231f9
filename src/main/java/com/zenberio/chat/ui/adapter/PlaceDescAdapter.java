/*
 * Shows a place description as a sequence of text paragraphs and images. The layout for each row
 * is chosen by the item type registered in the constructor.
 */
package com.zenberio.chat.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenberio.chat.R;
import com.zenberio.chat.ui.app.ChatApplication;
import com.zenberio.chat.ui.entity.PlaceDescEntity;

import java.util.List;

public class PlaceDescAdapter extends BaseMultiItemQuickAdapter<PlaceDescEntity, BaseViewHolder> {
    public PlaceDescAdapter(List<PlaceDescEntity> result) {
        super(result);
        // 1: text item, 2: image item
        addItemType(PlaceDescEntity.TEXT, R.layout.item_text_place_layout);
        addItemType(PlaceDescEntity.IMG, R.layout.item_img_place_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlaceDescEntity item) {

        switch (helper.getItemViewType()) {
            // For image rows, contentText holds the image source, which Glide loads as a bitmap
            // using the application instance.
            case PlaceDescEntity.IMG:
                Glide.with(ChatApplication.getInstance()).load(item.getContentText()).asBitmap().into(((ImageView) helper.getView(R.id.ivImg)));

                break;
            case PlaceDescEntity.TEXT:
                // Non-empty text is trimmed and prefixed with two full-width spaces as a paragraph
                // indent; empty or null text is set unchanged.
                helper.setText(R.id.tvText, !TextUtils.isEmpty(item.getContentText()) ? "　　" + item.getContentText().trim() : item.getContentText());

                break;
        }

    }
}
