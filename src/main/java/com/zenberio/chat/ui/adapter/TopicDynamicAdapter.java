/*
 * Shows topics from item_topic as a name over a background picture loaded through
 * ImageLoader.loadRounded, with taps on ll_topic reported as child clicks.
 */
package com.zenberio.chat.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenberio.chat.R;
import com.zenberio.chat.ui.entity.TopicEntity;
import com.zenberio.chat.utils.ImageLoader;

import java.util.List;

/**
 * @class describe：<动态Topic Adapter>
 */
public class TopicDynamicAdapter extends BaseQuickAdapter<TopicEntity.DataBean, BaseViewHolder> {


    public TopicDynamicAdapter(List<TopicEntity.DataBean> listBean){
        super(R.layout.item_topic, listBean);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicEntity.DataBean item) {
        helper.setText(R.id.item_topic_tv,item.getName());
        // mContext is passed for both context arguments, and the picture is reloaded on every
        // bind, so recycled rows show their current item.
        ImageLoader.loadRounded(mContext, mContext,item.getBgPic(),(ImageView) helper.getView(R.id.item_topic_iv),5);
        helper.addOnClickListener(R.id.ll_topic);
    }
}
