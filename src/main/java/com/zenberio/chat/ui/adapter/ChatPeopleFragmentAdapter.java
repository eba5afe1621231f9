/*
 * Binds invitation entries to item_navappoint_recycler rows. convert turns the creation time into
 * a relative "ago" label and fills the text fields. It keeps a per-entry distance in
 * PreferenceUtils so the value stays the same across rebinds and restarts. It also loads the head
 * photo, lets a stored address override the entity address, and styles the invite button from a
 * stored accepted flag. The click listeners for the button, the head photo and the whole row are
 * registered here, and the host handles them through BaseQuickAdapter's child-click callback.
 */
package com.zenberio.chat.ui.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zenberio.chat.R;
import com.zenberio.chat.ui.entity.ChatPeopleEntity;
import com.zenberio.chat.utils.AppUtils;
import com.zenberio.chat.utils.ElapsedTime;
import com.zenberio.chat.utils.PreferenceUtils;
import com.zenberio.chat.utils.TimeUtils;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Random;

public class ChatPeopleFragmentAdapter extends BaseQuickAdapter<ChatPeopleEntity, BaseViewHolder> {

    public ChatPeopleFragmentAdapter(List<ChatPeopleEntity> data) {
        super(R.layout.item_navappoint_recycler, data);
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, ChatPeopleEntity entity) {
        FirebaseAnalytics.getInstance(mContext);
        String createTime = entity.getCreateTime();
        ElapsedTime time =null;
        // An empty creation time leaves time null, so the row's time label stays an empty string.
        if (!TextUtils.isEmpty(createTime)) {
            time= TimeUtils.getElapsedTime(createTime);
        }
        String timeInfo = "" ;
        //时间显示
        if (time !=null){
            // The first matching unit wins, and integer division is used throughout: 400 days
            // gives "1" years, 45 days gives "1" months, 0 days and 3 hours gives "3" hours, and
            // under two minutes falls through to the R.string.gg text.
            if (time.getDays() >= 365) {
                timeInfo = (time.getDays() /365) + " " +mContext.getResources().getString(R.string.y_ago) + "";
            } else if (time.getDays() >= 30) {
                timeInfo = (time.getDays() /30) + " " +mContext.getResources().getString(R.string.m_ago) + "";
            } else if (time.getDays() >= 1) {
                timeInfo = (time.getDays()) + " " +mContext.getResources().getString(R.string.d_ago) + "";
            } else if (time.getHours() >= 1) {
                timeInfo = (time.getHours()) + " " +mContext.getResources().getString(R.string.h_ago) + "";
            } else if(time.getMinutes() >= 2){
                timeInfo = (time.getMinutes()) +" "+ mContext.getResources().getString(R.string.min_age)+"";
            } else {
                timeInfo =" "+  mContext.getResources().getString(R.string.gg);
            }
        }
        baseViewHolder.setText(R.id.tvName, entity.getName())
                .setText(R.id.tvAge, entity.getAge()+"")
                .setText(R.id.tvIntroduce, entity.getContent())
                .setText(R.id.tvDateTime, entity.getTime())
                .setText(R.id.leadTime, timeInfo)
                .setText(R.id.tvForMoney, entity.getForMoney())
                .addOnClickListener(R.id.btnMyCommissioned)//已邀请btn的点击事件
                .addOnClickListener(R.id.ivHeadPhoto)  //用户头像的点击事件
                .addOnClickListener(R.id.llayout);  //条目的点击事件

        ImageView headphoto = baseViewHolder.getView(R.id.ivHeadPhoto);
        // "what" marks a distance that is not yet stored under "appoint_<name>km<createTime>".
        // When it is missing, a value from 4.0 to 19.0 is made (nextInt(16) gives 0–15), formatted
        // as "0.0" plus "km" (for example 9 gives "13.0km"), stored and then read back, so later
        // binds of the same entry show the same distance.
        if(!TextUtils.equals(PreferenceUtils.getString(mContext,"appoint_"+entity.getName()+"km"+entity.getCreateTime(),"what"),"what")) {
            baseViewHolder.setText(R.id.tvDistance, PreferenceUtils.getString(mContext, "appoint_" + entity.getName() + "km"+entity.getCreateTime(), "what"));
        }else {
            DecimalFormat decimalFormat=new DecimalFormat("0.0");
            String  strkm=decimalFormat.format(4.0F+ new Random().nextInt(16));
            PreferenceUtils.putString(mContext, "appoint_" + entity.getName() + "km"+entity.getCreateTime(), strkm + "km");
            baseViewHolder.setText(R.id.tvDistance, PreferenceUtils.getString(mContext, "appoint_" + entity.getName() + "km"+entity.getCreateTime(), "what"));
        }
        // With no photo, the head image goes back to the layout's default.
        if (entity.getPhoto()!=null){
            Log.i("2020年12月9日头像", "convert: "+entity.getPhoto());
            AppUtils.loadImage(headphoto, mContext, entity.getPhoto());
        }else {
            // Clearing the Glide request first keeps an earlier load for a recycled view from
            // landing on this row over the default image.
            Glide.clear(headphoto);
            headphoto.setImageResource(R.drawable.img_060);
        }
        Button mybtn = baseViewHolder.getView(R.id.btnMyCommissioned);

        // A non-empty address stored under "location_<userid>_<createTime>" replaces the entity's
        // address.
        String address=PreferenceUtils.getString(this.mContext,"location_"+entity.getUserid()+"_"+entity.getCreateTime(),"");
        if(address.equals("")) {
            baseViewHolder.setText(R.id.tvAddress, entity.getAddress());
        }else {
            baseViewHolder.setText(R.id.tvAddress,address);
        }
         // The key joins userid and createTime with no separator between them.
         boolean accepted = PreferenceUtils.getBoolean(mContext, "answer_" + entity.getUserid()+entity.getCreateTime(), false);
        if (accepted) {
            // The cast applies to getTimeValue's result before the division, so a time value of
            // 100 gives 100 / 40 = 2, and 3 is stored under "appoint_index_<userid>".
            int appointIndex = (int) TimeUtils.getTimeValue(entity.getCreateTime()) / 40;
            PreferenceUtils.putInt(mContext, "appoint_index_" + entity.getUserid(), appointIndex+1);
            // Accepted invitations get a gray background with light text; the other branch shows a
            // red button with white text that invites acceptance.
            mybtn.setBackgroundResource(R.drawable.bg_gray_two_round);
            mybtn.setText("Sudah setuju");
            mybtn.setTextColor(ContextCompat.getColor(mContext, R.color.gray_e8));
        }else {
            mybtn.setBackgroundResource(R.drawable.btn_red_five_round);
            mybtn.setText("Terima undangan");
            mybtn.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        }
    }

}
