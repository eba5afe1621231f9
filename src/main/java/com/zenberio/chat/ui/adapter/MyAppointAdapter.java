/*
 * Lists comment threads with an avatar, name, comment count, message and relative time label. The
 * label uses the same buckets as the post feed: whole 365-day and 30-day divisions for years and
 * months, then days, then hours, then gg below 2 minutes, and minutes otherwise. Avatar taps go to
 * the child-click listener.
 */
package com.zenberio.chat.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenberio.chat.R;
import com.zenberio.chat.ui.entity.DateBeanCommentEntity;
import com.zenberio.chat.utils.AppUtils;
import com.zenberio.chat.utils.ElapsedTime;
import com.zenberio.chat.utils.TimeUtils;

import java.util.List;

public class MyAppointAdapter extends BaseQuickAdapter<DateBeanCommentEntity, BaseViewHolder> {
    public MyAppointAdapter(List<DateBeanCommentEntity> result) {
        super(R.layout.item_comment_talk_me_layout, result);
    }

    @Override
    protected void convert(BaseViewHolder helper, DateBeanCommentEntity item) {

        String time = "";

        // A null createTime leaves the label empty. Otherwise the time is passed through
        // formatTime before getElapsed measures it.
        if (item.getCreateTime() != null) {
            ElapsedTime elapsed = TimeUtils.getElapsed(TimeUtils.formatTime(item.getCreateTime()));
            if (elapsed != null) {
                if (elapsed.getDays() >= 365) {
                    time = elapsed.getDays() / 365 + " " + mContext.getResources().getString(R.string.y_ago);
                } else if (elapsed.getDays() >= 30) {
                    // For example, 90 days gives 90 / 30 = 3, so the label is "3 " plus m_ago.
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
        }

        ImageView ivPhoto = helper.getView(R.id.ivTalkPhoto);
        helper.setText(R.id.tvTalkTime, time)
                .setText(R.id.tvTalkName, item.getName())
                .setText(R.id.tvTalkNumber, mContext.getResources().getString(R.string.bunlid) + " " + item.getCommentCount())
                .setText(R.id.msg, item.getContent())
                .addOnClickListener(R.id.ivTalkPhoto);

        AppUtils.loadAvatar(ivPhoto,mContext,item.getPhoto());

    }
}
