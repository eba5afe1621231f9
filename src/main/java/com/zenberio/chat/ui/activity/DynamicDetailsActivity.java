package com.zenberio.chat.ui.activity;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.zenberio.chat.R;
import com.zenberio.chat.config.ChatHelper;
import com.zenberio.chat.config.RecyclerViewBugLayoutManager;
import com.zenberio.chat.model.entity.DynamicBean;
import com.zenberio.chat.ui.adapter.CommentTalkAdapter;
import com.zenberio.chat.ui.adapter.ImagePagerAdapter;
import com.zenberio.chat.ui.app.ChatApplication;
import com.zenberio.chat.ui.dialog.TipDialog;
import com.zenberio.chat.ui.entity.CommentTalkEntity;
import com.zenberio.chat.ui.weight.WebSocketClient;
import com.zenberio.chat.utils.AppUtils;
import com.zenberio.chat.utils.ElapsedTime;
import com.zenberio.chat.utils.ImageLoader;
import com.zenberio.chat.utils.JsonUtils;
import com.zenberio.chat.utils.PreferenceUtils;
import com.zenberio.chat.utils.TimeUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DynamicDetailsActivity extends AppCompatActivity{

    @BindView(R.id.back)
    ImageView back;

    @BindView(R.id.tvCommentNum)
    TextView tvCommentNum;
    @BindView(R.id.topic)
    TextView topic;
    @BindView(R.id.photo)
    ImageView photo;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.like_num)
    TextView likeNum;
    @BindView(R.id.like_icon)
    ImageView likeIcon;
    @BindView(R.id.like_icon_s)
    ImageView likeIcons;
    @BindView(R.id.comment)
    ImageView comment;
    @BindView(R.id.ll_liked)
    LinearLayout llLiked;
    @BindView(R.id.fl_dynamic_photo)
    FrameLayout fl_dynamic_photo;
    @BindView(R.id.play)
    ImageView play;
    @BindView(R.id.onlyOneImage)
    ImageView onlyOneImage;
    @BindView(R.id.tv_number)
    TextView tvNumber;

    @BindView(R.id.commentRecycler)
    RecyclerView commentRecycler;
    @BindView(R.id.vp)
    ViewPager viewPager;
    @BindView(R.id.comment_scroll)
    ScrollView scrollView;
    @BindView(R.id.tv_write)
    TextView tvWrite;
    @BindView(R.id.top_info)
    LinearLayout topInfo;
    private String commentText = "";
    private boolean hideTopInfo = false;

    private DynamicBean dynamic;
    private Random random = new Random();
    private CommentTalkAdapter commentAdapter;
    private WebSocketClient robotSocket;
    int commentCount;
    private List<CommentTalkEntity> comments = new ArrayList<>();
    int timeOffset = 0;

    private void showDialog(String msg) {
        Dialog dialog = new TipDialog(this,msg);
        dialog.setCancelable(true);
        dialog.show();
    }
    private void postDynamicRequest(String service,long postId) {
        String userId = PreferenceUtils.getString(getApplicationContext(),"userid","");
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        bodyBuilder.add("userid", userId);
        bodyBuilder.add("dynamicid", postId+"");

        FormBody body = bodyBuilder.build();
        Request request = new Request.Builder()
                .url("https://www.chatapp.example/chatserver/" + service)
                .post(body)
                .build();

        okhttp3.Call call = client.newCall(request);

        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                Log.d("----", "http request error");
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                String body  = response.body().string();
                if(body != null && body.length()> 0){

                    if(JsonUtils.isJsonValid(body))
                    {
                        JSONObject jsonObject = JSON.parseObject(body);
                    }
                }
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initData() {
        robotSocket = WebSocketClient.create("wss://www.chatapp.example/chatserver/robot/chat/"+AppUtils.getDeviceId(ChatApplication.getInstance()));

        dynamic = (DynamicBean) (getIntent().getSerializableExtra("DyEntity"));
        commentCount = dynamic.getCommentNum();
        //布局延伸到状态栏下方
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
    private int talkCount = 0;
    private int [] autoLikePattern = { 0,1,1,0,0,1,1,1,0,1};

    private void initCommentList(){
        commentRecycler.setLayoutManager(new RecyclerViewBugLayoutManager(this));

        commentRecycler.setNestedScrollingEnabled(false);

        commentAdapter = new CommentTalkAdapter(comments);
        commentRecycler.setAdapter(commentAdapter);
    }

    /**
     * 视图绑定数据
     */
    private void bindViews() {
        PreferenceUtils.putBoolean(getApplicationContext(),"is_need_pop_notification",true);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        if(hideTopInfo){
            topInfo.setVisibility(View.GONE);
        }else {
            name.setText(dynamic.getNickName());
            photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), AnchorDetailActivity.class);
                    intent.putExtra("userid", dynamic.getUserid() + "");
                    intent.putExtra("name", dynamic.getNickName());
                    intent.putExtra("anchorType", "voice");
                    startActivity(intent);
                }
            });
        }
        tvWrite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final InputMethodManager inputManager =
                        (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 1);
                valueAnimator.setDuration(300);
                valueAnimator.setInterpolator(new LinearInterpolator());
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int index = (int) animation.getAnimatedValue();
                        if (index == 1){
                            AppUtils.showToast(DynamicDetailsActivity.this,getString(R.string.comment_to_vip));
                            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                });
                valueAnimator.start();
            }
        });


        String createTime = dynamic.getCreateTime();
        ElapsedTime elapsedTime = null;
        if(!TextUtils.isEmpty(createTime))
        {
            elapsedTime = TimeUtils.parseElapsed(createTime);
        }

        String dateStr = "";
        if(elapsedTime!=null) {
            if (elapsedTime.getDays() >= 365) {
                dateStr = elapsedTime.getDays()/365 + " " +  getResources().getString(R.string.y_ago);
            } else if (elapsedTime.getDays() >= 30) {
                dateStr = elapsedTime.getDays()/30 + " " +  getResources().getString(R.string.m_ago);
            } else if (elapsedTime.getDays() >= 1) {
                dateStr = elapsedTime.getDays() + " " +  getResources().getString(R.string.d_ago);
            } else if (elapsedTime.getHours() >= 1) {
                dateStr = elapsedTime.getHours() + " " +  getResources().getString(R.string.h_ago);
            }else {
                dateStr = elapsedTime.getMinutes() + " " +  getResources().getString(R.string.min_age);
            }
        }
        time.setText(dateStr);

        likeNum.setText(dynamic.getLikeNum() + "");
        onlyOneImage.setVisibility(View.VISIBLE);
        fl_dynamic_photo.setVisibility(View.VISIBLE);
        if(dynamic.getContent() != null && dynamic.getContent().length() > 0){
            topic.setText(dynamic.getContent());
            topic.setVisibility(View.VISIBLE);
        }else{
            topic.setVisibility(View.GONE);
        }


        if (dynamic.getFileType().equals("P")){

            ImageLoader.load(ChatApplication.getInstance(),dynamic.getPhotoUrl(),onlyOneImage);
            showImagePreview(onlyOneImage,0,dynamic);
        }else{
            //显示视频
            play.setVisibility(View.VISIBLE);
            play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showDialog(dynamic.getVideoUrl());
                }
            });

            if(dynamic.getPhotoUrl() != null && dynamic.getPhotoUrl().length()!= 0)
            {
                ImageLoader.load(ChatApplication.getInstance(),dynamic.getPhotoUrl(),onlyOneImage);
            }else{
                // 没有封面图时从视频地址中取一帧作为封面
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // 获得key_frame
                        MediaMetadataRetriever media = new MediaMetadataRetriever();
                        try {
                            // 根据视频地址获取视频，第二个参数是header
                            media.setDataSource(dynamic.getVideoUrl(), new HashMap<String, String>());
                            // 取一帧图片
                            final Bitmap bitmap = media.getFrameAtTime();
                            if (bitmap == null) {
                                Log.d("----","bitmap为null");
                            }else{
                                //在主线程中进行显示
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        onlyOneImage.setImageBitmap(bitmap);
                                    }
                                });

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        }

        ImageLoader.load(ChatApplication.getInstance(),dynamic.getPhotoUrl(),onlyOneImage);


        if(dynamic.getIsLike().equals("Y")){
            likeIcon.setBackgroundResource(R.drawable.img_052_p);

        }else
        {
            likeIcon.setBackgroundResource(R.drawable.img_052);
        }
        likeIcons.setBackgroundResource(R.drawable.img_052_p);
        llLiked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //刷新服务器点赞数
                if(!dynamic.getIsLike().equals("Y")){
                    likeIcon.setBackgroundResource(R.drawable.img_052_p);
                    likeIcons.setBackgroundResource(R.drawable.img_052_p);
                    postDynamicRequest("/api/dynamic/like/ok",dynamic.getDynamicid());
                    dynamic.setIsLike("Y");
                    PreferenceUtils.putString(DynamicDetailsActivity.this ,dynamic.getContent()+ "LikeBean" +dynamic.getCreateTime(),"Y");
                    likeNum.setText((dynamic.getLikeNum() + 1) + "");
                    dynamic.setLikeNum(dynamic.getLikeNum() + 1);

                    int patternIndex = random.nextInt(10);
                    if(autoLikePattern[patternIndex] == 0)
                    {
                        robotSocket.send(String.valueOf(dynamic.getUserid()));
                    }
                }
            }
        });
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.showToast(DynamicDetailsActivity.this,getApplicationContext().getString(R.string.comment_to_vip));
            }
        });


        Glide.with(getApplicationContext()).load(dynamic.getPhoto()).asBitmap().centerCrop().into(new BitmapImageViewTarget(photo) {
            @Override
            protected void setResource(Bitmap resource) {
                //Glide加载的图片是Bitmap，用它生成圆角Drawable
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                photo.setImageDrawable(circularBitmapDrawable);
            };
        });
    }

    /**
     * 点击图片时全屏预览
     * @param imageView  需要展示图片的ImageView
     * @param index      图片序号
     * @param dynamic    图片所属的动态
     */
    public void showImagePreview(final ImageView imageView, final int index, final DynamicBean dynamic) {
        //当ImageView被点击时
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //首先计算原imageView的坐标和实际宽高参数，为做动画做准备
                //这里获取Rect的目的是获取状态栏的高度
                int[] location = new int[2];
                int viewWidth;
                int viewHeight;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Rect bounds = new Rect();
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(bounds);
                    int statusBarHeight = bounds.top;
                    view.getLocationOnScreen(location);
                    //加上状态栏的高度
                    location[1] = location[1] + statusBarHeight;
                } else {
                    view.getLocationOnScreen(location);//否则（版本号低于19），直接获取在当前屏幕的坐标
                }
                //强刷view，获取ImageView的原始宽高参数，以方便做为动画的初始值
                view.invalidate();
                viewWidth = view.getWidth();
                viewHeight = view.getHeight();


                String[] from = new String[1];

                from[0] = dynamic.getPhotoUrl();

                viewPager.setVisibility(View.VISIBLE);
                ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(DynamicDetailsActivity.this, from, viewWidth, viewHeight, location[0], location[1],
                        0, true,viewPager);

                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(0);
                viewPager.setOffscreenPageLimit(1);
            }
        });
    }
    public void addComment(boolean self)
    {
        talkCount ++;
        timeOffset += 7 + random.nextInt(5);
        final CommentTalkEntity entity = new CommentTalkEntity();
        String name;
        String photoUrl;
        if(self){
            name = PreferenceUtils.getString(getApplicationContext(),"userName","");
            photoUrl = PreferenceUtils.getString(getApplicationContext(),"photoUrl","");
            entity.setMsg(commentText);
        }else{
            name = AppUtils.getNames()[AppUtils.randomInt(0,AppUtils.getNames().length)];
            photoUrl = AppUtils.getPhotoUrls()[new Random().nextInt(AppUtils.getPhotoUrls().length)];
        }

        entity.setTalkName(name);
        entity.setTalkPhoto(photoUrl);
        entity.setSelf(self);

        String existsTalks = PreferenceUtils.getString(this,"DynamicTalk_"+dynamic.getUserid()+"_"+dynamic.getCreateTime()+dynamic.getContent(),"");
        List<CommentTalkEntity> save = null;
        if(!TextUtils.isEmpty(existsTalks))
        {
            save = JSON.parseArray(existsTalks,CommentTalkEntity.class);
            entity.setTalkCount(save.size()+1);
            save.add(entity);
            entity.setTalkCount( save.size());
        }else{
            save = new ArrayList<>();
            entity.setTalkCount(talkCount);
            save.add(entity);
        }

        entity.setDate(TimeUtils.offsetTime(dynamic.getCreateTime(),timeOffset));

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                comments.add(entity);
                commentAdapter.notifyItemInserted(comments.size() - 1);
            }
        });

        PreferenceUtils.putString(DynamicDetailsActivity.this ,"DynamicTalk_"+dynamic.getUserid()+"_"+dynamic.getCreateTime()+dynamic.getContent(),
                JSON.toJSONString(save));
    }
    public void loadComments(){
        if(dynamic.getCreateTime() != null)
        {
            String existsTalks = PreferenceUtils.getString(this,"DynamicTalk_"+dynamic.getUserid()+"_"+dynamic.getCreateTime()+dynamic.getContent(),"");
            if(existsTalks.equals(""))
            {
                if(commentCount != 0)
                {
                    for (int i = 0; i < commentCount; i++) {
                        addComment(false);
                    }
                }
            }else{
                if(dynamic.getCreateTime() != null)
                {
                    existsTalks =  PreferenceUtils.getString(this,"DynamicTalk_"+dynamic.getUserid()+"_"+dynamic.getCreateTime()+dynamic.getContent(),"");
                    if(!TextUtils.isEmpty(existsTalks)) {
                        final List<CommentTalkEntity> talks = JSON.parseArray(existsTalks, CommentTalkEntity.class);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                comments.addAll(talks);
                                commentAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_details);
        ButterKnife.bind(this);
        Log.i("2020年11月27日", "onCreate: 调用了");
        scrollView.smoothScrollTo(0,0);
        initData();
        bindViews();
        initCommentList();
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadComments();
            }
        }).start();
        tvNumber.setText(commentCount + "");
        tvCommentNum.setText(commentCount + " " + getResources().getString(R.string.comment_question));
    }




    private Handler handle = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ChatHelper helper = ChatHelper.getInstance(getApplicationContext());
            String msgText = ChatHelper.getHiStep();
            PreferenceUtils.putBoolean(ChatApplication.getInstance(),"hiStep"+msgText,true);
            if(!TextUtils.equals(msgText,""))
            {
                PreferenceUtils.putString(DynamicDetailsActivity.this.getApplicationContext(),msg.what+"hi",msgText);
                PreferenceUtils.putBoolean(DynamicDetailsActivity.this.getApplicationContext(),msg.what+"command",true);
                PreferenceUtils.putInt(DynamicDetailsActivity.this.getApplicationContext(),msg.what+"index",0);

                Message sendMsg = new Message();
                sendMsg.what = msg.what;
                sendMsg.obj = msgText;
                helper.sendMessage(sendMsg,0);
            }
        }
    };
}
