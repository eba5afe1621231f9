/*
 * Binds each post row in a feed list. convert fills the header from the signed-in user's stored
 * userName, photoUrl and age preferences rather than from the item, so every row shows the same
 * author and avatar. It then fills the content, the optional image, a relative time label and the
 * comment count from the item. Taps on ll_dynamic are reported through the adapter's child-click
 * listener.
 */
package com.zenberio.chat.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenberio.chat.R;
import com.zenberio.chat.ui.entity.DynamicListEntity;
import com.zenberio.chat.utils.AppUtils;
import com.zenberio.chat.utils.ElapsedTime;
import com.zenberio.chat.utils.ImageLoader;
import com.zenberio.chat.utils.PreferenceUtils;
import com.zenberio.chat.utils.TimeUtils;

import java.util.List;

public class DynamicListAdapter extends BaseQuickAdapter<DynamicListEntity.DataBean, BaseViewHolder> {
    public DynamicListAdapter(List<DynamicListEntity.DataBean> result) {
        super(R.layout.item_dynamic_recycler_layout, result);

    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicListEntity.DataBean item) {

        // The three profile values are read from preferences on every bind, and a missing key
        // gives an empty string.
        String userName = PreferenceUtils.getString(mContext.getApplicationContext(), "userName", "");

        String photo = PreferenceUtils.getString(mContext.getApplicationContext(), "photoUrl", "");

        String age = PreferenceUtils.getString(mContext.getApplicationContext(), "age", "");

        ImageView ivDynamicPhoto = helper.getView(R.id.ivDynamicPhoto);
        AppUtils.loadAvatar(ivDynamicPhoto, mContext, photo);

        helper.setText(R.id.tvDynamicName, userName)
                .setText(R.id.tvDynamicAge, age)
                .setText(R.id.tvDynamicContent, item.getContent());

        ImageView itemIv = helper.getView(R.id.item_iv);

        // item_iv is only visible when the post has a photo URL; an empty URL hides it.
        if (!TextUtils.isEmpty(item.getPhotoUrl())) {
            itemIv.setVisibility(View.VISIBLE);
            ImageLoader.load(mContext, item.getPhotoUrl(), itemIv);
        } else {
            itemIv.setVisibility(View.GONE);
        }

        String time = "";
        // If getElapsed returns null, the time label stays empty.
        ElapsedTime elapsed = TimeUtils.getElapsed(item.getCreateTime());
        if (elapsed != null) {

            // Buckets are tested from the largest unit down, using integer division: 400 days
            // shows 1 plus y_ago, 45 days shows 1 plus m_ago, 3 days shows 3 plus d_ago, and
            // anything under a day falls through to hours.
            if (elapsed.getDays() >= 365) {
                time = elapsed.getDays() / 365 + " " + mContext.getResources().getString(R.string.y_ago);
            } else if (elapsed.getDays() >= 30) {
                time = elapsed.getDays() / 30 + " " + mContext.getResources().getString(R.string.m_ago);

            } else if (elapsed.getDays() >= 1) {
                time = elapsed.getDays() + " " + mContext.getResources().getString(R.string.d_ago);
            } else if (elapsed.getHours() >= 1) {

                time = elapsed.getHours() + " " + mContext.getResources().getString(R.string.h_ago);

            } else if (elapsed.getMinutes() < 2) {
                time = " " + mContext.getResources().getString(R.string.gg);
            } else {
                time = elapsed.getMinutes() + " " + mContext.getResources().getString(R.string.min_age);

            }
        }

        // getCommentList() must not return null, because its size is read directly.
        helper.setText(R.id.tv_number, "" + item.getCommentList().size());

        helper.setText(R.id.time, time)
                .addOnClickListener(R.id.ll_dynamic);

    }
}
