/*
 * Shows one anchor's profile page and starts text, video or voice contact with that anchor.
 * onCreate binds the views, installs a main-thread handler that receives extracted video frames,
 * opens the websocket and calls readIntentAndLoad. That method reads the intent extras and calls
 * loadAnchorDetail, whose callback parses the shared anchor field, merges the extras into it,
 * starts loadAppointments and posts populateViews to the UI thread. populateViews fills the
 * header, labels, video covers and album from anchor. The call button runs requestCall, then
 * checkOnlineAndCall, which notifies the anchor and opens the call screen.
 */
package com.zenberio.chat.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.donkingliang.labels.LabelsView;
import com.zenberio.chat.R;
import com.zenberio.chat.config.AppConfig;
import com.zenberio.chat.config.ChatHelper;
import com.zenberio.chat.model.entity.AnchorWrapper;
import com.zenberio.chat.model.entity.EventBean;
import com.zenberio.chat.model.entity.LabelBean;
import com.zenberio.chat.model.entity.Video;
import com.zenberio.chat.ui.adapter.ImagePagerAdapter;
import com.zenberio.chat.ui.app.ChatApplication;
import com.zenberio.chat.ui.entity.ChatPeopleEntity;
import com.zenberio.chat.ui.entity.QuestionEntity;
import com.zenberio.chat.ui.entity.RealAnchorIdEntity;
import com.zenberio.chat.ui.entity.UserInfoEntity;
import com.zenberio.chat.ui.weight.WebSocketClient;
import com.zenberio.chat.utils.AppUtils;
import com.zenberio.chat.utils.ImageLoader;
import com.zenberio.chat.utils.JsonUtils;
import com.zenberio.chat.utils.PreferenceUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 真人主播详情页
 */

public class RealAnchorDetailActivity extends AppCompatActivity {

    /**
     * Blurred-style page background, filled from the photoUrl extra before the detail request
     * returns, so the page is not blank while loading.
     */
    @BindView(R.id.real_img_bg)
    ImageView realBg;
    /**
     * Hidden until an album photo is tapped; bindPhotoClick then shows it over the page with an
     * ImagePagerAdapter for the whole album.
     */
    @BindView(R.id.vp)
    ViewPager viewPager;
    @BindView(R.id.btn_vip_after_chat_t)
    TextView tvVipAfter;
    @BindView(R.id.btn_vip_after_chat_v)
    TextView chatVipAfter;
    /**
     * Holds the text and call buttons; readIntentAndLoad shows it only when the stored vip level
     * is above 0.
     */
    @BindView(R.id.ll_vip_after)
    LinearLayout vipAfter;

    @BindView(R.id.photo)
    ImageView photo;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.age)
    TextView age;
    @BindView(R.id.height)
    TextView height;
    /**
     * Shows the cached online state; populateViews hides both this view and tvMin_d when that
     * state is anything other than "在线".
     */
    @BindView(R.id.tvMin)
    TextView tvMin;
    @BindView(R.id.tvMin_d)
    TextView tvMin_d;
    /**
     * Video-related sections; populateViews shows or hides them according to the anchor type.
     */
    @BindView(R.id.fl_video_enter)
    FrameLayout videoEnter;
    @BindView(R.id.ll_label)
    LinearLayout ll_label;
    @BindView(R.id.constellation)
    TextView constellation;
    @BindView(R.id.distance)
    TextView distance;
    @BindView(R.id.personal_sign)
    TextView personalSign;
    @BindView(R.id.ll_video_container)
    LinearLayout ll_video_container;
    /**
     * Self-evaluation tags, built from a comma-separated string in populateViews.
     */
    @BindView(R.id.labels)
    LabelsView labelsView;
    @BindView(R.id.goodAtLabels)
    LabelsView goodAtLabelsView;
    @BindView(R.id.stateLabels)
    LabelsView stateLabelsView;
    /**
     * Shown together with noVideoTip only when the anchor has no video URLs.
     */
    @BindView(R.id.noVideo)
    ImageView noVideo;
    @BindView(R.id.noVideoTip)
    TextView noVideoTip;
    /**
     * Album row; populateViews appends one inflated item_detail_album per photo URL.
     */
    @BindView(R.id.scrollContainer)
    LinearLayout scrollContainer;
    @BindView(R.id.viewVideo)
    View viewVideo;
    @BindView(R.id.ll_view)
    View llview;
    @BindView(R.id.show_menu)
    ImageView imShowMenu;
    @BindView(R.id.ll_name)
    LinearLayout llName;
    /**
     * Verification badges; which of them are shown depends on the anchor's numeric user id.
     */
    @BindView(R.id.identity_on)
    ImageView identity_on;
    @BindView(R.id.phone_on)
    ImageView phone_on;
    @BindView(R.id.video_on)
    ImageView video_on;
    @BindView(R.id.voice_on)
    ImageView voice_on;

    private ChatHelper messageSender;
    /**
     * Serializable chatData extra; copied into anchor only when present.
     */
    private ChatPeopleEntity chatPeople;
    private String chatDataDetail;//主播的气泡
    private String chatDataAddress;//主播地址
    private String anchorType;//主播类型
    private String photoUrl;
    /**
     * city and chatStatus default to 0 when the extras are absent, and both are copied onto anchor
     * after the detail request succeeds.
     */
    private int city;
    private int chatStatus;
    /**
     * Created in populateViews, so it stays null until the detail request succeeds; the show_menu
     * click checks for that.
     */
    private PopupWindow menuPopup;

    /**
     * Read from the "vip" preference, where 0 means no VIP. It controls the button row and the
     * play icon on video covers.
     */
    private int vipLevel;
    @BindView(R.id.videoContainer)
    LinearLayout videoContainer;

    @BindView(R.id.flVideo)
    FrameLayout flVideo;

    @BindView(R.id.ll_anchor_detail)
    LinearLayout ll_anchor_detail;
    @BindView(R.id.ll_online)
    LinearLayout llOnline;

    /**
     * Null until the detail response is parsed; the chat and call clicks do nothing while it is
     * null.
     */
    AnchorWrapper anchor = null;
    /**
     * Current user's id from preferences, passed to MessageActivity as userId.
     */
    private String userId;
    /**
     * Taken from the "userid" extra; it is the key for the detail and appointment requests and for
     * several per-anchor preferences.
     */
    private String anchorId;
    private List<String> photoUrlsList = new ArrayList<>();
    private List<String> photoUrlsHeight = new ArrayList<>();

    private List<ImageView> views = new ArrayList<>();
    /**
     * Video cover ImageViews in video order, so index i matches the position given to
     * loadVideoThumbnail and the handler's msg.what.
     */
    private List<ImageView> photoViews = new ArrayList<>();

    /**
     * Replaced wholesale by each appointment response; a null or empty result leaves the cached
     * preference untouched.
     */
    private List<AnchorWrapper.AppQueryListEntity.DataBean> appQueryList = new ArrayList<>();

    /**
     * Created in onCreate on the main thread, so extracted frames posted from worker threads are
     * applied on the UI thread.
     */
    private Handler handler;
    RealAnchorIdEntity.DataBean dataBean = new RealAnchorIdEntity.DataBean();


    List<Bitmap> list = new ArrayList<>();

    /**
     * Preference "appointment.show", "off" by default; any other value lets the voice layout show
     * llview.
     */
    private String appointmentShow;
    /**
     * Per-anchor random count between 3 and 7, written once by a worker thread in populateViews.
     */
    private int wantCount;

    Random random = new Random();

    /**
     * Returns true when the activity is null, finishing or destroyed. isDestroyed exists only from
     * API 17, so on older devices only the finishing check applies.
     */
    public boolean isActivityGone(Activity activity) {
        return activity == null ||
                activity.isFinishing() ||
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&
                        activity.isDestroyed());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setupActivity(this);
        setContentView(R.layout.activity_real_detail);

        // Views must be bound before the handler or any later step touches them.
        ButterKnife.bind(this);

        // Expects msg.what to be an index into photoViews and the frame as a Parcelable under
        // "msg". Returning false also passes the message to the Handler's own handleMessage.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Bitmap result = msg.getData().getParcelable("msg");
                photoViews.get(msg.what).setImageBitmap(result);
                return false;
            }
        });

        // Websocket endpoint for this device, built by appending the client id from AppUtils.
        String url = "wss://api.example/chatserver/robot/chat/"
                + AppUtils.getClientId(ChatApplication.getInstance());
        WebSocketClient.connect(url);

        // Runs last, so the bound views and the frame handler exist before any network callback or
        // thumbnail thread can use them.
        readIntentAndLoad();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // From now on getIntent returns the new intent. The page is reloaded only if
        // readIntentAndLoad is called again.
        setIntent(intent);
    }

    public void readIntentAndLoad() {
        Intent intent = getIntent();
        anchorId = intent.getStringExtra("userid");
        chatDataDetail = intent.getStringExtra("chatDataDetail");
        chatDataAddress = intent.getStringExtra("chatDataAddress");
        anchorType = intent.getStringExtra("anchorType");
        intent.getStringExtra("distance");
        city = intent.getIntExtra("city", 0);
        chatStatus = intent.getIntExtra("chat", 0);
        chatPeople = (ChatPeopleEntity) intent.getSerializableExtra("chatData");

        // Read before the request so the button row can be shown right away; it is also used later
        // for the video covers.
        vipLevel = PreferenceUtils.getInt(ChatApplication.getInstance(), "vip", 0);
        photoUrl = intent.getStringExtra("photoUrl");
        ImageLoader.loadBackground(this, photoUrl, realBg);
        vipAfter.setVisibility(vipLevel > 0 ? View.VISIBLE : View.GONE);
        // Only the detail request is started here; the appointment request starts from its
        // callback.
        loadAnchorDetail();
    }

    /**
     * Posts the anchor id and the current user id, both read from the same "userid" preference
     * key. The callback runs on an OkHttp worker thread, so all view work goes through
     * runOnUiThread.
     */
    private void loadAnchorDetail() {
        userId = PreferenceUtils.getString(getApplicationContext(), "userid", "");
        final String myId = PreferenceUtils.getString(getApplicationContext(), "userid", "");
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("anchorid", anchorId);
        builder.add("userid", myId);
        FormBody body = builder.build();

        Request request = new Request.Builder()
                .url("https://api.example/chatserver//api/anchor/detail")
                .post(body)
                .build();

        Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept in res for every check below.
                String res = response.body().string();
                if (res != null && res.length() > 0 && JsonUtils.isJson(res)) {
                    JSONObject jsonObject = JSON.parseObject(res);
                    String data = jsonObject.getString("data");
                    // Both conditions must hold: data present and code 0. Any other result ends
                    // silently, with no toast.
                    int code = jsonObject.getInteger("code");
                    if (data != null && code == 0) {
                        anchor = JSON.parseObject(data, AnchorWrapper.class);

                        // Starts the appointment request as soon as anchor is assigned; that
                        // callback later writes setAppNumber on this same object.
                        loadAppointments();
                        // Overwrites the parsed fields with the intent extras. In particular, the
                        // anchorType extra decides the voice or video layout in populateViews and
                        // the call type in onClick.
                        if (anchor != null) {
                            if (chatPeople != null) {
                                anchor.setChatBean(chatPeople);
                            }
                            anchor.setChatDataDetail(chatDataDetail);
                            anchor.setChatDataAddress(chatDataAddress);
                            anchor.setAnchorType(anchorType);
                            anchor.setCity(city);
                            anchor.setChat(chatStatus);

                            // Seeds a default UserInfo_<userid> entry the first time this anchor
                            // is seen; an existing entry is never replaced here.
                            String userInfo = PreferenceUtils.getString(RealAnchorDetailActivity.this, "UserInfo_"
                                    + anchor.getUserid(), "");
                            if (TextUtils.isEmpty(userInfo)) {
                                PreferenceUtils.putString(RealAnchorDetailActivity.this, "UserInfo_"
                                        + anchor.getUserid(), JSON.toJSONString(new UserInfoEntity().initData()));
                            }
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                populateViews();
                            }
                        });
                    }
                } else {
                    AppUtils.showToast(RealAnchorDetailActivity.this, "数据返回错误");
                }
            }
        });

        PreferenceUtils.getBoolean(RealAnchorDetailActivity.this, "hi_" + anchorId, false);
    }

    /**
     * Posts only the anchor id. A non-empty list records its size on anchor and caches the list as
     * JSON under the anchor's nickname plus "AppQuery".
     */
    private void loadAppointments() {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("anchorid", anchorId);
        FormBody body = builder.build();

        Request request = new Request.Builder()
                .url("https://api.example/chatserver//api/appointment/list/anchor")
                .post(body)
                .build();

        Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                if (res != null && res.length() > 0 && JsonUtils.isJson(res)) {
                    JSONObject jsonObject = JSON.parseObject(res);
                    if (jsonObject.getString("data") != null) {
                        appQueryList = JSON.parseArray(jsonObject.getString("data"), AnchorWrapper.AppQueryListEntity.DataBean.class);
                        if (appQueryList != null && appQueryList.size() > 0) {
                            anchor.setAppNumber(appQueryList.size());
                            String key = anchor.getNickName() + "AppQuery";
                            PreferenceUtils.putString(RealAnchorDetailActivity.this, key, JSON.toJSONString(appQueryList));
                        }
                    }
                }
            }
        });
    }

    /**
     * Needs anchor to be set and must run on the UI thread, because it inflates views and touches
     * bound widgets.
     */
    public void populateViews() {
        llName.setVisibility(View.VISIBLE);

        // -2 marks "never stored". On the first visit nextInt(5)+3 gives 3 to 7 (for example
        // nextInt returning 4 stores 7), and later visits reuse the stored value.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (PreferenceUtils.getInt(ChatApplication.getInstance(), "ranWant" + anchor.getUserid(), -2) == -2) {
                    wantCount = random.nextInt(5) + 3;
                    PreferenceUtils.putInt(ChatApplication.getInstance(), "ranWant" + anchor.getUserid(), wantCount);
                } else {
                    wantCount = PreferenceUtils.getInt(ChatApplication.getInstance(), "ranWant" + anchor.getUserid(), -2);
                }

            }
        }).start();


        appointmentShow = PreferenceUtils.getString(ChatApplication.getInstance(), "appointment.show", "off");

        // Sizes are in raw pixels (400 by 320). A null background together with outsideTouchable
        // is what makes taps outside dismiss the popup.
        menuPopup = new PopupWindow(RealAnchorDetailActivity.this);
        View menuView = LayoutInflater.from(RealAnchorDetailActivity.this).inflate(R.layout.item_menu_show, null, false);
        menuPopup.setContentView(menuView);
        menuPopup.setOutsideTouchable(true);
        menuPopup.setWidth(400);
        menuPopup.setHeight(320);
        menuPopup.setBackgroundDrawable(null);

        // Block asks for confirmation. Confirming stores block_<userid> = true and opens
        // HomeActivity; this screen stays in the back stack.
        menuView.findViewById(R.id.menu_block).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuPopup.dismiss();
                final Dialog dialog = new Dialog(RealAnchorDetailActivity.this, R.style.DialogTheme);
                View dialogView = LayoutInflater.from(RealAnchorDetailActivity.this).inflate(R.layout.menu_block, null);
                dialogView.setMinimumHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                dialogView.setMinimumWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.setContentView(dialogView);
                dialog.show();

                dialogView.findViewById(R.id.menu_cancle).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialogView.findViewById(R.id.menu_sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        anchor.getChat();

                        PreferenceUtils.putBoolean(RealAnchorDetailActivity.this, "block_" + anchor.getUserid(), true);
                        Intent intent = new Intent(RealAnchorDetailActivity.this, HomeActivity.class);
                        startActivity(intent);
                    }
                });
            }
        });

        // Report opens Activity_Report with no extras, so the reported anchor is not passed along.
        menuView.findViewById(R.id.menu_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuPopup.dismiss();
                Intent intent = new Intent(RealAnchorDetailActivity.this, Activity_Report.class);
                startActivity(intent);

            }
        });

        // Uses the application context, so the load is not tied to this activity's lifecycle.
        // Overriding setResource turns the cropped bitmap into a circular drawable before it is
        // shown.
        Glide.with(ChatApplication.getInstance()).
                load(anchor.getPhoto()).
                asBitmap().
                centerCrop().
                into(new BitmapImageViewTarget(photo) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        photo.setImageDrawable(circularBitmapDrawable);
                    }
                });

        String userInfo = PreferenceUtils.getString(RealAnchorDetailActivity.this, "UserInfo_"
                + anchor.getUserid(), "");

        String contents = PreferenceUtils.getString(RealAnchorDetailActivity.this, "content_"
                + anchor.getUserid(), "");


        // A missing onLineState<anchorId> preference defaults to "在线", so an anchor with no cached
        // state shows as online.
        if (!TextUtils.isEmpty(userInfo)) {
            UserInfoEntity userInfoEntity = JSON.parseObject(userInfo, UserInfoEntity.class);

            final String onLineState = PreferenceUtils.getString(ChatApplication.getInstance(), "onLineState" + anchorId, "在线");

            if (TextUtils.equals("在线", onLineState)) {
                tvMin.setText(onLineState);
            } else {
                tvMin.setVisibility(View.GONE);
                tvMin_d.setVisibility(View.GONE);
            }

        } else {
            // Writes a default entry when none exists yet; on this path tvMin keeps its layout
            // text.
            UserInfoEntity userInfoEntity = new UserInfoEntity();
            userInfoEntity.initData();
            PreferenceUtils.putString(RealAnchorDetailActivity.this, "UserInfo_"
                    + anchor.getUserid(), JSON.toJSONString(userInfoEntity));
        }

        name.setText(anchor.getNickName());
        // The suffixes are fixed text: age gets "tahun" and height gets "cm".
        age.setText(anchor.getAge() + "tahun");
        height.setText(anchor.getHeight() + "cm");


        // Three cases. "voice" hides the video sections and may show llview. A null or empty type
        // hides only flVideo. Any other type shows the video sections and tag row and hides the
        // online row.
        if (TextUtils.equals("voice", anchor.getAnchorType())) {
            flVideo.setVisibility(View.GONE);
            videoEnter.setVisibility(View.GONE);
            viewVideo.setVisibility(View.GONE);
            chatVipAfter.setText("语音聊天");
            if(!appointmentShow.equals("off")){
             llview.setVisibility(View.VISIBLE);
            }

            ll_label.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(anchor.getAnchorType())) {
            flVideo.setVisibility(View.GONE);
        } else {
            chatVipAfter.setText("Ngobrol lalu panggilan video");
            flVideo.setVisibility(View.VISIBLE);
            videoEnter.setVisibility(View.VISIBLE);
            viewVideo.setVisibility(View.VISIBLE);

            ll_label.setVisibility(View.VISIBLE);
            llOnline.setVisibility(View.GONE);
        }

        boolean isAttention = anchor.getIsAttention().equals("Y");
        // A missing or empty constellation falls back to the fixed text "Sagittarius".
        if (anchor.getConstellation() == null || anchor.getConstellation().length() == 0) {
            constellation.setText("Sagittarius");
        } else {
            constellation.setText(anchor.getConstellation());
        }

        distance.setText(anchor.getDistance() + "km");
        // The signature is wrapped in literal quote marks; a missing one shows a fixed
        // placeholder, also quoted.
        if (anchor.getPersonalSign() == null || anchor.getPersonalSign().length() == 0) {
            personalSign.setText("\"Belum ada tanda tangan\"");
        } else {
            personalSign.setText("\"" + anchor.getPersonalSign() + "\"");
        }

        // Ids below 1000000 show only the identity badge; other ids also show the phone and video
        // badges. voice_on keeps its layout visibility.
        if (anchor.getUserid() < 1000000) {
            identity_on.setVisibility(View.VISIBLE);
        } else {
            video_on.setVisibility(View.VISIBLE);
            identity_on.setVisibility(View.VISIBLE);
            phone_on.setVisibility(View.VISIBLE);
        }

        if (anchor.getDynamicBean() != null) {
            String fileType = anchor.getDynamicBean().getFileType();
            boolean isPhoto = fileType.equals("P");
        }

        long userId = anchor.getUserid();

        // Empty segments are skipped but keep their index: "a,,b" gives ("a",0) and ("b",2).
        // String.split also drops trailing empty segments.
        List<LabelBean> labels = new ArrayList<>();
        if (anchor.getLabelSelfEvaluation() != null && anchor.getLabelSelfEvaluation().length() > 0) {
            String labelStr = anchor.getLabelSelfEvaluation();
            String[] labelStrs = labelStr.split(",");
            for (int j = 0; j < labelStrs.length; j++) {
                Log.i("2020年11月30日标签", "initView: " + labelStrs[j]);

                if (!TextUtils.isEmpty(labelStrs[j])) {
                    labels.add(new LabelBean(labelStrs[j], j));
                }
            }
        }

        labelsView.setLabels(labels, new LabelsView.LabelTextProvider<LabelBean>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, LabelBean data) {
                return data.getName();
            }
        });
        labelsView.setSelectType(LabelsView.SelectType.MULTI);
        labelsView.setMaxSelect(0);
        labelsView.setMinSelect(0);

        // clearAllSelect leaves every tag unselected, so the views only display the tags.
        labelsView.clearAllSelect();

        // The topic tags are set only when getLabelTopic is non-null; otherwise goodAtLabelsView
        // keeps whatever the layout holds.
        if (anchor.getLabelTopic() != null) {
            String topicStr = anchor.getLabelTopic();
            String[] topicStrs = topicStr.split(",");
            List<LabelBean> topicLabels = new ArrayList<>();
            if (topicStrs != null && topicStrs.length > 0) {
                for (int j = 0; j < topicStrs.length; j++) {

                    if (!TextUtils.isEmpty(topicStrs[j])) {
                        topicLabels.add(new LabelBean(topicStrs[j], j));
                    }
                }
            }

            goodAtLabelsView.setLabels(topicLabels, new LabelsView.LabelTextProvider<LabelBean>() {
                @Override
                public CharSequence getLabelText(TextView label, int position, LabelBean data) {
                    return data.getName();
                }
            });
            goodAtLabelsView.setSelectType(LabelsView.SelectType.MULTI);
            goodAtLabelsView.setMaxSelect(0);
            goodAtLabelsView.setMinSelect(0);
            goodAtLabelsView.clearAllSelect();
        }

        // Same tag building as the topics, using the anchor's state string.
        if (anchor.getState() != null) {
            String stateStr = anchor.getState();
            String[] stateStrs = stateStr.split(",");
            Log.i("2020年11月23日个人主页", "labelState: " + stateStrs);


            List<LabelBean> stateLabels = new ArrayList<>();
            if (stateStrs != null && stateStrs.length > 0) {
                for (int j = 0; j < stateStrs.length; j++) {

                    if (!TextUtils.isEmpty(stateStrs[j])) {
                        stateLabels.add(new LabelBean(stateStrs[j], j));
                    }
                }
            }

            stateLabelsView.setLabels(stateLabels, new LabelsView.LabelTextProvider<LabelBean>() {
                @Override
                public CharSequence getLabelText(TextView label, int position, LabelBean data) {
                    return data.getName();
                }
            });
            stateLabelsView.setSelectType(LabelsView.SelectType.MULTI);
            stateLabelsView.setMaxSelect(0);
            stateLabelsView.setMinSelect(0);
            stateLabelsView.clearAllSelect();
        }

        // Each cover is added to photoViews before its thumbnail is requested, so an extracted
        // frame with what = i lands on this cover.
        List<Video> videoUrls = anchor.getVideoUrls();
        if (videoUrls != null && videoUrls.size() > 0) {
            for (int i = 0; i < videoUrls.size(); i++) {
                View item = LayoutInflater.from(this).inflate(R.layout.item_video_cover,
                        null);
                final ImageView photo = item.findViewById(R.id.photo);
                ImageView play = item.findViewById(R.id.play);

                final String videoUrl = videoUrls.get(i).getVideoUrl();
                photoViews.add(photo);
                // A thumbnail flag of "N" means the frame is pulled from the video itself. Without
                // VIP, Glide loads the thumbnail and play keeps its layout visibility; with VIP,
                // play is shown and ImageLoader is used.
                if (vipLevel == 0) {
                    if (!videoUrls.get(i).getIsThumbnailExist().equals("N")) {
                        Glide.with(RealAnchorDetailActivity.this).
                                load(videoUrls.get(i).getThumbnailUrl()).
                                into(photo);
                    } else {
                        loadVideoThumbnail(videoUrl, i);
                    }
                } else {
                    play.setVisibility(View.VISIBLE);
                    if (!videoUrls.get(i).getIsThumbnailExist().equals("N")) {
                        ImageLoader.loadImage(RealAnchorDetailActivity.this, videoUrls.get(i).getThumbnailUrl(), photo);
                    } else {
                        loadVideoThumbnail(videoUrl, i);
                    }
                }
                // The listener is set in both cases, but a tap can reach it only while the play
                // view is visible.
                play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("2020年11月20日视频", "onClick: " + videoUrl);
                        playVideo(videoUrl);
                    }
                });
                videoContainer.addView(item);
            }
        } else {
            noVideo.setVisibility(View.VISIBLE);
            noVideoTip.setVisibility(View.VISIBLE);
        }


        List<String> urls = anchor.getPhotoUrls();
        Log.i("2020年12月9日", "initView: " + urls);

        // For urls [a, b, c], the grallay<anchorId> preference ends as c, since each pass
        // overwrites it. The preload runs only while the activity is alive, but the rows are added
        // every time.
        if (urls != null && urls.size() > 0) {
            for (int i = 0; i < urls.size(); i++) {
                if (!isActivityGone(RealAnchorDetailActivity.this)) {
                    PreferenceUtils.putString(RealAnchorDetailActivity.this, "grallay" + anchorId, urls.get(i));
                    Glide.with(ChatApplication.getInstance()).
                            load(urls.get(i)).
                            asBitmap().
                            preload();
                }

                View item = LayoutInflater.from(this).inflate(R.layout.item_detail_album,
                        null);
                ImageView photo = item.findViewById(R.id.photo);
                bindPhotoClick(photo, urls, i);
                ImageLoader.loadImage(ChatApplication.getInstance(), urls.get(i), photo);
                scrollContainer.addView(item);
            }
        }
    }

    /**
     * Captures urls and position so every tap opens the pager at the tapped photo.
     */
    private void bindPhotoClick(ImageView photo, final List<String> urls, final int position) {
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // 아이템 이미지의 좌표위치 구하기
                int[] location = new int[2];
                // From KitKat on, the visible frame's top is added to y. For example, a screen y
                // of 300 with a top of 72 gives 372 for the adapter.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Rect frame = new Rect();
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                    int statusBarHeight = frame.top;

                    view.getLocationOnScreen(location);
                    location[1] += statusBarHeight;
                } else {
                    view.getLocationOnScreen(location);
                }
                view.invalidate();
                int viewWidth = view.getWidth();
                int viewHeight = view.getHeight();

                // 사진을 클릭하였을때 전시상자 형태로 화면전체에 배경을 띄우도록 ViewPager 현시
                viewPager.setVisibility(View.VISIBLE);
                ImagePagerAdapter adapter = new ImagePagerAdapter(RealAnchorDetailActivity.this, urls.toArray(new String[urls.size()]), viewWidth, viewHeight,
                        location[0], location[1], position, true, viewPager);
                viewPager.setAdapter(adapter);
                viewPager.setCurrentItem(position);
                // The limit equals the number of photos, so every page stays loaded once the pager
                // is shown.
                viewPager.setOffscreenPageLimit(urls.toArray(new String[urls.size()]).length);
            }
        });
    }

    /**
     * ButterKnife routes these four ids here. The chat and call cases do nothing until anchor has
     * been loaded.
     */
    @OnClick({R.id.back, R.id.btn_vip_after_chat_t, R.id.btn_vip_after_chat_v, R.id.show_menu})
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.back:
                finish();
                break;
            case R.id.show_menu:
                if (menuPopup != null) {
                    // Drops the popup under the menu icon, shifted 140 px to the left.
                    menuPopup.showAsDropDown(imShowMenu, -140, 0);
                }
                break;
            case R.id.btn_vip_after_chat_t:
                if (anchor == null) {
                    break;
                }
                // Opens MessageActivity in chat mode with the anchor's name, id and photo and the
                // current user's id.
                Intent intent = new Intent(RealAnchorDetailActivity.this, MessageActivity.class);
                intent.putExtra("chatMode", true);
                intent.putExtra("targetName", anchor.getNickName());
                intent.putExtra("userId", userId);
                intent.putExtra("friendId", "" + anchor.getUserid());
                intent.putExtra("photoUrl", anchor.getPhoto());
                startActivity(intent);
                break;
            case R.id.btn_vip_after_chat_v:
                if (anchor == null) {
                    break;
                }
                // Needs at least 165 in the stored "coin" preference: 164 shows the balance toast
                // and returns, 165 places the call. Any type other than "voice" is treated as a
                // video call.
                int userCoin = PreferenceUtils.getInt(getApplicationContext(), "coin", 0);
                if (userCoin < 165) {
                    Toast.makeText(this, "Saldo Anda tidak mencukupi", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    requestCall(!TextUtils.equals("voice", anchor.getAnchorType()));
                }
                break;
        }

    }

    /**
     * Builds the call event from the current user's stored id, name and photo. Type is "视频" for
     * video and "语音" otherwise, with empty content.
     */
    private void requestCall(Boolean isVideo) {
        String senderid = PreferenceUtils.getString(ChatApplication.getInstance(), "userid", "");
        String senderName = PreferenceUtils.getString(ChatApplication.getInstance(), "userName", "");
        String photoUrl = PreferenceUtils.getString(ChatApplication.getInstance(), "photoUrl", "");

        String friendid = "" + anchor.getUserid();

        EventBean bean = new EventBean();
        bean.setSenderid(senderid);
        bean.setSenderName(senderName);
        bean.setSenderPhoto(photoUrl);
        bean.setType(isVideo ? "视频" : "语音");
        bean.setContent("");
        bean.setFriendid(friendid);

        Log.i("2020年11月20日", "requestCall: " + anchor.getUserid());

        checkOnlineAndCall(anchor.getUserid(), bean, isVideo);
    }

    /**
     * Posts the anchor id and reads code, rtmState and onlineState from the top level of the
     * response. A non-zero code is only logged, and a request failure is only logged too.
     */
    private void checkOnlineAndCall(final long userid, final EventBean bean, final Boolean isVideo) {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", "" + userid);
        FormBody body = builder.build();

        Request request = new Request.Builder()
                .url("https://api.example/chatserver//api/anchor/online/state")
                .post(body)
                .build();

        Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("消息界面主播在线状态接口===", "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                Log.e("消息界面主播在线状态接口===", "res : " + res);
                if (res != null && res.length() > 0 && JsonUtils.isJson(res)) {
                    JSONObject jsonObject = JSON.parseObject(res);
                    int code = jsonObject.getInteger("code");
                    final String rtmState = jsonObject.getString("rtmState");
                    final String onlineState = jsonObject.getString("onlineState");
                    if (code == 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("2020年11月23日", "run: " + onlineState);
                                // Both "在线" and "上线" count as online. rtmState "Y" delivers the
                                // event over EventBus; any other value asks the server to push it.
                                // Either way the call screen opens.
                                if (onlineState != null && (onlineState.equals("在线") || onlineState.equals("上线"))) {
                                    if (rtmState != null && rtmState.equals("Y")) {
                                        EventBus.getDefault().post(bean);
                                    } else {
                                        pushCallMessage(userid + "", bean);
                                    }

                                    String selfid = PreferenceUtils.getString(getApplicationContext(), "userid", "");
                                    String selfName = PreferenceUtils.getString(getApplicationContext(), "userName", "");
                                    String photoUrl = PreferenceUtils.getString(getApplicationContext(), "photoUrl", "");
                                    Log.i("2020年10月29日", "run: " + String.valueOf(isVideo));

                                    Intent intent = null;
                                    if (isVideo) {
                                        intent = new Intent(RealAnchorDetailActivity.this, VideoChatViewActivity.class);
                                    } else {
                                        intent = new Intent(RealAnchorDetailActivity.this, VoiceChatViewActivity.class);
                                    }
                                    // The caller's own id is the channel name. isSelfCall marks
                                    // this side as the one placing the call.
                                    intent.putExtra("channelName", selfid);
                                    intent.putExtra("isSelfCall", true);
                                    intent.putExtra("name", anchor.getNickName());
                                    intent.putExtra("photo", photoUrl);
                                    intent.putExtra("friendid", anchor.getUserid() + "");
                                    intent.putExtra("peerPhoto", anchor.getPhoto());

                                    // Uses "可约" when AppConfig has no state for this anchor.
                                    // currentPeerId is static and records the peer before the call
                                    // screen starts.
                                    String anchorState = AppConfig.getAnchorState(anchor.getUserid());
                                    anchorState = (anchorState == null) ? "可约" : anchorState;
                                    intent.putExtra("state", anchorState);
                                    AppConfig.currentPeerId = anchor.getUserid() + "";
                                    startActivity(intent);

                                } else {
                                    Toast.makeText(getApplicationContext(), "pengguna ini lagi sibuk atau sudah offline", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else {
                        Log.i("2020年11月20日", "onResponse: 被拦截了");
                    }
                }
            }
        });
    }

    /**
     * Sends the call request to the server as a push. The content field carries the caller's
     * stored "address" preference, not the event content. The response is read and ignored.
     */
    private void pushCallMessage(String friendid, final EventBean bean) {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("anchorId", friendid);
        builder.add("senderName", bean.getSenderName());
        builder.add("senderid", bean.getSenderid());
        builder.add("senderPhoto", bean.getSenderPhoto());
        builder.add("content", PreferenceUtils.getString(getApplicationContext(), "address", ""));
        builder.add("type", bean.getType());
        FormBody body = builder.build();

        Request request = new Request.Builder()
                .url("https://api.example/chatserver//api/msg/push")
                .post(body)
                .build();

        Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
            }
        });
    }


    /**
     * Runs the extraction on a new thread because setDataSource on a URL does network I/O. The
     * frame goes to the main-thread handler with what = position; on any exception the cover stays
     * empty.
     */
    private void  loadVideoThumbnail(final String videoUrl, final int position) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    // Passes an empty header map along with the remote URL.
                    retriever.setDataSource(videoUrl, new HashMap());
                    // With no time argument, the retriever picks a representative frame itself.
                    Bitmap bitmap = retriever.getFrameAtTime();
                    Message message = new Message();
                    message.what = position;
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("msg", bitmap);
                    message.setData(bundle);
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void playVideo(String videoUrl) {
        Intent intent = new Intent(RealAnchorDetailActivity.this, PlayerActivity.class);
        intent.putExtra("url", videoUrl);
        startActivity(intent);
    }

    /**
     * Created with no Looper argument, so it binds to the main thread where the activity is built.
     * msg.what carries the user id whose queued question should be sent.
     */
    Handler questionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            sendQueuedQuestion(msg.what);
        }
    };

    /**
     * Removes the first queued entry whose userid equals key; the break stops the loop before the
     * removal can shift a later match. For key 42 with content "x", it stores 42hi = "x",
     * 42command = true and 42index = 0, then sends what 42 with obj "x".
     */
    private void sendQueuedQuestion(int key) {
        String string = PreferenceUtils.getString(ChatApplication.getInstance(), "QUESTION", "");
        List<QuestionEntity> datas = JSON.parseArray(string, QuestionEntity.class);
        String value = "";
        for (int i = 0; i < datas.size(); i++) {

            if (datas.get(i).getUserid() == key) {
                value = datas.get(i).getContent();
                datas.remove(i);
                break;
            }
        }
        // An emptied list is stored as an empty string rather than "[]".
        if (datas.size() == 0) {
            PreferenceUtils.putString(ChatApplication.getInstance(), "QUESTION", "");
        } else {
            PreferenceUtils.putString(ChatApplication.getInstance(), "QUESTION", JSON.toJSONString(datas));
        }
        // Runs even when no entry matched, in which case the key is just "hiStep".
        PreferenceUtils.putBoolean(RealAnchorDetailActivity.this, "hiStep" + value, true);
        if (!TextUtils.equals(value, "") && !TextUtils.isEmpty(value)) {
            PreferenceUtils.putString(RealAnchorDetailActivity.this,key + "hi", value);
            PreferenceUtils.putBoolean(RealAnchorDetailActivity.this,key + "command", true);
            PreferenceUtils.putInt(RealAnchorDetailActivity.this, key+ "index", 0);
            Message message = new Message();
            message.what = key;
            message.obj = value;
            messageSender.send(message, 0);
        }
    }
}
