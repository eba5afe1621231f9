/*
 * Renders topic entries from item_topic_release as labels whose text color follows isClick.
 * BaseQuickAdapter calls convert for each row, and taps on the label go to the adapter's child
 * click listener.
 */
package com.zenberio.chat.ui.adapter;

import android.content.res.Resources;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenberio.chat.R;
import com.zenberio.chat.ui.entity.TopicEntity;

import java.util.List;

/**
 * @class describe：<动态Topic>
 */
public class ReleaseDynamicTopAdapter extends BaseQuickAdapter<TopicEntity.DataBean, BaseViewHolder> {

    public ReleaseDynamicTopAdapter(List<TopicEntity.DataBean> listBean){
        super(R.layout.item_topic_release, listBean);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicEntity.DataBean item) {
        helper.setText(R.id.item_release_tv,item.getName())
                .addOnClickListener(R.id.item_release_tv);

        TextView tvTopic = helper.getView(R.id.item_release_tv);
        Resources resources = mContext.getResources();
        // Items with isClick get gray_d4 and others gray_A4; the color is set on every bind, so a
        // recycled row follows its current item.
        tvTopic.setTextColor(item.isClick()?resources.getColor(R.color.gray_d4):resources.getColor(R.color.gray_A4));
    }
}
