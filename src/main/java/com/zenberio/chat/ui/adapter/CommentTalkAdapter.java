/*
 * Binds each comment-talk entry to a list row, filling in the photo, name, message, a relative
 * time label and a count. For the user's own entries the row shows the real message and the
 * avatar. For other users it keeps a fixed resource string in place of the message, halves the
 * name and loads the photo blurred and cut into a circle. The time label uses the largest whole
 * unit that fits.
 */
package com.zenberio.chat.ui.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenberio.chat.R;
import com.zenberio.chat.ui.entity.CommentTalkEntity;
import com.zenberio.chat.utils.AppUtils;
import com.zenberio.chat.utils.ElapsedTime;
import com.zenberio.chat.utils.TimeUtils;

import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class CommentTalkAdapter extends BaseQuickAdapter<CommentTalkEntity, BaseViewHolder> {

    public CommentTalkAdapter(List<CommentTalkEntity> data) {
        super(R.layout.item_comment_talk_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CommentTalkEntity entity) {
        String talkName = entity.getTalkName();
        // This is the default text for other users' rows; only the user's own entries replace it
        // with the real message.
        String msgText = mContext.getResources().getString(R.string.qqh);
        final ImageView ivPhoto = helper.getView(R.id.ivTalkPhoto);

        if (entity.isSelf()) {
            msgText = entity.getMsg();
            AppUtils.loadAvatar(ivPhoto, mContext,entity.getTalkPhoto());
        } else {
            // Other users get a shortened name and a blurred, circular photo
            talkName = talkName.substring(0, talkName.length() / 2) + "***";
            Glide.with(mContext)
                    .load(entity.getTalkPhoto())
                    .asBitmap()
                    .centerCrop()
                    .transform(new BlurTransformation(mContext, 14, 4))
                    .into(new BitmapImageViewTarget(ivPhoto) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            ivPhoto.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }

        // If this returns null, the time label stays empty.
        ElapsedTime et = TimeUtils.elapsedSince(entity.getDate());
        String elapsedTime = "";
        if (et != null) {
            // Units are checked from largest to smallest, using integer division: 400 days gives
            // "1" plus the year suffix, and 45 days gives "1" plus the month suffix.
            if (et.days() >= 365) {
                elapsedTime += (et.days() / 365) + mContext.getResources().getString(R.string.y_ago);
            } else if (et.days() >= 30) {
                elapsedTime += (et.days() / 30) + mContext.getResources().getString(R.string.m_ago);
            } else if (et.days() >= 1) {
                elapsedTime += et.days() + mContext.getResources().getString(R.string.d_ago);
            } else if (et.hours() >= 1) {
                elapsedTime += et.hours() + mContext.getResources().getString(R.string.h_ago);
            } else {
                // Under one hour, anything below 2 minutes shows a single fixed string with no
                // number.
                if (et.minutes() < 2) {
                    elapsedTime += mContext.getResources().getString(R.string.gg);
                } else {
                    // Minutes are rounded up to fixed steps below 45
                    if (et.minutes() < 10) {
                        elapsedTime += "10 ";
                    } else if (et.minutes() < 20) {
                        elapsedTime += "20 ";
                    } else if (et.minutes() < 25) {
                        elapsedTime += "25 ";
                    } else if (et.minutes() < 30) {
                        elapsedTime += "30 ";
                    } else if (et.minutes() < 45) {
                        elapsedTime += "45 ";
                    } else {
                        elapsedTime += et.minutes()+" ";
                    }
                    elapsedTime += mContext.getResources().getString(R.string.min_age);
                }
            }
        }

        helper.setText(R.id.tvTalkTime, elapsedTime)
                .setText(R.id.tvTalkName, talkName)
                .setText(R.id.tvTalkNumber, mContext.getResources().getString(R.string.bunlid)+" "+entity.getTalkCount())
                .setText(R.id.msg, msgText);

        // A new listener is set on every bind, replacing the one from the row's previous entry;
        // tapping the user's own photo does nothing.
        ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!entity.isSelf()) {
                    Toast.makeText(mContext, R.string.nopermission, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
}
