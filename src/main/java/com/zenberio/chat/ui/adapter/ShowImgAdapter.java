/*
 * Displays a list of image addresses, loading each into item_showimg_recycler_layout through
 * ImageLoader and reporting taps on the image as child clicks.
 */
package com.zenberio.chat.ui.adapter;

import android.app.Activity;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenberio.chat.R;
import com.zenberio.chat.utils.ImageLoader;

import java.util.List;

/**
 * @class describe：<显示图片列表>
 */
public class ShowImgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public ShowImgAdapter(List<String> listImg){
        super(R.layout.item_showimg_recycler_layout,listImg);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // mContext is cast to Activity, so the adapter's context must be an Activity or the cast
        // throws ClassCastException.
        ImageLoader.load(((Activity) mContext),
                item,
                (ImageView) helper.getView(R.id.ivshowImg));


        helper.addOnClickListener(R.id.ivshowImg);
    }
}
