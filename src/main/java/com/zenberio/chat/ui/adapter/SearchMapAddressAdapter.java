/*
 * Shows map search results with name and address text and a check icon for the selected result;
 * taps on the row container go to the child click listener.
 */
package com.zenberio.chat.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenberio.chat.R;
import com.zenberio.chat.ui.entity.SearchMapAddressEntity;

/**
 * @class describe：<地图搜索结果>
 */
public class SearchMapAddressAdapter extends BaseQuickAdapter<SearchMapAddressEntity, BaseViewHolder> {


    @Override
    protected void convert(BaseViewHolder helper, SearchMapAddressEntity item) {
        helper.addOnClickListener(R.id.llSearchMap)
                .setText(R.id.tvMapName,item.getName())
                .setText(R.id.tvMapAddress,item.getAddress());

        // The icon's visibility is set on every bind, so recycled rows follow isSelect.
        helper.setVisible(R.id.ivClick,item.isSelect());
    }

    /**
     * Starts with no data, so rows only appear after items are supplied through the adapter's data
     * methods.
     */
    protected SearchMapAddressAdapter() {
        super(R.layout.item_search_map_address);
    }
}
