package com.zenberio.chat.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.zenberio.chat.R;
import com.zenberio.chat.config.AppConfig;
import com.zenberio.chat.model.entity.EventBean;
import com.zenberio.chat.model.entity.GirlBean;
import com.zenberio.chat.ui.dialog.ChargeTipDialog;
import com.zenberio.chat.utils.AppUtils;
import com.zenberio.chat.utils.ImageUtils;
import com.zenberio.chat.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class GrabChatActivity extends AppCompatActivity {

    @BindView(R.id.photo_small)
    ImageView photoSmall;

    @BindView(R.id.photo)
    ImageView photoBg;

    @BindView(R.id.name)
    TextView mName;

    @BindView(R.id.state)
    TextView mState;

    @BindView(R.id.tips)
    TextView tips;

    @BindView(R.id.grab_btn)
    ImageView grabBtn;

    private List<GirlBean> girls = new ArrayList<>();
    private int index = 0;
    private Random random = new Random();
    private GirlBean girl;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0: // 设置随机主播
                    if(girls.size()>0&&index<girls.size()){
                        showGirl(girls.get(index)); //显示小姐姐
                    }
                    sendEmptyMessageDelayed(0,(random.nextInt(4)*1000+2000)); //下次显示小姐姐的延时时间
                    index++;
                    if(index==girls.size()){
                     index = 0;
                    }
                    break;
                case 1: // 抢聊成功
                    Log.d("GrabChatActivity","连接成功");
                    tips.setText("连接成功");
                    Toast.makeText(GrabChatActivity.this,"连接成功",Toast.LENGTH_SHORT).show();
                    tips.setVisibility(View.VISIBLE);
                    showChargeDialog();

                    break;
                case 2: // 抢聊
                    int coin = PreferenceUtils.get(getApplicationContext(),"coin",0);
                    int cutInt = random.nextInt(3);
                    if(cutInt==2){
                        //抢聊失败 换人
                        tips.setText("手慢了，很抱歉，正在为您切换下一个...");
                        handler.sendEmptyMessage(0); //换人
                    }else {
                        //抢聊成功
                        //如果钻石数量小于500提示充值
                        if(coin<500){
                            tips.setVisibility(View.VISIBLE);
                            tips.setText("恭喜您抢到了,正在连接");
                            handler.removeMessages(0);  //清除换人
                            handler.sendEmptyMessageDelayed(1,2000+random.nextInt(4)*1000); //提示连接以及开启充值
                        }else {
                            tips.setText("恭喜您抢到了");
                            //发起邀请
                            final String myid = PreferenceUtils.get(getApplicationContext(),"userid","");
                            String myname = PreferenceUtils.get(getApplicationContext(),"userName","");
                            String myPhoto = PreferenceUtils.get(getApplicationContext(),"photoUrl","");
                            EventBean eventBean = new EventBean();
                            eventBean.setSenderid(myid);        //发出者
                            eventBean.setSenderName(myname);    //发出者名字
                            eventBean.setSenderPhoto(myPhoto);  //发出者头像

                            eventBean.setType("视频");            //消息类型
                            eventBean.setContent("");           //消息内容
                            eventBean.setFriendid(""+girl.getUserid()); //接收者
                            EventBus.getDefault().post(eventBean);
                            Intent intent = new Intent(GrabChatActivity.this,VideoChatViewActivity.class);
                            intent.putExtra("channelName",myid);
                            intent.putExtra("isSelfCall",true); //是否是自己发起的呼叫
                            intent.putExtra("name",girl.getName());
                            intent.putExtra("photo",myPhoto);
                            intent.putExtra("friendid",""+girl.getUserid());
                            intent.putExtra("peerPhoto",girl.getPhotoUrl());
                            AppConfig.currentPeerId = ""+girl.getUserid();
                            startActivity(intent);
                            finish();
                        }
                    }
                    break;
            }
        }
    };



    private void showGirl(GirlBean girl){
        grabBtn.setClickable(true); //只在主播信息显示的时候可以点击
        grabBtn.setFocusable(true);
        this.girl = girl;
        //显示头像
        Glide.with(GrabChatActivity.this).load(girl.getPhotoUrl()).asBitmap().centerCrop().into(new BitmapImageViewTarget(photoSmall) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(GrabChatActivity.this.getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                photoSmall.setImageDrawable(circularBitmapDrawable);
            }
        });
        ImageUtils.loadPhoto(GrabChatActivity.this,girl.getPhotoUrl(),photoBg);
        //显示名字和签名
        mName.setText(girl.getName());
        mState.setText(girl.getSign());
    }

    private void loadGirls(){
        Collections.shuffle(AppConfig.girls); //随机初始主播
        if(AppConfig.girls!=null&&AppConfig.girls.size()>0){
            for (GirlBean bean: AppConfig.girls){//只效验是否在线
                if(bean.getOnlineState().equals("在线")){
                    girls.add(bean);
                    if(girls.size()>=10){
                        break;
                    }
                }
            }
        }
            handler.sendEmptyMessage(0);
    }

    private void showChargeDialog(){
        View layout = getLayoutInflater().inflate(R.layout.dialog_charge_select_tip,null);
        final ChargeTipDialog dialog = new ChargeTipDialog(this,layout,R.style.DialogTheme);
        dialog.setCanceledOnTouchOutside(false);
        //确定
        layout.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { //跳转到充值页
                Intent intent = new Intent(GrabChatActivity.this,CoinActivity.class);
                startActivity(intent);
                dialog.dismiss();
                finish();
            }
        });
        //取消
        layout.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        dialog.show();
    }

    @OnClick({R.id.back,R.id.grab_btn})
    public void onClick(View view){
        switch (view.getId()) {
            case R.id.back: //返回
                finish();
                break;
            case R.id.grab_btn: // 抢聊
                tips.setText("抢占中，请稍等...");
               handler.removeMessages(0);
               handler.sendEmptyMessageDelayed(2,2000+random.nextInt(3)*1000);
                grabBtn.setClickable(false);
                grabBtn.setFocusable(false);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.init(this);
        setContentView(R.layout.activity_grab_chat);
        ButterKnife.bind(this);
        grabBtn.setClickable(false); //只在主播信息显示的时候可以点击
        loadGirls();
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeMessages(0);
        handler.removeMessages(1);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
