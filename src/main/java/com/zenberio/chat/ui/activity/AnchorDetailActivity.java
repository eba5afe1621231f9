/*
 * Shows one anchor's profile and drives greetings, follow toggling and call or chat entry from it.
 * onCreate reads the logged-in user id and VIP level and opens a robot WebSocket. readIntentExtras
 * then stores the launch extras and calls loadAnchorDetail, whose OkHttp callback parses the reply
 * into anchor, merges the extras into it, starts loadItemList and loadAppointments, and runs
 * bindAnchorViews on the UI thread. Most click handlers and the later callbacks read anchor, so
 * they assume that first response has arrived. Per-anchor state such as the greeting flag, online
 * state, cached profile extras, chosen item and appointment details lives in PreferenceUtils keys
 * made by joining a prefix with the anchor id or nickname. The greeting button sends a message and
 * draws randomly against action tables to schedule robot events, while the call buttons check the
 * stored coin balance before opening a voice or video call screen.
 */
package com.zenberio.chat.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.google.gson.Gson;
import com.zenberio.chat.R;
import com.zenberio.chat.config.AppConfig;
import com.zenberio.chat.config.BlockConfig;
import com.zenberio.chat.config.ChatHelper;
import com.zenberio.chat.config.LocationConfig;
import com.zenberio.chat.model.entity.AnchorWrapper;
import com.zenberio.chat.model.entity.DynamicBean;
import com.zenberio.chat.model.entity.EventBean;
import com.zenberio.chat.model.entity.LabelBean;
import com.zenberio.chat.ui.adapter.ImagePagerAdapter;
import com.zenberio.chat.ui.app.ChatApplication;
import com.zenberio.chat.ui.dialog.TipDialog;
import com.zenberio.chat.ui.entity.ChatPeopleEntity;
import com.zenberio.chat.ui.entity.ChatPlaceListEntity;
import com.zenberio.chat.ui.entity.QuestionEntity;
import com.zenberio.chat.ui.entity.RealAnchorIdEntity;
import com.zenberio.chat.ui.entity.UserInfoEntity;
import com.zenberio.chat.ui.entity.message.MsgRuleRecord;
import com.zenberio.chat.ui.weight.WebSocketClient;
import com.zenberio.chat.ui.weight.XCFlowLayout;
import com.zenberio.chat.utils.AppUtils;
import com.zenberio.chat.utils.ImageLoader;
import com.zenberio.chat.utils.JsonUtils;
import com.zenberio.chat.utils.PreferenceUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import jp.wasabeef.glide.transformations.BlurTransformation;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Views are injected by ButterKnife.bind in onCreate, so no bound field may be touched before that
 * call; anchor stays null until the detail request succeeds.
 */
public class AnchorDetailActivity extends AppCompatActivity {

    private static final String TAG = AnchorDetailActivity.class.getSimpleName();
    /**
     * Logged-in user's id from the "userid" preference, or an empty string when none is stored;
     * the VIP text-chat button passes it to MessageActivity.
     */
    String userId;
    /**
     * The anchor being shown, taken from the "userid" launch extra. It is appended to preference
     * keys and parsed with Long.parseLong and Integer.parseInt in the greeting handler, so it must
     * be a numeric string that fits in an int there.
     */
    private String anchorId;
    @BindView(R.id.photo)
    ImageView photo;
    @BindView(R.id.anchor_detail_iv)
    ImageView anchorDetailIv;
    @BindView(R.id.dynamic_photo)
    ImageView dynamicPhoto;
    @BindView(R.id.fl_dynamic_photo)
    FrameLayout fl_dynamic_photo;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.personal_sign)
    TextView personalSign;
    @BindView(R.id.scrollContainer)
    LinearLayout scrollContainer;
    @BindView(R.id.hiFl)
    FrameLayout hiFl;
    /**
     * Created once in onCreate for the current user; the greeting handler queues sendReply,
     * sendText or sendRead on it, each with a delay argument computed from random draws.
     */
    private WebSocketClient robotSocket;
    @BindView(R.id.voiceFl)
    FrameLayout voiceFl;
    @BindView(R.id.voice_on)
    ImageView voice_on;
    @BindView(R.id.videoContainer)
    LinearLayout videoContainer;
    @BindView(R.id.ll_appoint)
    LinearLayout appointLinear;
    @BindView(R.id.appoint_number)
    TextView appointNumber;
    @BindView(R.id.appoint_km)
    TextView appointKm;
    @BindView(R.id.xcf)
    XCFlowLayout mXcf;
    @BindView(R.id.appoint_address)
    TextView appAddress;
    @BindView(R.id.appoint_date)
    TextView appointDate;
    @BindView(R.id.appoint_content)
    TextView appointContent;

    /**
     * Filled by bindAnchorViews from the cached UserInfoEntity for this anchor; weight carries a
     * "kg" suffix, and all three become chips in mXcf.
     */
    private String weight;
    private String hobby;
    private String job;
    @BindView(R.id.age)
    TextView age;
    @BindView(R.id.height)
    TextView height;
    @BindView(R.id.stateLabels)
    LabelsView stateLabelsView;
    @BindView(R.id.fl_video_enter)
    FrameLayout videoEnter;
    @BindView(R.id.flVideo)
    FrameLayout flVideo;
    @BindView(R.id.video_on)
    ImageView video_on;
    @BindView(R.id.phone_on)
    ImageView phone_on;
    @BindView(R.id.identity_on)
    ImageView identity_on;
    @BindView(R.id.text_chat)
    RelativeLayout text_chat;
    @BindView(R.id.ll_anchor_detail)
    LinearLayout ll_anchor_detail;

    @BindView(R.id.play)
    ImageView play;
    @BindView(R.id.replay)
    ImageView replay;
    /**
     * Written on an OkHttp worker thread by loadAnchorDetail and read on the UI thread afterwards.
     * The voice-call path and requestRealAnchor can replace its userid with a mapped id, which
     * every later call from this screen then uses.
     */
    AnchorWrapper anchor = null;
    @BindView(R.id.vp)
    ViewPager viewPager;
    /**
     * The handler below writes a bitmap into the element at msg.what, so any message sent to it
     * must carry a valid index into this list.
     */
    private List<ImageView> imageViews = new ArrayList<>();
    private ChatHelper chatHelper;
    /**
     * Follow state: set in bindAnchorViews from getIsAttention and flipped by the attention
     * button, where it picks the cancel or add endpoint.
     */
    private boolean liked = false;
    @BindView(R.id.noVideo)
    ImageView noVideo;
    @BindView(R.id.noVideoTip)
    TextView noVideoTip;
    @BindView(R.id.goodAtLabels)
    LabelsView goodAtLabelsView;
    /**
     * Replaced wholesale by loadAppointments with the parsed server list; its size becomes the
     * anchor's appointment count.
     */
    private List<AnchorWrapper.AppQueryListEntity.DataBean> appointments = new ArrayList<>();
    @BindView(R.id.flChat)
    FrameLayout flChat;
    @BindView(R.id.ivChatRight)
    ImageView ivChatRight;
    @BindView(R.id.show_menu)
    ImageView imShowMenu;
    @BindView(R.id.fl_dynamic)
    FrameLayout flDynamic;
    @BindView(R.id.ll_vip_ago)
    LinearLayout llVipAgo;
    @BindView(R.id.ll_vip_after)
    LinearLayout vipAfter;

    /**
     * Expects the bitmap as a Parcelable under the "msg" key of the message data; returning false
     * lets the Handler's own handleMessage run after this callback.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Bundle data = msg.getData();
            Bitmap bitmap = data.getParcelable("msg");
            imageViews.get(msg.what).setImageBitmap(bitmap);
            return false;
        }
    });

    /**
     * 取出该主播的待答问题，交给聊天助手发送
     */
    private Handler questionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reads the pending questions stored as a JSON array under "QUESTION"; the loop takes
            // the first entry whose user id equals msg.what, removes it and stops, so each message
            // consumes at most one question.
            List<QuestionEntity> questions = JSON.parseArray(PreferenceUtils.getString(ChatApplication.getInstance(), "QUESTION", ""),
                    QuestionEntity.class);
            String question = "";
            for (int i = 0; i < questions.size(); i++) {
                if (questions.get(i).getUserid() == msg.what) {
                    question = questions.get(i).getContent();
                    questions.remove(i);
                    break;
                }
            }
            // The remaining list is written back, an empty list as an empty string, so the next
            // message only sees unconsumed questions.
            if (questions.size() == 0) {
                PreferenceUtils.putString(ChatApplication.getInstance(), "QUESTION", "");
            } else {
                PreferenceUtils.putString(ChatApplication.getInstance(), "QUESTION", JSON.toJSONString(questions));
            }
            // This flag is written even when no question matched, in which case the key is just
            // "hiStep".
            PreferenceUtils.putBoolean(AnchorDetailActivity.this, "hiStep" + question, true);
            // For a non-empty question the per-user "hi", "command" and "index" keys are set, with
            // index reset to 0, before the question goes to chatHelper with what set to the same
            // user id and obj to the question text.
            if (!TextUtils.equals(question, "") && !TextUtils.isEmpty(question)) {
                PreferenceUtils.putString(AnchorDetailActivity.this, msg.what + "hi", question);
                PreferenceUtils.putBoolean(AnchorDetailActivity.this, msg.what + "command", true);
                PreferenceUtils.putInt(AnchorDetailActivity.this, msg.what + "index", 0);
                Message questionMessage = new Message();
                questionMessage.what = msg.what;
                questionMessage.obj = question;
                chatHelper.sendMessage(questionMessage, 0);
            }
        }
    };
    @BindView(R.id.content)
    TextView dynamicContent;
    @BindView(R.id.labels)
    LabelsView labelsView;
    /**
     * anchorType, city and chat come from the launch extras and are copied onto anchor after each
     * successful detail load, so they override whatever the server returned for those fields.
     */
    private String anchorType;
    private int city;
    private int chat;
    /**
     * Optional "chatData" extra; it is merged into anchor only when non-null.
     */
    private ChatPeopleEntity chatPeople;
    /**
     * Copied onto anchor; bindAnchorViews takes the first six characters of the anchor's chat date
     * detail, so a non-empty value must be at least six characters long.
     */
    private String chatDataDetail;
    private String chatDataAddress;
    @BindView(R.id.distance)
    TextView distance;
    @BindView(R.id.tvMin)
    TextView tvMin;
    @BindView(R.id.tvMin_d)
    TextView tvMin_d;
    @BindView(R.id.dynamic_gap)
    View dynamicGap;
    @BindView(R.id.constellation)
    TextView constellation;
    @BindView(R.id.ll_name)
    LinearLayout llName;

    @BindView(R.id.tvNoMarry)
    TextView tvNoMarry;
    @BindView(R.id.viewChat)
    View viewChat;
    @BindView(R.id.viewVideo)
    View viewVideo;
    @BindView(R.id.ll_label)
    LinearLayout ll_label;
    @BindView(R.id.viewLable)
    View viewLable;
    @BindView(R.id.ll_fans_num)
    TextView tvFans;
    @BindView(R.id.ll_attention_num)
    TextView tvAttention;
    @BindView(R.id.ll_video_container)
    LinearLayout ll_video_container;
    @BindView(R.id.attention)
    TextView mAttention;
    @BindView(R.id.tvText)
    TextView tvText;
    /**
     * Per-anchor number from 3 to 7, drawn once and kept under "ranWant" plus the anchor id so
     * later visits reuse it.
     */
    private int randomWant;
    /**
     * List position from the launch extras, handed back with result code 55 when the back button
     * is pressed.
     */
    private int position;
    /**
     * Built in bindAnchorViews; until the detail has loaded this is null and the menu button does
     * nothing.
     */
    private PopupWindow menuPopup;
    /**
     * Feature switch read from the "appointment.show" preference, with "off" as the default; for
     * voice anchors it decides whether the chat section is shown.
     */
    private String appointmentShow;
    /**
     * VIP level read in onCreate; any value above zero selects the vipAfter button row instead of
     * llVipAgo.
     */
    private int vip;
    /**
     * Set to the anchor's user id near the end of bindAnchorViews and posted by postAttention; a
     * follow toggle before that sends 0.
     */
    private long friendId;

    /**
     * 设置活动界面的相关属性
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setupActivity(this);
        setContentView(R.layout.activity_anchor_detail);
        // Binding must come before readIntentExtras, which changes the visibility of bound layouts
        // straight away.
        ButterKnife.bind(this);
        userId = PreferenceUtils.getString(getApplicationContext(), "userid", "");
        // The socket path ends with the current user's id, so one robot channel serves this user
        // for the screen's lifetime.
        robotSocket= WebSocketClient.create("wss://www.server.example/chatserver/robot/chat/"+AppUtils.getUserId(ChatApplication.getInstance()));
        // vip is read here, before readIntentExtras, because that method branches on it.
        vip = PreferenceUtils.getInt(ChatApplication.getInstance(), "vip", 0);
        readIntentExtras();
    }


    @OnClick({R.id.content,R.id.fl_dynamic_iv,R.id.fl_dynamic,R.id.hiFl,R.id.text_chat, R.id.back, R.id.fl_dynamic_tv,
            R.id.ll_appoint, R.id.show_menu,
            R.id.attention, R.id.fl_dynamic_photo, R.id.btn_vip_after_chat_v, R.id.btn_vip_after_chat_t})
    public void onClick(View view) {
        switch (view.getId()) {
            // Every part of the dynamic card, its text and its photo open the same dynamics list.
            case R.id.fl_dynamic:
            case R.id.content:
            case R.id.fl_dynamic_iv:
            case R.id.fl_dynamic_tv:
            case R.id.fl_dynamic_photo:
                openDynamics();
                break;
            // The fan count is parsed from the tvFans text, so it must hold a plain integer, which
            // bindAnchorViews guarantees by writing a random number. The view changes before the
            // request is sent, and the new liked value picks the endpoint path.
            case R.id.attention:
                String path;
                if (liked) {
                    int temp = Integer.parseInt(tvFans.getText().toString().trim());
                    tvFans.setText("" + (temp - 1));
                    liked = false;
                    mAttention.setText(getResources().getString(R.string.care));
                    // The red background and white text are applied only on API 21 and up; on
                    // older devices only the label text changes.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mAttention.setBackground(getDrawable(R.drawable.shape_red));
                        mAttention.setTextColor(getColor(R.color.white));
                    }
                    path ="/api/attention/cancel";
                } else {
                    int temp = Integer.parseInt(tvFans.getText().toString().trim());
                    tvFans.setText("" + (temp + 1));
                    liked = true;
                    mAttention.setText(getResources().getString(R.string.no_care));
                    mAttention.setBackground(null);
                    // getColor(int) on a Context needs API 23, so older devices keep the previous
                    // text colour.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        mAttention.setTextColor(getColor(R.color.black));
                    }
                    path ="/api/attention/add";
                }
                postAttention(path);
                break;
            case R.id.btn_vip_after_chat_v:
                if (anchor != null && !TextUtils.isEmpty(anchor.getAnchorType())) {
                    if (TextUtils.equals("voice", anchor.getAnchorType())) {
                        // For voice anchors the shown id may be a virtual one; a mapping stored
                        // under "<id>MessageSpecialIds" swaps it for a real anchor id. The
                        // comparison uses the current id as the default, so it is true when no
                        // mapping exists or the mapping points to the same id. Example: id 500
                        // with "800" stored gives false, and userid becomes 800.
                        Boolean noRealAnchorStored = String.valueOf(anchor.getUserid()).equals(PreferenceUtils.getString(ChatApplication.getInstance(),
                                anchor.getUserid()+"MessageSpecialIds",String.valueOf(anchor.getUserid())));
                        if(!noRealAnchorStored){
                            // The literal fallback in this second read applies only if the key is
                            // missing; the comparison above has already found a different stored
                            // value.
                            anchor.setUserid(Long.valueOf(PreferenceUtils.getString(ChatApplication.getInstance(),
                                    anchor.getUserid()+"MessageSpecialIds",
                                    "93772898")
                            ));
                        }else{
                            Log.i("2020年11月20日", "onItemChildClick: 等于");
                        }
                        // Without the "MessageSpecialIdsboolean" flag for the current id, a
                        // balance of at least 100 coins first fetches a real anchor through
                        // requestRealAnchor, whose callback starts the voice call; with the flag
                        // set, the voice call starts directly. Below 100 coins both paths only
                        // show a toast.
                        Boolean realAnchorInUse = PreferenceUtils.getBoolean(ChatApplication.getInstance(), "MessageSpecialIdsboolean"+anchor.getUserid(), false);
                        if (!realAnchorInUse) {
                            if ( PreferenceUtils.getInt(getApplicationContext(), "coin", 0) >= 100) {
                                requestRealAnchor();
                            } else {
                                Toast t = Toast.makeText(this, "Saldo Anda tidak mencukupi", Toast.LENGTH_SHORT);
                                t.show();
                            }
                        } else {
                            if (PreferenceUtils.getInt(getApplicationContext(), "coin", 0) >= 100) {
                                requestCall(false);
                            } else {
                                Toast t = Toast.makeText(this, "Saldo Anda tidak mencukupi", Toast.LENGTH_SHORT);
                                t.show();
                            }
                        }
                    } else {
                        // Other anchor types need at least 165 coins and go straight to the video
                        // screen as an outgoing call, without the online-state check that
                        // requestCall performs.
                        if ( PreferenceUtils.getInt(getApplicationContext(), "coin", 0) >=165 ) {
                            Intent videoIntent = new Intent(this, VideoChatViewActivity.class);
                            videoIntent.putExtra("channelName", "" + anchor.getUserid());
                            videoIntent.putExtra("isSelfCall", true);
                            videoIntent.putExtra("name", anchor.getNickName());
                            videoIntent.putExtra("photo", anchor.getPhoto());
                            videoIntent.putExtra("friendid", "" + anchor.getUserid());
                            videoIntent.putExtra("peerPhoto", anchor.getPhoto());
                            videoIntent.putExtra("state", anchor.getState());
                            videoIntent.putExtra("isFromPush", true);
                            // currentPeerId is set before the call screen starts, as
                            // checkOnlineState also does.
                            AppConfig.currentPeerId = "" + anchor.getUserid();
                            startActivity(videoIntent);
                        } else {
                            Toast t = Toast.makeText(this, "Saldo Anda tidak mencukupi", Toast.LENGTH_SHORT);
                            t.show();
                        }
                    }
                }
                break;
            case R.id.btn_vip_after_chat_t:
                // The text chat shortcut needs the loaded anchor for name, id and photo; before
                // the detail arrives the click is ignored.
                if (anchor == null) {
                    break;
                }
                Intent messageIntent = new Intent(this, MessageActivity.class);
                messageIntent.putExtra("chatMode", true);
                messageIntent.putExtra("targetName", anchor.getNickName());
                messageIntent.putExtra("userId", userId);
                messageIntent.putExtra("friendId", "" + anchor.getUserid());
                messageIntent.putExtra("photoUrl", anchor.getPhoto());
                startActivity(messageIntent);
                break;
            case R.id.back:
                // Result code 55 with the original position lets the caller find the list item
                // that was opened.
                setResult(55, new Intent().putExtra("position", position));
                finish();
                break;
            case R.id.hiFl:
                //会话界面--主播详情打招呼记录
                String anchorState = PreferenceUtils.getString(ChatApplication.getInstance(), "onLineState" + anchorId, "在线");
                // This local reads the stored per-anchor flag and shadows the follow field of the
                // same name.
                Boolean liked = PreferenceUtils.getBoolean(getApplicationContext(), anchorId + "liked", false);
                boolean hiAlready = PreferenceUtils.getBoolean(getApplicationContext(),"hi_"+anchorId, false);
                if (liked) {
                    actions = new int[]{0, 0, 0, 0, 0, 0, 2, 2, 0, 0};
                }
                // Only the first greeting per anchor does anything. The "hi_" flag is saved before
                // the hi text is checked, so when LocationConfig returns an empty text the
                // greeting still counts as done, the toast asks for GPS, and nothing is sent.
                if (!hiAlready) {
                    AppUtils.showToast(this, getString(R.string.hai_success));
                    PreferenceUtils.putBoolean(getApplicationContext(), "hi_" + anchorId, true);
                    hiFl.setVisibility(View.GONE);
                    voiceFl.setVisibility(View.VISIBLE);
                    // recordHi receives the id parsed as a long, so anchorId must be numeric here.
                    AppConfig.recordHi(Long.parseLong(anchorId));
                    if ("在线".equals(anchorState)){
                        // Once greeted, online anchors get the text chat entry and offline ones
                        // the plain tvText label, which matches what loadAnchorDetail shows on
                        // later visits.
                        tvText.setVisibility(View.GONE);
                        text_chat.setVisibility(View.VISIBLE);
                    } else {
                        tvText.setVisibility(View.VISIBLE);
                        text_chat.setVisibility(View.GONE);
                    }
                    String ret = LocationConfig.getHiMessage();
                    if (TextUtils.isEmpty(ret)){
                        Toast toast = Toast.makeText(this, "Informasi lokasi Anda sedang dimuat,silakan membuka GPS dengan manual.",
                                Toast.LENGTH_SHORT);
                        toast.show();
                        return;
                    }
                    // hasMark takes an int, so anchorId must fit in one; without the mark, no
                    // robot event is scheduled on either path below.
                    boolean hasMark = BlockConfig.hasMark(Integer.parseInt(anchorId));
                    // rand is 0..99. newShowRead is 5..99 and is stored for this anchor.
                    // firstDelay adds 8 plus 0..6, giving 13..113. For example, newShowRead 40 and
                    // an extra 3 give firstDelay 51.
                    int rand = random.nextInt(100);
                    int newShowRead = random.nextInt(95)+5;
                    PreferenceUtils.putInt(ChatApplication.getInstance(), anchorId+"newShowRead", newShowRead);
                    int firstDelay = newShowRead+8+random.nextInt(7);
                    // rand from 0 to 30 (31 of 100 values) takes the question path, which only
                    // acts for an online anchor; the other 69 values take the hi-text path.
                    if(rand<=30){
                        if("在线".equals(anchorState)){
                            // type below 50 picks question set 1, otherwise set 2; quest picks
                            // which of the two stored answers is used; whether below 30 (30 of
                            // 100) lets the robot send that answer. All texts come from
                            // preferences, with string resources as fallback.
                            int type = random.nextInt(100);
                            int quest = random.nextInt(100);
                            int whether = random.nextInt(100);
                            String question;
                            String answer;
                            if(type<50){
                                question = PreferenceUtils.getString(ChatApplication.getInstance(),"care_quest1", getResources().getString(R.string.question_q1));
                                answer = PreferenceUtils.getString(ChatApplication.getInstance(), "care_quest1_quest1", getResources().getString(R.string.Ashi));
                                String otherAnswer = PreferenceUtils.getString(ChatApplication.getInstance(), "care_quest1_quest2", getResources().getString(R.string.Bshi));
                                if(quest>=50){
                                    answer = otherAnswer;
                                }
                            }else{
                                question = PreferenceUtils.getString(ChatApplication.getInstance(),"care_quest2", getResources().getString(R.string.question_q2));
                                answer = PreferenceUtils.getString(ChatApplication.getInstance(), "care_quest2_quest1",  getResources().getString(R.string.neng));
                                String otherAnswer = PreferenceUtils.getString(ChatApplication.getInstance(), "care_quest2_quest2",  getResources().getString(R.string.buneng));
                                if(quest>=50){
                                    answer = otherAnswer;
                                }
                            }
                            // The "<id><question>auction" flag is stored before the question goes
                            // out through AppUtils.sendMessage.
                            PreferenceUtils.putBoolean(ChatApplication.getInstance(), anchorId+question+"auction", true);
                            AppUtils.sendMessage(this,question, anchorId+"", AppUtils.getUserId(this), true);
                            if(!hasMark){
                                return;
                            }
                            if(whether<30){
                                robotSocket.sendReply(anchorId+"", answer, firstDelay);
                            }
                        }
                    }else{
                        // Unmarked anchors get the hi text only when online, and no robot event;
                        // marked ones fill actions from the table for their state.
                        if(!hasMark){
                            if (anchorState.equals("在线")) {
                                AppUtils.sendMessage(this, ret, anchorId + "", AppUtils.getUserId(this), true);
                            }
                            return;
                        }
                        if ("在线".equals(anchorState)) {
                            for (int i = 0; i < onlineActions.length; i++) {
                                actions[i] = onlineActions[i];
                            }
                        } else {
                            // Offline anchors also get a flag keyed by the anchor id plus the JSON
                            // of a MsgRuleRecord built from the hi text and "word".
                            PreferenceUtils.putBoolean(ChatApplication.getInstance(), anchorId + "onOnLineMessage" + JSON.toJSONString(new MsgRuleRecord(ret, "word")), true);
                            for (int i = 0; i < offlineActions.length; i++) {
                                actions[i] = offlineActions[i];
                            }
                        }
                        AppUtils.sendMessage(ChatApplication.getInstance(), ret, anchorId + "", AppUtils.getUserId(this), true);
                        // One index from 0 to 9 picks the action: 0 queues sendText with the hi
                        // text, 1 queues sendRead, and 2 does nothing. With the online table that
                        // is 3 text, 2 read and 5 nothing out of 10; with the offline table it is
                        // 2 read and 8 nothing.
                        int action = random.nextInt(10);
                        int popAction = actions[action];
                        if (popAction == 0) {
                            robotSocket.sendText(anchorId+"", ret, firstDelay);
                        } else if (popAction == 1) {
                            robotSocket.sendRead(anchorId+"", firstDelay);
                        }
                    }
                }
                break;

            case R.id.ll_appoint:
                // Opens the appointment list by the anchor's nickname, so the detail must already
                // have loaded.
                Intent intent = new Intent(this, AllBlindDateActivity.class);
                intent.putExtra("name", anchor.getNickName());
                startActivity(intent);
                break;
            case R.id.text_chat:  // 文字聊天
                // Same as the VIP text button, but it re-reads the user id from preferences
                // instead of using the field.
                if (anchor != null) {
                    String userId = PreferenceUtils.getString(getApplicationContext(), "userid", "");
                    Intent i = new Intent(this, MessageActivity.class);
                    i.putExtra("chatMode", true);
                    i.putExtra("targetName", anchor.getNickName());
                    i.putExtra("userId", userId);
                    i.putExtra("friendId", "" + anchor.getUserid());
                    i.putExtra("photoUrl", anchor.getPhoto());
                    startActivity(i);
                }
                break;
            case R.id.show_menu:
                // The popup drops down under the menu icon, shifted 140 pixels left; it exists
                // only after bindAnchorViews.
                if (menuPopup != null) {
                    menuPopup.showAsDropDown(imShowMenu,-140,0);
                }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Copies the launch extras into fields, shows the VIP or non-VIP button row, then starts
     * loadAnchorDetail. It must run after ButterKnife.bind and after vip is read. The "userid"
     * extra here is the anchor's id, not the current user's.
     */
    public void readIntentExtras() {
        Intent intent = getIntent();
        anchorId = intent.getStringExtra("userid");
        chatDataDetail = intent.getStringExtra("chatDataDetail");
        chatDataAddress = intent.getStringExtra("chatDataAddress");
        anchorType = intent.getStringExtra("anchorType");
        intent.getStringExtra("distance");
        position = intent.getIntExtra("position", 0);
        city = intent.getIntExtra("city", 0);
        chat = intent.getIntExtra("chat", 0);
        chatPeople = (ChatPeopleEntity) intent.getSerializableExtra("chatData");
        if (vip > 0) {
            llVipAgo.setVisibility(View.GONE);
            vipAfter.setVisibility(View.VISIBLE);
        } else {
            llVipAgo.setVisibility(View.VISIBLE);
            vipAfter.setVisibility(View.GONE);
        }
        loadAnchorDetail();
    }

    /**
     * Builds the request on a new thread and enqueues it, posting the user id and friendId as a
     * form to the given path. The response body is read and discarded and failures are only
     * logged, so the server result never changes the attention view.
     */
    private void postAttention(String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String userId = PreferenceUtils.getString(AnchorDetailActivity.this, "userid", "");
                OkHttpClient client = new OkHttpClient();
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("userid", userId);
                builder.add("friendid", "" + friendId);
                FormBody build = builder.build();
                Request request = new Request.Builder().url("https://www.server.example/chatserver/" + url).post(build).build();
                Call call = client.newCall(request);
                call.enqueue(new okhttp3.Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.d(TAG, "http request error");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        response.body().string();
                    }
                });
            }
        }).start();
    }

    /**
     * 发起语音或视频通话
     */
    private void requestCall(Boolean isVideo) {
        Log.i("2020年11月20日", "requestCall: ");
        // Ids above 1,000,000 are checked against the anchor's online state and refused with a
        // toast for the two offline values and the busy value; smaller ids skip the check.
        // getOnlineState must be non-null for those ids.
        if (anchor.getUserid() > 1000000L) {
            String onlineState = anchor.getOnlineState();
            Log.i("2020年11月22日在线状态", "requestCall: " + onlineState);
            if (onlineState.equals("离线") || onlineState.equals("下线")) {
                Toast.makeText(this, "Pengguna ini sudah offline, silakan hubungi beberapa saat lagi.", Toast.LENGTH_SHORT).show();
                return;
            }
            if (onlineState.equals("忙碌")) {
                Toast.makeText(this, "Pengguna ini sudah offline, silakan hubungi beberapa saat lagi.", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // The event carries the sender's stored id, name and photo, the type "视频" for video or
        // "语音" for voice, and the anchor id as target; checkOnlineState decides how it is
        // delivered. isVideo is unboxed later, so it must not be null.
        String senderId = PreferenceUtils.getString(ChatApplication.getInstance(), "userid", "");
        String senderName = PreferenceUtils.getString(ChatApplication.getInstance(), "userName", "");
        String senderPhoto = PreferenceUtils.getString(ChatApplication.getInstance(), "photoUrl", "");
        String friendid = "" + anchor.getUserid();
        EventBean bean = new EventBean();
        bean.setSenderid(senderId);
        bean.setSenderName(senderName);
        bean.setSenderPhoto(senderPhoto);
        bean.setType(isVideo ? "视频" : "语音");
        bean.setContent("");
        bean.setFriendid(friendid);
        Log.i("2020年11月20日", "requestCall: " + anchor.getUserid());
        checkOnlineState(anchor.getUserid(), bean, isVideo);
    }

    /**
     * 查询主播在线状态，并进入通话界面
     */
    private void checkOnlineState(final long anchorUserId, final EventBean bean, final Boolean isVideo) {
        // Posts the anchor id to the online-state endpoint; everything after the reply happens in
        // the OkHttp callback.
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", "" + anchorUserId);
        FormBody build = builder.build();
        Request request = new Request.Builder().url("https://www.server.example/chatserver//api/anchor/online/state").post(build).build();
        Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("消息界面主播在线状态接口===", "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String res = response.body().string();
                Log.e("消息界面主播在线状态接口===", "res : " + res);
                // Only a non-empty JSON body is handled. Its code is unboxed into an int, so the
                // reply must contain a numeric code; any non-zero code just logs and opens no call
                // screen.
                if (res != null && res.length() > 0 && JsonUtils.isJson(res)) {
                    JSONObject jsonObject = JSON.parseObject(res);
                    int code = jsonObject.getInteger("code");
                    final String rtmState = jsonObject.getString("rtmState");
                    jsonObject.getString("onlineState");
                    if (code == 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // When rtmState is "Y" the event goes out on EventBus; otherwise
                                // pushMessage notifies the anchor. Either way the call screen
                                // opens afterwards.
                                if (rtmState != null && rtmState.equals("Y")) {
                                    Log.d(TAG, "对方rtm在线");
                                    EventBus.getDefault().post(bean);
                                } else {
                                    Log.d(TAG, "对方rtm下线,走推送");
                                    pushMessage("" + anchorUserId, bean);
                                }
                                // The channel name is the caller's own user id; photo is the
                                // caller's stored photo, while peerPhoto is the anchor's.
                                String channelName = PreferenceUtils.getString(getApplicationContext(), "userid", "");
                                PreferenceUtils.getString(getApplicationContext(), "userName", "");
                                String selfPhoto = PreferenceUtils.getString(getApplicationContext(), "photoUrl", "");
                                Log.i("2020年10月29日", "run: " + String.valueOf(isVideo));
                                Intent intent;
                                if (isVideo) {
                                    intent = new Intent(AnchorDetailActivity.this, VideoChatViewActivity.class);
                                } else {
                                    intent = new Intent(AnchorDetailActivity.this, VoiceChatViewActivity.class);
                                }
                                intent.putExtra("channelName", channelName);
                                intent.putExtra("isSelfCall", true);
                                intent.putExtra("name", anchor.getNickName());
                                intent.putExtra("photo", selfPhoto);
                                intent.putExtra("friendid", "" + anchor.getUserid());
                                intent.putExtra("peerPhoto", anchor.getPhoto());
                                // AppConfig's stored state for the anchor wins; without one, the
                                // call screen gets "可约".
                                String state = AppConfig.getAnchorState(anchor.getUserid());
                                intent.putExtra("state", state == null ? "可约" : state);
                                AppConfig.currentPeerId = "" + anchor.getUserid();
                                startActivity(intent);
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
     * 对方不在线时推送通话消息
     */
    private void pushMessage(String targetId, EventBean bean) {
        // Forwards the event's sender fields and type, with the stored "address" preference as
        // content; the reply is only logged.
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("anchorId", targetId);
        builder.add("senderName", bean.getSenderName());
        builder.add("senderid", bean.getSenderid());
        builder.add("senderPhoto", bean.getSenderPhoto());
        builder.add("content", PreferenceUtils.getString(getApplicationContext(), "address", ""));
        builder.add("type", bean.getType());
        FormBody build = builder.build();
        Request request = new Request.Builder().url("https://www.server.example/chatserver//api/msg/push").post(build).build();
        Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String res = response.body().string();
                Log.d(TAG, "res : " + res);
            }
        });
    }

    /**
     * 设置控件数据
     */
    @SuppressLint("SetTextI18n")
    public void bindAnchorViews() {
        // Runs on the UI thread once anchor is parsed and dereferences it throughout, so it must
        // not be called while anchor is null.
        llName.setVisibility(View.VISIBLE);

        // The -2 default marks a value never drawn: the first visit draws 3..7 and stores it, and
        // later visits read the stored value back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int ranWant = PreferenceUtils.getInt(ChatApplication.getInstance(), "ranWant" + anchor.getUserid(), -2);
                if (ranWant == -2) {
                    randomWant = random.nextInt(5) + 3;
                    PreferenceUtils.putInt(ChatApplication.getInstance(), "ranWant" + anchor.getUserid(), randomWant);
                } else {
                    randomWant = PreferenceUtils.getInt(ChatApplication.getInstance(), "ranWant" + anchor.getUserid(), -2);
                }
            }
        }).start();


        //查看约会的功能开关
        appointmentShow = PreferenceUtils.getString(ChatApplication.getInstance(), "appointment.show",  "off");

        // A fixed 400 by 320 pixel popup with no background that accepts outside touches.
        menuPopup = new PopupWindow(this);
        View  menuView = LayoutInflater.from(this).inflate(R.layout.item_menu_show, null, false);
        // The fan count is a fresh random 0..299 on every bind, and the attention button parses it
        // later; the following count is 0..9 from a separate Random.
        tvFans.setText(random.nextInt(300) + "");
        tvAttention.setText(new Random().nextInt(10) + "");
        menuPopup.setContentView(menuView);
        menuPopup.setOutsideTouchable(true);
        menuPopup.setWidth(400);
        menuPopup.setHeight(320);
        menuPopup.setBackgroundDrawable(null);
        // Block asks for confirmation in a dialog; confirming stores "block_<id>" as true and
        // opens HomeActivity without finishing this screen.
        menuView.findViewById(R.id.menu_block).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuPopup.dismiss();
                final Dialog dialog = new Dialog(AnchorDetailActivity.this, R.style.DialogTheme);
                View blockView = LayoutInflater.from(AnchorDetailActivity.this).inflate(R.layout.menu_block, null);
                blockView.setMinimumHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                blockView.setMinimumWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.setContentView(blockView);
                dialog.show();
                blockView.findViewById(R.id.menu_cancle).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                blockView.findViewById(R.id.menu_sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        anchor.getChat();
                        PreferenceUtils.putBoolean(AnchorDetailActivity.this, "block_" + anchor.getUserid(), true);
                        Intent intent = new Intent(AnchorDetailActivity.this, HomeActivity.class);
                        startActivity(intent);
                    }
                });
            }
        });
        // Report opens the report screen with no extras about this anchor.
        menuView.findViewById(R.id.menu_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuPopup.dismiss();
                Intent intent = new Intent(AnchorDetailActivity.this, Activity_Report.class);
                startActivity(intent);
            }
        });
        // Loads the avatar as a bitmap and wraps it in a circular RoundedBitmapDrawable.
        Glide.with(ChatApplication.getInstance()).load(anchor.getPhoto()).asBitmap().centerCrop().into(new BitmapImageViewTarget(photo) {
            @Override
            protected void setResource(Bitmap resource) {

                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                photo.setImageDrawable(circularBitmapDrawable);

            }

        });

        // The same photo fills the header, blurred with radius 14 and sampling 5; img_060 shows if
        // loading fails.
        Glide.with(ChatApplication.getInstance()).load(anchor.getPhoto()).error(R.drawable.img_060)
                .bitmapTransform(new BlurTransformation(this, 14, 5)).into(anchorDetailIv);
        // Profile extras are cached per anchor under "UserInfo_<id>". When cached, weight, hobby
        // and job come from the cache and the online label follows the stored online state;
        // otherwise a new initData entity is used and cached so later visits show the same values.
        String userInfoStr = PreferenceUtils.getString(AnchorDetailActivity.this, "UserInfo_" + anchor.getUserid(), "");
        UserInfoEntity userInfoEntity;
        name.setText(anchor.getNickName());
        // A stored "content_<id>" value hides the no-appointment label and enables the date check
        // below.
        String chatDataFlag = PreferenceUtils.getString(AnchorDetailActivity.this, "content_" + anchor.getUserid(), "");

        if (!TextUtils.isEmpty(userInfoStr)) {
            userInfoEntity = JSON.parseObject(userInfoStr, UserInfoEntity.class);
            weight = userInfoEntity.getWeight() + "kg";
            hobby = userInfoEntity.getHobby();
            job = userInfoEntity.getJob();
            String anchorState = PreferenceUtils.getString(ChatApplication.getInstance(), "onLineState" + anchorId, "在线");
            if(TextUtils.equals("在线",anchorState)){
                tvMin.setText("On line");
                tvMin_d.setVisibility(View.VISIBLE);
            }else{
                tvMin.setVisibility(View.GONE);
                tvMin_d.setVisibility(View.GONE);
            }
        } else {
            userInfoEntity = new UserInfoEntity();
            userInfoEntity.initData();
            weight = userInfoEntity.getWeight() + "kg";
            hobby = userInfoEntity.getHobby();
            job = userInfoEntity.getJob();
            PreferenceUtils.putString(AnchorDetailActivity.this, "UserInfo_" + anchor.getUserid(), JSON.toJSONString(userInfoEntity));
        }

        // Six chips are added in this order: nickname, the fixed "Sendiri" text, height in cm,
        // weight, hobby and job, each with pixel margins and padding.
        String[] strings = new String[]{anchor.getNickName(), "Sendiri", anchor.getHeight() + "cm", weight, hobby, job};
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(20, 10, 20, 10);
        for( int i = 0 ; i < strings.length ; i++){
            TextView textView = new TextView(this);
            textView.setText(strings[i]);
            textView.setPadding(20 , 5, 20, 5);
            textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_gray));
            mXcf.addView(textView,layoutParams);
        }
        age.setText(anchor.getAge() + "tahun");
        height.setText("" + anchor.getHeight() + "cm");

        if (!TextUtils.isEmpty(chatDataFlag)) {
            tvNoMarry.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(anchor.getChatDataDetail()) ){
                // The first six characters of the chat date detail are compared with the current
                // date; a result of 1 hides the appointment arrow, and any other result shows it.
                int day = AppUtils.compareDate(AppUtils.getCurrentDate(), anchor.getChatDataDetail().substring(0, 6));
                if (day == 1) {
                    ivChatRight.setVisibility(View.GONE);
                } else {
                    ivChatRight.setVisibility(View.VISIBLE);
                }
            }
        }

        // The arrow opens the appointment list for this nickname, like the ll_appoint row.
        ivChatRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AnchorDetailActivity.this, AllBlindDateActivity.class);
                intent.putExtra("name", anchor.getNickName());
                startActivity(intent);
            }
        });


        // 判断主播类型
        if (TextUtils.equals("voice", anchor.getAnchorType())) {
            // Voice anchors hide all video parts and the label row, and show the chat section only
            // when the appointment switch is on. An empty type hides just flVideo. Any other type
            // shows video, chat and labels but hides the chat divider.
            flVideo.setVisibility(View.GONE);
            videoEnter.setVisibility(View.GONE);
            viewVideo.setVisibility(View.GONE);
            if (appointmentShow.equals("off")) {
                flChat.setVisibility(View.GONE);
                viewChat.setVisibility(View.GONE);
            } else {
                viewChat.setVisibility(View.VISIBLE);
                flChat.setVisibility(View.VISIBLE);
            }
            ll_label.setVisibility(View.GONE);
            viewLable.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(anchor.getAnchorType())) {
            flVideo.setVisibility(View.GONE);
        } else {
            flVideo.setVisibility(View.VISIBLE);
            videoEnter.setVisibility(View.VISIBLE);
            viewVideo.setVisibility(View.VISIBLE);
            flChat.setVisibility(View.VISIBLE);
            viewChat.setVisibility(View.GONE);
            ll_label.setVisibility(View.VISIBLE);
            viewLable.setVisibility(View.VISIBLE);
        }

        Log.d("VideoAdapter","attended : "+ anchor.getIsAttention());

        // getIsAttention must be non-null. "Y" marks the anchor as followed and adds one to the
        // random fan count, so the number drops back when the user unfollows.
        if (anchor.getIsAttention().equals("Y")) {
            int temp = Integer.parseInt(tvFans.getText().toString().trim());
            tvFans.setText("" + (temp + 1));
            liked = true;
            mAttention.setText(getResources().getString(R.string.no_care));
            mAttention.setBackground(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mAttention.setTextColor(getColor(R.color.black));
            }
        } else {
            mAttention.setText(getResources().getString(R.string.care));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mAttention.setBackground(getDrawable(R.drawable.shape_red));
            }
            liked = false;
        }
        // An empty or null constellation falls back to a fixed sign.
        if (anchor.getConstellation() != null && anchor.getConstellation().length() != 0) {
            constellation.setText(anchor.getConstellation());
        } else {
            constellation.setText("射手座");
        }
        // Distance is shown only when present, with "km" appended; otherwise the layout text
        // stays.
        if (!TextUtils.isEmpty(anchor.getDistance())) {
            distance.setText(anchor.getDistance() + "km");
        }
        // 个性签名
        if (anchor.getPersonalSign() != null && anchor.getPersonalSign().length() != 0) {
            personalSign.setText("\"" + anchor.getPersonalSign() + "\"");
        } else {
            personalSign.setText("\"" + "Belum ada tanda tangan"  + "\"");
        }
        // The identity badge shows for every id; ids of 1,000,000 and above also show the video
        // and phone badges.
        if (anchor.getUserid() < 1000000) {
            identity_on.setVisibility(View.VISIBLE);
        } else {
            identity_on.setVisibility(View.VISIBLE);
            video_on.setVisibility(View.VISIBLE);
            phone_on.setVisibility(View.VISIBLE);
        }
        // With a dynamic, the card shows its text, prefixed with the topic in an HTML font tag
        // when a topic exists. A file type of "P" loads the photo; any other type shows a play
        // button that opens the video dialog. getFileType must be non-null.
        if (anchor.getDynamicBean() != null) {
            final DynamicBean dynamicBean = anchor.getDynamicBean();
            flDynamic.setVisibility(View.VISIBLE);
            viewLable.setVisibility(View.VISIBLE);
            dynamicGap.setVisibility(View.GONE);
            if (dynamicBean.getContent() != null && dynamicBean.getContent().length() > 0) {
                dynamicContent.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(anchor.getDynamicBean().getTopicName())) {
                    dynamicContent.setText(anchor.getDynamicBean().getContent());
                } else {
                    String text = "<font color='#000'>" + anchor.getDynamicBean().getTopicName() + "</font>     " + anchor.getDynamicBean().getContent();
                    dynamicContent.setText(Html.fromHtml(text));
                }
            }
            dynamicPhoto.setVisibility(View.VISIBLE);
            fl_dynamic_photo.setVisibility(View.VISIBLE);
            if (dynamicBean.getFileType().equals("P")) {
                ImageLoader.load(ChatApplication.getInstance(), dynamicBean.getPhotoUrl(), dynamicPhoto);
            } else {
                play.setVisibility(View.VISIBLE);
                play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showVideoDialog(dynamicBean.getVideoUrl());
                    }
                });
            }

        } else {
            flDynamic.setVisibility(View.GONE);
        }
        // From here on, postAttention sends this anchor's id.
        friendId = anchor.getUserid();
        //标签列表显示
        List<LabelBean> list = new ArrayList<>();
        // Comma-separated self-evaluation labels become LabelBeans with their index as id; null or
        // empty gives no labels.
        if (anchor.getLabelSelfEvaluation() != null  && anchor.getLabelSelfEvaluation().length() > 0){
            String labels = anchor.getLabelSelfEvaluation();
            String[] labelNames = labels.split(",");
            for (int i = 0; i < labelNames.length; i++) {
                LabelBean labelBean = new LabelBean(labelNames[i], i);
                list.add(labelBean);
            }
        }

        labelsView.setLabels(list, new LabelsView.LabelTextProvider<LabelBean>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, LabelBean data) {
                return data.getName();
            }
        });
        // Multi-select with both limits at 0, and clearAllSelect, so the labels start with nothing
        // selected.
        labelsView.setSelectType(LabelsView.SelectType.MULTI);
        labelsView.setMaxSelect(0);
        labelsView.setMinSelect(0);
        labelsView.clearAllSelect();

        //擅长话题（心动职业）：
        String goodAt = anchor.getLabelTopic();

        // A null topic string gives no labels, but an empty one splits into a single empty label,
        // because "".split(",") returns one element.
        String[] goodAtArr = goodAt == null ? new String[0] : goodAt.split(",");
        List<LabelBean> goodAtList = new ArrayList<>();
        if (goodAtArr != null && goodAtArr.length > 0) {
            for (int i = 0; i < goodAtArr.length; i++) {
                LabelBean labelBean = new LabelBean(goodAtArr[i], i);
                goodAtList.add(labelBean);
            }
        }
        goodAtLabelsView.setLabels(goodAtList, new LabelsView.LabelTextProvider<LabelBean>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, LabelBean data) {
                return data.getName();
            }
        });
        goodAtLabelsView.setSelectType(LabelsView.SelectType.MULTI);
        goodAtLabelsView.setMaxSelect(0);
        goodAtLabelsView.setMinSelect(0);
        goodAtLabelsView.clearAllSelect();




        //状态列表显示

        String state = anchor.getState();
        // States follow the same rules: null gives none, and each comma-separated part becomes a
        // label.
        String states[] = state == null ? new String[0] : state.split(",");
        List<LabelBean> stateList = new ArrayList<>();
        if (states != null && states.length > 0) {
            for (int i = 0; i < states.length; i++) {
                LabelBean labelBean = new LabelBean(states[i], i);
                stateList.add(labelBean);
            }
        }

        stateLabelsView.setLabels(stateList, new LabelsView.LabelTextProvider<LabelBean>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, LabelBean data) {
                return data.getName();
            }
        });
        stateLabelsView.setSelectType(LabelsView.SelectType.MULTI);
        stateLabelsView.setMaxSelect(0);
        stateLabelsView.setMinSelect(0);
        stateLabelsView.clearAllSelect();


        // Each photo URL is stored under "grallay<anchorId>", so the last one wins, and is
        // preloaded while the activity is alive. Each URL then gets an album item whose click
        // opens the pager at that index.
        List<String> photos = anchor.getPhotoUrls();
        // 所有的图片
        if (photos != null && photos.size() > 0) {
            for (int i = 0; i < photos.size(); i++) {
                if( !isActivityDestroyed(this)){
                    PreferenceUtils.putString(this,"grallay"+anchorId,photos.get(i));
                    Glide.with(ChatApplication.getInstance()).load(photos.get(i)).asBitmap().preload();
                }
                View view = LayoutInflater.from(this).inflate(R.layout.item_detail_album, null);
                ImageView photoImage = (ImageView) view.findViewById(R.id.photo);
                setPhotoClickListener(photoImage, photos,i);
                ImageLoader.load(ChatApplication.getInstance(), photos.get(i), photoImage);
                scrollContainer.addView(view);
            }
        }

    }


    // 播放视频
    private void showVideoDialog(String url) {
        // TipDialog plays the given URL and can be dismissed with back.
        TipDialog dialog = new TipDialog(AnchorDetailActivity.this, url);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Opens the full-screen pager from the tapped thumbnail. On API 19 and up the status bar
     * height, the top of the visible frame, is added to the y position; a thumbnail at y 500 with
     * a 72-pixel status bar passes 572. The size, position and index let ImagePagerAdapter start
     * from the thumbnail, and the offscreen limit equals the photo count so every page stays
     * loaded.
     */
    private void setPhotoClickListener(final ImageView photoImage, final List<String> photos, final int position) {
        photoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] location = new int[2];
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Rect frame = new Rect();
                    AnchorDetailActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                    int statusBarHeight = frame.top;
                    v.getLocationOnScreen(location);
                    location[1] += statusBarHeight;
                } else {
                    v.getLocationOnScreen(location);
                }
                v.invalidate();
                int width = v.getWidth();
                int height = v.getHeight();
                viewPager.setVisibility(View.VISIBLE);
                ImagePagerAdapter adapter = new ImagePagerAdapter(AnchorDetailActivity.this, photos.toArray(new String[photos.size()]), width,
                        height, location[0], location[1], position, true, viewPager);
                viewPager.setAdapter(adapter);
                viewPager.setCurrentItem(position);
                viewPager.setOffscreenPageLimit(photos.toArray(new String[photos.size()]).length);
            }
        });
    }

    /**
     * Null or finishing counts as destroyed; isDestroyed is only consulted on API 17 and up, so on
     * older devices an unfinished activity reports false.
     */
    public boolean isActivityDestroyed(Activity activity) {
        if (activity == null) return true;
        if (activity.isFinishing()) return true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return activity.isDestroyed();
        }
        return false;
    }


    /**
     * Action tables indexed by a draw from 0 to 9: 0 queues a robot text, 1 a read event, 2
     * nothing. The greeting handler copies one of them into actions element by element, so all
     * three arrays must stay length 10.
     */
    private int[] onlineActions = new int[]{0, 0, 1, 2, 2, 1, 2, 2, 2, 0};
    private int[] actions = new int[10];
    private int[] offlineActions = new int[]{2, 2, 2, 1, 1, 2, 2, 2, 2, 2};


    /**
     * Shared by the UI thread, the randomWant thread and the loadItemList callback;
     * java.util.Random allows concurrent use.
     */
    Random random = new Random();

    /**
     * 访问网络获取主播详情
     */
    private void loadAnchorDetail() {
        // Posts the anchor and user ids; the reply is handled on an OkHttp thread, while the
        // greeting layout below is set at once from cached flags.
        String userId = PreferenceUtils.getString(getApplicationContext(), "userid", "");
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("anchorid", anchorId);
        builder.add("userid", userId);
        FormBody build = builder.build();
        Request request = new Request.Builder().url("https://www.server.example/chatserver//api/anchor/detail").post(build).build();
        Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String res = response.body().string();
                // An empty or non-JSON body shows the error toast; a JSON reply with a non-zero
                // code or no data leaves the screen unbound.
                if (!res.isEmpty() && res.length() > 0) {
                    if (!JsonUtils.isJson(res)) {
                        AppUtils.showToast(AnchorDetailActivity.this, "数据返回错误");
                        return;
                    }
                    JSONObject jsonObject = JSON.parseObject(res);
                    String data = jsonObject.getString("data");
                    // The code is unboxed into an int, so the reply must contain a numeric code.
                    int code = jsonObject.getInteger("code");
                    Log.e(TAG, " code : " + code);
                    Log.e(TAG, "data : " + data);
                    if (data != null && code == 0) {
                        // loadItemList and loadAppointments start before the extras are merged and
                        // run alongside this callback, each reading anchor in its own callback.
                        anchor = JSON.parseObject(data, AnchorWrapper.class);

                        loadItemList();

                        loadAppointments();

                        if (anchor != null) {
                            // Launch extras overwrite the server's type, city, chat and chat-date
                            // fields, and the user-info cache is seeded if empty so
                            // bindAnchorViews finds it.
                            if(chatPeople != null){
                                anchor.setChatBean(chatPeople);
                            }
                            anchor.setChatDataDetail(chatDataDetail);
                            anchor.setChatDataAddress(chatDataAddress);
                            anchor.setAnchorType(anchorType);
                            anchor.setCity(city);
                            anchor.setChat(chat);
                            String userInfo = PreferenceUtils.getString(AnchorDetailActivity.this, "UserInfo_" + anchor.getUserid(), "");
                            if (TextUtils.isEmpty(userInfo)) {
                                PreferenceUtils.putString(AnchorDetailActivity.this, "UserInfo_" + anchor.getUserid(), JSON.toJSONString(new UserInfoEntity().initData()));
                            }
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                bindAnchorViews();
                            }
                        });
                    }


                }else {
                    AppUtils.showToast(AnchorDetailActivity.this, "数据返回错误");
                }
            }
        });
        // Runs before the reply arrives. For any type except "video", the greeting button shows
        // until "hi_<id>" is stored. Once greeted, text chat shows when the stored state is online
        // or on a 30-in-100 draw, and the plain label shows otherwise. Video anchors keep the
        // layout defaults.
        boolean hi = PreferenceUtils.getBoolean(this,"hi_"+anchorId,false);
        if (!"video".equals(anchorType)){
            if(hi){
                hiFl.setVisibility(View.GONE);
                voiceFl.setVisibility(View.VISIBLE);
                //开启私聊
                int rand = new Random().nextInt(100);
                if ("在线".equals(PreferenceUtils.getString(ChatApplication.getInstance(),"onLineState" + anchorId, "在线"))
                        || rand < 30){
                    text_chat.setVisibility(View.VISIBLE);
                    tvText.setVisibility(View.GONE);
                } else {
                    tvText.setVisibility(View.VISIBLE);
                    text_chat.setVisibility(View.GONE);
                }
            } else{
                hiFl.setVisibility(View.VISIBLE);
                voiceFl.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Starts as an empty DataBean; requestRealAnchor's callback replaces it with the parsed reply.
     */
    private RealAnchorIdEntity.DataBean realAnchor = new RealAnchorIdEntity.DataBean();
    /**
     * 访问网络获取抓真人
     */
    private RealAnchorIdEntity.DataBean requestRealAnchor() {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", AppUtils.getUserId(ChatApplication.getInstance()));
        builder.add("virtualAnchorid", String.valueOf(anchor.getUserid()));
        FormBody build = builder.build();
        Request request = new Request.Builder().url("https://www.server.example/chatserver//api/voice/real/anchor").post(build).build();
        Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String res = response.body().string();
                if (!res.isEmpty() && res.length() > 0) {
                    if (!JsonUtils.isJson(res)) {
                        return;
                    }
                    JSONObject jsonObject = JSON.parseObject(res);
                    String data = jsonObject.getString("data");

                    Log.i("2020年11月20日", "onResponse:抓真人 "+data);
                    Gson gson = new Gson();
                    // On a parsed reply, the virtual id maps to the real one under
                    // "<virtual>MessageSpecialIds", the anchor's photo and name are stored under
                    // the real id, and anchor takes the real id. Example: virtual 500 and real 800
                    // store "500MessageSpecialIds" = "800". Either branch then starts the voice
                    // call on the UI thread; an empty or non-JSON body starts nothing.
                    realAnchor = gson.fromJson(data, RealAnchorIdEntity.DataBean.class);
                   if(realAnchor!=null){
                       PreferenceUtils.putString(ChatApplication.getInstance(),anchor.getUserid()+"MessageSpecialIds",String.valueOf(realAnchor.getAnchorid()));
                       PreferenceUtils.putString(ChatApplication.getInstance(),realAnchor.getAnchorid() + "MessageSpecialIdsUrl",anchor.getPhoto());
                       PreferenceUtils.putString(ChatApplication.getInstance(),realAnchor.getAnchorid() + "MessageSpecialIdsName",anchor.getNickName());
                       anchor.setUserid(realAnchor.getAnchorid());
                       runOnUiThread(new Runnable() {
                           @Override
                           public void run() {
                               requestCall(false);
                           }
                       });
                   }else{
                       runOnUiThread(new Runnable() {
                           @Override
                           public void run() {
                               requestCall(false);
                           }
                       });

                   }


                }
            }
        });
        return realAnchor;
    }


    private List<ChatPlaceListEntity> places = new ArrayList<>();

    /**
     * Posts an empty form for the item list; a failure shows the exception text as a toast.
     */
    public void loadItemList() {
        OkHttpClient client = new OkHttpClient();
        FormBody build = new FormBody.Builder().build();
        Request request = new Request.Builder().url("https://www.server.example/chatserver//api/item/list").post(build).build();
        Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AppUtils.showToast(AnchorDetailActivity.this.getApplicationContext(), e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String res = response.body().string();
                if (!res.isEmpty() && res.length() > 0) {
                    if (!JsonUtils.isJson(res)) {
                        return;
                    }
                    JSONObject jsonObject = JSON.parseObject(res);
                    int code = jsonObject.getInteger("code");

                    if (code == 0 && jsonObject.getString("data") != null) {
                        // On success the list is replaced and one random index is drawn. The first
                        // time for an anchor, that item's photo, name and serial name are cached
                        // and copied onto anchor; later loads copy the cached values instead.
                        places.clear();
                        List<ChatPlaceListEntity> entityList = JSON.parseArray(jsonObject.getString("data"), ChatPlaceListEntity.class);
                        places.addAll(entityList);
                        // Selection is skipped when anchor is null or the list is empty, since
                        // nextInt needs a positive bound.
                        if (anchor != null && places.size() > 0) {
                            String wantPhoto = PreferenceUtils.getString(AnchorDetailActivity.this, "anchorWrapper_wantPhoto" + anchor.getUserid(), "");
                            int index = random.nextInt(places.size());
                            if (TextUtils.isEmpty(wantPhoto)) {
                                PreferenceUtils.putString(AnchorDetailActivity.this, "anchorWrapper_wantPhoto" + anchor.getUserid(), places.get(index).getPhoto());
                                PreferenceUtils.putString(AnchorDetailActivity.this, "anchorWrapper_wantString" + anchor.getUserid(), places.get(index).getItemName());
                                PreferenceUtils.putString(AnchorDetailActivity.this, "anchorWrapper_wantSerialName" + anchor.getUserid(), places.get(index).getSerialName());
                                anchor.setWantPhoto(PreferenceUtils.getString(AnchorDetailActivity.this, "anchorWrapper_wantPhoto" + anchor.getUserid(), places.get(index).getPhoto()));
                                anchor.setSerialName(PreferenceUtils.getString(AnchorDetailActivity.this, "anchorWrapper_wantSerialName" + anchor.getUserid(), ""));
                                anchor.setWantString(PreferenceUtils.getString(AnchorDetailActivity.this, "anchorWrapper_wantString" + anchor.getUserid(), ""));
                            } else {
                                anchor.setWantPhoto(PreferenceUtils.getString(AnchorDetailActivity.this, "anchorWrapper_wantPhoto" + anchor.getUserid(), ""));
                                anchor.setSerialName(PreferenceUtils.getString(AnchorDetailActivity.this, "anchorWrapper_wantSerialName" + anchor.getUserid(), ""));
                                anchor.setWantString(PreferenceUtils.getString(AnchorDetailActivity.this, "anchorWrapper_wantString" + anchor.getUserid(), ""));
                            }
                            // "AnchorWant<id>" always stores the freshly drawn item, which can
                            // differ from the cached want values copied above.
                            PreferenceUtils.putString(ChatApplication.getInstance(), "AnchorWant" + anchor.getUserid(), JSON.toJSONString(places.get(index)));
                        }
                    }
                }
            }
        });

    }

    /**
     * 主播发布的约会
     */
    private void loadAppointments() {
        // Posts the anchor id for its appointments; a null data field, an empty list or a non-JSON
        // body ends the callback without touching the views.
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("anchorid", anchorId);
        FormBody formBody = builder.build();
        Request request = new Request.Builder().url("https://www.server.example/chatserver//api/appointment/list/anchor").post(formBody).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String res = response.body().string();
                if (!res.isEmpty() && res.length() > 0) {
                    if (!JsonUtils.isJson(res)) {
                        return;
                    }
                    JSONObject jsonObject = JSON.parseObject(res);
                    String data = jsonObject.getString("data");
                    if (data == null) {
                        return;
                    }
                    appointments = JSON.parseArray(jsonObject.getString("data"), AnchorWrapper.AppQueryListEntity.DataBean.class);
                    if (appointments == null || appointments.size() <= 0) {
                        return;
                    }
                    // The list is cached as JSON under the nickname plus "AppQuery" and read back
                    // on the UI thread. Per-appointment details are looked up by keys built from
                    // the nickname or name and the appointment's creation time.
                    anchor.setAppNumber(appointments.size());
                    PreferenceUtils.putString(AnchorDetailActivity.this, anchor.getNickName() + "AppQuery", JSON.toJSONString(appointments));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (anchor.getAppNumber() > 0) {
                                List<AnchorWrapper.AppQueryListEntity.DataBean> dataBeanList = JSON.parseArray(PreferenceUtils.getString(ChatApplication.getInstance(), anchor.getNickName() + "AppQuery", ""), AnchorWrapper.AppQueryListEntity.DataBean.class);

                                // The first appointment decides the card: without stored content
                                // for it, the card and arrow hide and the no-appointment label
                                // shows.
                                String content = PreferenceUtils.getString(ChatApplication.getInstance(), "content_" + anchor.getNickName() + "_" + dataBeanList.get(0).getCreateTime(), "");
                                if (!TextUtils.isEmpty(content)) {
                                    //如果约会的位置是空的
                                    String appAddress = PreferenceUtils.getString(ChatApplication.getInstance(), "location_" + anchor.getUserid() + "_" + dataBeanList.get(0).getCreateTime(), "");
                                    // The address prefers "location_<userid>_<time>", then
                                    // "address<name>_<time>", then a placeholder.
                                    if (appAddress.equals("")) {
                                        AnchorDetailActivity.this.appAddress.setText(PreferenceUtils.getString(ChatApplication.getInstance(), "address" + dataBeanList.get(0).getName() + "_" + dataBeanList.get(0).getCreateTime(), "空了？"));
                                    } else {
                                        AnchorDetailActivity.this.appAddress.setText(appAddress);
                                    }
                                    AnchorDetailActivity.this.appointContent.setText(PreferenceUtils.getString(ChatApplication.getInstance(), "content_" + anchor.getNickName() + "_" + dataBeanList.get(0).getCreateTime(), "空了？"));
                                    // The split-cost text defaults to "Patungan" when nothing is
                                    // stored.
                                    AnchorDetailActivity.this.appointKm.setText(PreferenceUtils.getString(ChatApplication.getInstance(), "AA_list" + dataBeanList.get(0).getName() + "_" + dataBeanList.get(0).getCreateTime(), "Patungan"));

                                    AnchorDetailActivity.this.appointDate.setText(PreferenceUtils.getString(ChatApplication.getInstance(), "time" + anchor.getNickName() + "_" + dataBeanList.get(0).getCreateTime(), "空了？"));
                                    //约会数量
                                    int num = 0;
                                    // The count covers every appointment with stored content, not
                                    // just the first; with three appointments and content stored
                                    // for the first and third, it shows 2.
                                    for (int i = 0; i < dataBeanList.size(); i++) {
                                        if (!TextUtils.isEmpty(PreferenceUtils.getString(ChatApplication.getInstance(),
                                                "content_" + anchor.getNickName() + "_" + dataBeanList.get(i).getCreateTime(), ""))){
                                            num++;
                                        }
                                    }
                                    AnchorDetailActivity.this.appointNumber.setText("" + num);
                                    AnchorDetailActivity.this.appointLinear.setVisibility(View.VISIBLE);
                                    AnchorDetailActivity.this.tvNoMarry.setVisibility(View.GONE);
                                    AnchorDetailActivity.this.ivChatRight.setVisibility(View.VISIBLE);

                                } else {
                                    Log.i("2020年11月10日", "initView: 为空了");
                                    AnchorDetailActivity.this.appointLinear.setVisibility(View.GONE);
                                    AnchorDetailActivity.this.ivChatRight.setVisibility(View.INVISIBLE);
                                    AnchorDetailActivity.this.tvNoMarry.setVisibility(View.VISIBLE);
                                }
                            } else {
                                ivChatRight.setVisibility(View.INVISIBLE);
                            }

                        }
                    });
                }
            }
        });
    }

    /**
     * 打开主播的动态列表
     */
    private void openDynamics() {
        // The dynamics screen receives the anchor id as a string under "anchorId".
        Intent intent = new Intent(this, MyDynamicActivity.class);
        intent.putExtra("anchorId", ""+anchorId);
        startActivity(intent);
    }


}
