/*
 * Lists topics from item_topic_list with their name and a count label, reporting taps on the row
 * as child clicks.
 */
package com.zenberio.chat.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenberio.chat.R;
import com.zenberio.chat.ui.entity.TopicEntity;

import java.util.List;

/**
 * @class describe：<Topic 列表数据>
 */
public class TopicListAdapter extends BaseQuickAdapter<TopicEntity.DataBean, BaseViewHolder> {

    public TopicListAdapter(List<TopicEntity.DataBean> listBean){
        super(R.layout.item_topic_list, listBean);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicEntity.DataBean item) {
        // The count is followed by " Dinamika", so 12 shows as "12 Dinamika".
        helper.setText(R.id.item_topic_list_topic,item.getName())
              .setText(R.id.item_topic_list_number,item.getCount()+" Dinamika")
              .addOnClickListener(R.id.item_ll_topic);
    }
}
