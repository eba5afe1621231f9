/*
 * Lists Address search results, showing each feature name as the title and the first address line
 * as the snippet.
 */
package com.zenberio.chat.ui.adapter;

import android.location.Address;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenberio.chat.R;

import java.util.List;

public class MapSearchAdapter extends BaseQuickAdapter<Address, BaseViewHolder> {
    public MapSearchAdapter(List<Address> result) {
        super(R.layout.item_search_map, result);
    }

    @Override
    protected void convert(BaseViewHolder helper, Address item) {


        helper.setText(R.id.title, item.getFeatureName())
                .setText(R.id.snippet, "" + item.getAddressLine(0));
    }
}
