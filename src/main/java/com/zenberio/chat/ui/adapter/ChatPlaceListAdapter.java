/*
 * Binds place list entries to item_place_list_recycler rows. convert loads the background photo
 * and sets the name, the indented description and the people count. It then calls loadThumbnails
 * for three round avatar slots. Finally it branches on isMe: that branch puts the user's own photo
 * from the "user" preferences into the first slot and marks the heart as liked, and the other
 * branch shows the heart as unliked. In both branches the people count is recomputed from the text
 * just written to the TextView, so the setText in convert must run first.
 */
package com.zenberio.chat.ui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenberio.chat.R;
import com.zenberio.chat.ui.entity.ChatPlaceListEntity;
import com.zenberio.chat.utils.PreferenceUtils;

import java.util.List;

public class ChatPlaceListAdapter extends BaseQuickAdapter<ChatPlaceListEntity, BaseViewHolder> {
    /**
     * Eight spaces are put before each description so its first line reads as an indented
     * paragraph.
     */
    private String indent="        ";

    public ChatPlaceListAdapter(List<ChatPlaceListEntity> data) {
        super(R.layout.item_place_list_recycler, data);
    }

    /**
     * The avatars come from getButy() at indices imNum+1, imNum+2 and imNum+3, so the array must
     * hold at least imNum+4 entries or an ArrayIndexOutOfBoundsException is thrown. The first slot
     * is skipped for isMe items because convert fills it with the user's own photo.
     */
    private void loadThumbnails(final BaseViewHolder helper, ChatPlaceListEntity item) {
        if(!item.isMe()){
            // Every slot uses the same centre-crop and circular RoundedBitmapDrawable wrapping, so
            // all avatars appear round.
            Glide.with(mContext).load(item.getButy()[item.getImNum()+1]).asBitmap().centerCrop().into(new BitmapImageViewTarget((ImageView) helper.getView(R.id.item_place_im1)) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    ((ImageView) helper.getView(R.id.item_place_im1)).setImageDrawable(circularBitmapDrawable);
                }
            });
        }
        Glide.with(mContext).load(item.getButy()[item.getImNum()+2]).asBitmap().centerCrop().into(new BitmapImageViewTarget((ImageView) helper.getView(R.id.item_place_im2)) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                ((ImageView) helper.getView(R.id.item_place_im2)).setImageDrawable(circularBitmapDrawable);
            }
        });
        Glide.with(mContext).load(item.getButy()[item.getImNum()+3]).asBitmap().centerCrop().into(new BitmapImageViewTarget((ImageView) helper.getView(R.id.item_place_im3)) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                ((ImageView) helper.getView(R.id.item_place_im3)).setImageDrawable(circularBitmapDrawable);
            }
        });
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ChatPlaceListEntity item) {
        Glide.with(mContext).load(item.getPhoto()).asBitmap().into((ImageView) helper.getView(R.id.ivPlaceBg));
        helper.setText(R.id.tvPlaceInfo, item.getItemName())
                .setText(R.id.tvPlaceDec,indent+ item.getDescr())
                .setText(R.id.item_place_people_num, item.getPlaceNum()+"")
                .addOnClickListener(R.id.ivWantLikePlace) //like or unlike
                .addOnClickListener(R.id.ivPlaceBg);
        // loadThumbnails runs before the isMe branch, so the user's own photo request for the
        // first slot is the later one for that view.
        loadThumbnails(helper,item);
        if(item.isMe()){
            SharedPreferences preferences = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
            // "--" is the fallback when no "userphoto" is stored, and that string is handed to
            // Glide as the load model.
            Glide.with(mContext).load(preferences.getString("userphoto","--")).asBitmap().centerCrop().into(new BitmapImageViewTarget((ImageView) helper.getView(R.id.item_place_im1)) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    ((ImageView) helper.getView(R.id.item_place_im1)).setImageDrawable(circularBitmapDrawable);
                }
            });
            ImageView wantLikePlace = helper.getView(R.id.ivWantLikePlace);
            String peopleNum= ((TextView) helper.getView(R.id.item_place_people_num)).getText().toString();
            // Adding 1 and taking 1 away leaves the count as set from getPlaceNum(); for example
            // 12 stays 12, and it is only rewritten as text.
            helper.setText(R.id.item_place_people_num, (Integer.valueOf(peopleNum)+1-1)+"");
            wantLikePlace.setImageResource(R.drawable.img_014_on);
            // The liked state is stored under "heart_<itemid>", so each place has its own flag.
            PreferenceUtils.putBoolean(mContext, "heart_"+ item.getItemid(),true);
        }else{
            ImageView wantLikePlace = helper.getView(R.id.ivWantLikePlace);
            String peopleNum= ((TextView) helper.getView(R.id.item_place_people_num)).getText().toString();
            // Here the shown count is one less than getPlaceNum(): a place with 12 shows 11.
            helper.setText(R.id.item_place_people_num, (Integer.valueOf(peopleNum)-1)+"");
            wantLikePlace.setImageResource(R.drawable.img_014);
            PreferenceUtils.putBoolean(mContext, "heart_", false);
        }
    }
}
