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

import jp.wasabeef.glide.transformations.BlurTransformation;

public class DynamicDetailsAdapter extends BaseQuickAdapter<CommentTalkEntity, BaseViewHolder> {
    protected DynamicDetailsAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CommentTalkEntity entity) {
        String msg="";
        String name=entity.getTalkName();
        final ImageView ivTalkPhoto=helper.getView(R.id.ivTalkPhoto);
        if(entity.isSelf()){
             msg=entity.getMsg();
            AppUtils.loadAvatar(ivTalkPhoto,mContext,entity.getTalkPhoto());
        }else{
            name=name.substring(0,name.length()/2)+"***";
            msg="Mengatakan sesuatu secara rahasia";
            Glide.with(mContext).load(entity.getTalkPhoto()).asBitmap().centerCrop().transform(new BlurTransformation(mContext, 14, 4)).into(new BitmapImageViewTarget(ivTalkPhoto) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                    circularDrawable.setCircular(true);
                    ivTalkPhoto.setImageDrawable(circularDrawable);
                }
            });
        }

        helper.setText(R.id.tvTalkTime,entity.getDate())
                .setText(R.id.tvTalkName, name)
                .setText(R.id.tvTalkNumber,entity.getTalkCount()+"楼")
                .setText(R.id.msg,msg);

        ivTalkPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!entity.isSelf()){
                    Toast.makeText(mContext,"Anda tidak memiliki izin untuk melihat ruang pihak lain",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
