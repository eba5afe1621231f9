/*
 * Shows GirlBean entries from item_video_recycler with a photo, a name and, for one data type, a
 * distance label. convert runs for each row, and taps on the photo or on ll_queryApp go to the
 * adapter's child click listener.
 */
package com.zenberio.chat.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenberio.chat.R;
import com.zenberio.chat.model.entity.GirlBean;
import com.zenberio.chat.ui.app.ChatApplication;

import java.util.List;

public class VideoListAdapter extends BaseQuickAdapter<GirlBean, BaseViewHolder> {

    /**
     * Only the list goes to BaseQuickAdapter; the activity argument is not kept.
     */
    public VideoListAdapter(List<GirlBean> girls, Activity activity) {
        super(R.layout.item_video_recycler,girls);
    }

    @Override
    protected void convert(BaseViewHolder holder, GirlBean item) {
        // An empty photo URL skips loading, so the ImageView keeps whatever it showed before.
        if (!TextUtils.isEmpty(item.getPhotoUrl())){
            Glide.with(ChatApplication.getInstance()).load(item.getPhotoUrl()).asBitmap()
                    .into((ImageView) holder.getView(R.id.iv_url));
        }
        // Only dataType 2 shows the distance, e.g. a distance of 3 shows as "3km"; any other type
        // hides the label.
        if(item.getDataType() == 2) {
            holder.setVisible(R.id.location,true);
            holder.setText(R.id.location,item.getDistance() + "km");
        }else{
            holder.setVisible(R.id.location,false);
        }

        holder.setText(R.id.name,item.getName());

        // Both views report their taps as child clicks.
        holder.addOnClickListener(R.id.iv_url)
        .addOnClickListener(R.id.ll_queryApp);
    }
}
