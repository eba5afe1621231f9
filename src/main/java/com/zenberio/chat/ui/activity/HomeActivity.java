/*
 * Runs the app's main screen: a five-tab bottom navigation over a pager that cannot be swiped,
 * with an unread badge on the messages tab. initBottomNavigation logs the local user into the RTM
 * client and registers RtmEventListener. That listener reads each incoming peer message as a JSON
 * SendMessageBean and routes it by its type string: text refreshes the message list, "视频" or "语音"
 * opens a call screen, and call-state replies are re-posted on EventBus. Going the other way,
 * eventMessage takes EventBus events and sends them to a peer. Two Handlers run timed loops for
 * scheduled pushes and anchor calls, and onCreate builds a pick-six greeting dialog for non-VIP
 * users whose choices are scripted through the robot WebSocket. Shared state lives in AppConfig
 * statics (inCall, currentPeerId, durations) and in PreferenceUtils keys.
 */
package com.zenberio.chat.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.zenberio.chat.R;
import com.zenberio.chat.config.AppConfig;
import com.zenberio.chat.config.BlockConfig;
import com.zenberio.chat.config.DailyFlags;
import com.zenberio.chat.config.LocationConfig;
import com.zenberio.chat.config.PushRegistry;
import com.zenberio.chat.model.entity.EventBean;
import com.zenberio.chat.model.entity.GirlBean;
import com.zenberio.chat.model.entity.PushBean;
import com.zenberio.chat.model.send.SendMessageBean;
import com.zenberio.chat.ui.adapter.DialogLotAdapter;
import com.zenberio.chat.ui.adapter.MainPagerAdapter;
import com.zenberio.chat.ui.app.AppComponent;
import com.zenberio.chat.ui.app.ChatApplication;
import com.zenberio.chat.ui.dialog.ReleaseRewardDialog;
import com.zenberio.chat.ui.entity.EventBusEntity;
import com.zenberio.chat.ui.entity.SignInEntity;
import com.zenberio.chat.ui.entity.isVibrateEntity;
import com.zenberio.chat.ui.entity.message.MsgRuleRecord;
import com.zenberio.chat.ui.fragment.NavMessageFragment;
import com.zenberio.chat.ui.service.HeartService;
import com.zenberio.chat.ui.service.MyChatService;
import com.zenberio.chat.ui.service.MySocketService;
import com.zenberio.chat.ui.weight.LocationHelper;
import com.zenberio.chat.ui.weight.WebSocketClient;
import com.zenberio.chat.utils.AppUtils;
import com.zenberio.chat.utils.JsonUtils;
import com.zenberio.chat.utils.NotificationUtils;
import com.zenberio.chat.utils.PreferenceUtils;
import com.zenberio.chat.utils.TimeUtils;
import com.zenberio.chat.widget.BottomNavHelper;
import com.zenberio.chat.ui.weight.NoscrollViewPager;
import com.umeng.analytics.MobclickAgent;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;
import io.agora.rtm.RtmStatusCode;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements UnreadCountListener so that MainPagerAdapter, which receives this activity in
 * initBottomNavigation, can push unread totals into the tab badge through onUnreadCountChanged.
 */
public class HomeActivity extends AppCompatActivity implements NavMessageFragment.UnreadCountListener {

    /**
     * True only while item_tab4 is selected; each other tab case in the navigation listener sets
     * it back to false.
     */
    private boolean inMessagesTab;

    /**
     * Implemented by EventCallbackImpl; the instance is handed to PushRegistry.register at the end
     * of initBottomNavigation.
     */
    public interface EventCallback {
        void onEvent(int eventCode, String content);
    }

    private final static String TAG = HomeActivity.class.getName();
    /**
     * Read once in onCreate from the "vip" preference. A value above 0 picks the VIP tab title and
     * the larger login reward, and it skips the lot dialog entirely.
     */
    private int vipLevel;
    /**
     * Loaded from the "endTime" preference by loadEndTime; onCreate shows the lot dialog again
     * only when more than 240 minutes have passed since this time.
     */
    private String endTime;
    private Dialog lotDialog;
    /**
     * True only when the "appointment.show" preference equals "on". When false, item_tab2 is
     * removed from the menu, which moves the badge slot from index 3 to index 2.
     */
    private boolean appointmentShow;
    /**
     * Child index inside the menu view of the item that carries the badge. Both values point at
     * item_tab4: index 3 with all five items, index 2 after item_tab2 is removed.
     */
    private int tabIndex;
    /**
     * Last total shown on the badge: the stored "messageCount" plus the count passed to
     * setUnreadCount.
     */
    private int unreadCount;
    /**
     * Badge inflated from menu_badge and attached to the item at tabIndex; it starts INVISIBLE and
     * is toggled by setUnreadCount.
     */
    private View badgeView;
    private TextView badgeText;
    /**
     * Connected at the end of onCreate. sendDailyGreetings uses it to schedule robot replies,
     * auction answers and likes with a delay.
     */
    private WebSocketClient robotSocket;

    /**
     * Number of anchors picked into voiceGirls, capped at 6. The dialog is wired and shown only
     * when exactly 6 were found, so fewer candidates means no dialog at all.
     */
    private int voiceCount;
    /**
     * Ten-slot table sampled with random.nextInt(10). Value 0 schedules an auto reply, 1 schedules
     * a like, and 2 does nothing. With three 0s, two 1s and five 2s, that gives 30% reply, 20%
     * like and 50% nothing.
     */
    private int[] likedActions = {1, 0, 0, 2, 2, 0, 2, 2, 2, 1};
    /**
     * Working plan for the current anchor in sendDailyGreetings. It is refilled from one of the
     * tables on each pass, and all sources have length 10, so index sel from 0 to 9 is always
     * valid.
     */
    private int[] actionPlan = new int[10];   // 动作计划
    /**
     * Plan for anchors that are not online: two 1s and eight 2s, so a 20% chance of a like and
     * never an auto reply.
     */
    private int[] unlikedActions = {2, 2, 2, 1, 1, 2, 2, 2, 2, 2};

    @BindView(R.id.bottom_navigation)
    BottomNavigationView bottomNavigation;
    @BindView(R.id.home_pro)
    ProgressBar progressBar;
    @BindView(R.id.view_pager)
    NoscrollViewPager viewPager;



    /**
     * Created in initBottomNavigation. The delayed runnables that call setPushEnabled or
     * refreshMessages assume that call has already run.
     */
    MainPagerAdapter pagerAdapter;

    private DialogLotAdapter lotAdapter;

    private RecyclerView dialogRecycler;

    private Button accostButton;

    private CheckBox noLotCheckBox;

    /**
     * Candidates parsed from the "firstList" preference JSON and shuffled, so each launch picks a
     * different six.
     */
    private List<GirlBean> firstGirls;

    /**
     * Backing list of lotAdapter and also the list passed to sendDailyGreetings, which removes
     * rows from it in place.
     */
    private List<GirlBean> voiceGirls;

    /**
     * Created on the main thread, so messages run there even when posted from an OkHttp callback.
     * Message 1 shows the lot dialog only if six anchors were picked; message 2 shows the daily
     * login reward.
     */
    private Handler dialogHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (voiceCount == 6) {
                        lotDialog.show();
                    }
                    break;
                case 2:
                    showDailyLoginDialog();
                    break;
            }
        }
    };

    /**
     * Main-thread handler used for delayed setPushEnabled calls and for releasing the wake lock
     * taken for text messages.
     */
    Handler uiHandler = new Handler();

    /**
     * Both callbacks are empty; the same connection object is passed to both bindService calls in
     * initBottomNavigation and to unbindService in onDestroy.
     */
    private  ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };

    /**
     * 处理数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleData(isVibrateEntity entity) {
        // The userid string is parsed with Integer.valueOf for the EventBusEntity code, so a
        // non-numeric id throws NumberFormatException here. After 200 ms, push display is set to
        // the opposite of AppConfig.pushEnabled.
        if (entity.isVibrate()){
            //震动接口调用
            EventBus.getDefault().post(new EventBusEntity(Integer.valueOf(entity.getUserid()), entity.getUserid()));
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pagerAdapter.setPushEnabled(!AppConfig.pushEnabled);
                }
            }, 200);
        }
    }

    /**
     * Registered with the application's RTM delegate by registerRtmListener. Every callback hops
     * to the main thread with runOnUiThread before it touches views or starts activities.
     */
    class RtmEventListener implements RtmClientListener {
        int receivedCount = 0;
        /**
         * Only the reconnecting and aborted states are handled. Aborted sets result code 1 on this
         * activity and does nothing else.
         */
        @Override
        public void onConnectionStateChanged(final int state, int reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (state) {
                        case RtmStatusCode.ConnectionState.CONNECTION_STATE_RECONNECTING:
                            Log.d(TAG, getString(R.string.reconnecting));
                            break;

                        case RtmStatusCode.ConnectionState.CONNECTION_STATE_ABORTED:
                            Log.d(TAG, getString(R.string.account_offline));
                            setResult(1);
                            break;
                    }
                }
            });
        }

        /**
         * receivedCount is bumped on the calling thread before the hop; the message itself is
         * parsed on the main thread and stored in lastMessage.
         */
        @Override
        public void onMessageReceived(final RtmMessage rtmMessage, final String peerId) {
            receivedCount ++;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String msgText = rtmMessage.getText();
                    // An empty or null text is ignored before JSON parsing.
                    if (msgText == null || msgText.length() <=0)
                        return;

                    lastMessage = JSON.parseObject(msgText, SendMessageBean.class);
                    if (lastMessage == null)
                        return;
                    Log.e("首页api回调======","进入类型=====》"+lastMessage.getType());
                    // Text message: ring the notifier and refresh the lists, enable push display
                    // after 3 s, and if the screen is off, hold a dim wake lock that wakes the
                    // screen. That lock is released by a runnable posted 5 s later.
                    if (lastMessage.getType().equals("文字")) {
                        ChatApplication.messageNotifier.notifyNewMessage();
                        pagerAdapter.refreshMessages();
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pagerAdapter.setPushEnabled(true);
                            }
                        }, 3000);
                        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                        if (!pm.isScreenOn()) {
                            Log.d(TAG, "屏幕是黑的，开始点亮");
                            final PowerManager.WakeLock lock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, TAG);
                            lock.acquire();
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (lock != null) {
                                        lock.release();
                                    }
                                }
                            }, 5000);
                        }
                    }
                    else if (lastMessage.getType().equals("视频") || lastMessage.getType().equals("语音")) {
                        Log.e("Homeactivity",lastMessage.getType());
                        if (AppConfig.inCall) {
                            RtmMessage rtmMessage = rtmClient.createMessage();
                            SendMessageBean messageBean = new SendMessageBean();
                            messageBean.setSenderid(PreferenceUtils.get(getApplicationContext(), "userid", ""));
                            messageBean.setType("忙碌");
                            rtmMessage.setText(JSON.toJSONString(messageBean));
                            rtmClient.sendMessageToPeer(lastMessage.getSenderid(), rtmMessage, new ResultCallback<Void>() {
                                @Override
                                public void onSuccess(Void responseInfo) {
                                }

                                @Override
                                public void onFailure(ErrorInfo errorInfo) {

                                }
                            });
                            return;
                        }

                        Log.e("首页api回调", "收到视频请求 :首页api回调进入》》》" + lastMessage.getType()+"、、、、、、、"+lastMessage.toString());
                        // Only the two types that reach this branch are matched below, so one of
                        // the intents is always assigned.
                        Intent callIntent = null;
                        if (lastMessage.getType().equals("视频")) {
                            callIntent = new Intent(HomeActivity.this, VideoChatViewActivity.class);
                        }
                        else if (lastMessage.getType().equals("语音")) {
                            callIntent = new Intent(HomeActivity.this, VoiceChatViewActivity.class);
                        }
                        callIntent.putExtra("channelName", "" + lastMessage.getSenderid());
                        callIntent.putExtra("isSelfCall", false);
                        callIntent.putExtra("name", lastMessage.getSenderName());
                        callIntent.putExtra("peerPhoto", lastMessage.getSenderPhoto());
                        callIntent.putExtra("friendid", "" + lastMessage.getSenderid());
                        // Falls back to AppConfig.getStateOf when the message carries no state.
                        // That parses the sender id with Long.parseLong, so a non-numeric sender
                        // id throws here.
                        callIntent.putExtra("state",  (lastMessage.getState() == null || lastMessage.getState().length() == 0)? AppConfig.getStateOf(Long.parseLong(lastMessage.getSenderid())) : lastMessage.getState());
                        // True only when the content is exactly "推送"; a null or empty content
                        // gives false.
                        callIntent.putExtra("isFromServer", lastMessage.getContent() != null && lastMessage.getContent().length() != 0 && lastMessage.getContent().equals("推送"));
                        // Recorded so that the later accept, reject, hang-up, cancel and busy
                        // messages from this peer pass the sender check in the branches below.
                        AppConfig.currentPeerId = lastMessage.getSenderid();
                        startActivity(callIntent);

                        KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
                        boolean keyguardLocked = km.inKeyguardRestrictedInputMode();

                        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                        boolean isScreenOn = pm.isScreenOn();
                        // Equivalent to "screen off or keyguard locked". The wake lock uses the
                        // timed acquire, so it releases itself after 5000 ms without a posted
                        // runnable.
                        if (!isScreenOn || (isScreenOn && keyguardLocked)) {
                            Log.d(TAG, "屏幕是黑的，开始点亮");
                            PowerManager.WakeLock lock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, TAG);
                            lock.acquire(5000);
                        }
                    }
                    else if(lastMessage.getType().equals("接收")){
                        if (!AppConfig.currentPeerId.equals(lastMessage.getSenderid()))
                            return;

                        Log.d(TAG, "收到接收");

                        EventBean eventBean = new EventBean();
                        eventBean.setType("接收");
                        EventBus.getDefault().post(eventBean);
                        return;
                    }
                    else if(lastMessage.getType().equals("拒绝")){
                        if (!AppConfig.currentPeerId.equals(lastMessage.getSenderid()))
                            return;

                        Log.d(TAG, "收到拒绝");

                        EventBean eventBean = new EventBean();
                        eventBean.setType("拒绝");
                        EventBus.getDefault().post(eventBean);
                        return;
                    }
                    else if(lastMessage.getType().equals("挂断")){
                        if (!AppConfig.currentPeerId.equals(lastMessage.getSenderid()))
                            return;

                        Log.d(TAG, "收到挂断");

                        EventBean eventBean = new EventBean();
                        eventBean.setType("挂断");
                        EventBus.getDefault().post(eventBean);
                        return;
                    }
                    else if(lastMessage.getType().equals("取消")){
                        if (!AppConfig.currentPeerId.equals(lastMessage.getSenderid()))
                            return;

                        Log.d(TAG, "收到取消");

                        EventBean eventBean = new EventBean();
                        eventBean.setType("取消");
                        EventBus.getDefault().post(eventBean);
                        return;
                    }
                    else if(lastMessage.getType().equals("忙碌")){
                        if (!AppConfig.currentPeerId.equals(lastMessage.getSenderid()))
                            return;

                        Log.d(TAG, "收到忙碌");

                        EventBean eventBean = new EventBean();
                        eventBean.setType("忙碌");
                        EventBus.getDefault().post(eventBean);
                        return;
                    }
                }
            });
        }

        /**
         * Token expiry is not handled; login passes a null token.
         */
        @Override
        public void onTokenExpired() {

        }
    }

    private class EventCallbackImpl implements EventCallback {
        /**
         * Same sequence as handleData: post an EventBusEntity with the raw code and content, then
         * after 200 ms set push display to the opposite of AppConfig.pushEnabled.
         */
        @Override
        public void onEvent(final int eventCode, final String content) {
            Log.i("2020年11月9日", "update: ");
            EventBus.getDefault().post(new EventBusEntity(eventCode, content));

            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pagerAdapter.setPushEnabled(!AppConfig.pushEnabled);
                }
            }, 200);
        }
    }

    /**
     * Taken from the application delegate in login. sendEventMessage, eventMessage and the busy
     * reply all use it, so login must run first.
     */
    private RtmClient rtmClient;
    private RtmEventListener rtmListener;
    private AppComponent rtmManager;

    /**
     * Overwritten by every incoming RTM message. Each runnable reads it right after parsing on the
     * main thread, where messages are handled one at a time.
     */
    SendMessageBean lastMessage;

    /**
     * Seconds elapsed in the what=0 loop of pushHandler, used as the key into
     * AppConfig.scheduledPushes. For example, tick 30 fires the entry stored under 30, if there is
     * one.
     */
    private int pushTicks = 0;

    /**
     * Posts a chat message to the server with the ids crossed: "userid" carries friendId and
     * "friendid" carries the local user's id. After the response, push display is enabled again
     * 200 ms later on the main thread.
     */
    private void sendChatMessage(final long friendId, final String content) {
        String userId = PreferenceUtils.get(getApplicationContext(), "userid", "");
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBody = new FormBody.Builder();
        formBody.add("userid", "" + friendId);
        formBody.add("friendid", "" + userId);
        formBody.add("content", content);
        FormBody body = formBody.build();
        Request request = new Request.Builder()
                .url("https://www.server.example/chatserver//api/message/add")
                .post(body)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once; it is read on the OkHttp thread, and only the UI
                // work moves to the main thread.
                String res = response.body().string();
                Log.d(TAG, "result : " + res);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pagerAdapter.setPushEnabled(true);
                            }
                        }, 200);
                    }
                });
            }
        });
    }

    /**
     * Copies content, sender fields and type from the EventBean, adds the stored "address"
     * preference, and sends the JSON to event.getFriendid(). The callbacks only log the outcome.
     */
    private void sendEventMessage(final EventBean event) {
        String address = PreferenceUtils.get(getApplicationContext(), "address", "");
        RtmMessage rtmMessage = rtmClient.createMessage();
        SendMessageBean messageBean = new SendMessageBean();
        messageBean.setContent(event.getContent());
        messageBean.setSenderid(event.getSenderid());
        messageBean.setSenderPhoto(event.getSenderPhoto());
        messageBean.setSenderName(event.getSenderName());
        messageBean.setType(event.getType());
        messageBean.setAddress(address);
        rtmMessage.setText(JSON.toJSONString(messageBean));
        rtmClient.sendMessageToPeer(event.getFriendid(), rtmMessage, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {
                Log.e("==========>首页","发送视频请求成功");

            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                Log.e("==========>首页","发送视频请求失败="+errorInfo.getErrorCode());

            }
        });

    }

    /**
     * Opens the video call screen for a scheduled push unless a call is already running. The
     * anchor id is used both as the channel and as the friend id, and "peerPhoto" is filled from
     * getPhone().
     */
    private void startVideoCallFromPush(final PushBean pushItem) {

        if (AppConfig.inCall)
            return;

            Intent intent = new Intent(HomeActivity.this, VideoChatViewActivity.class);
            intent.putExtra("channelName", "" + pushItem.getAnchorId());
            intent.putExtra("isSelfCall", false);
            intent.putExtra("name", pushItem.getName());
            intent.putExtra("peerPhoto", pushItem.getPhone());
            intent.putExtra("friendid", "" + pushItem.getAnchorId());
            startActivity(intent);
            KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            boolean keyguardLocked = km.inKeyguardRestrictedInputMode();

            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            boolean isScreenOn = pm.isScreenOn();
            // Only when the screen is off or locked does it wake the screen for 5 s and post the
            // call notification, which is sent from a new thread.
            if (!isScreenOn || (isScreenOn && keyguardLocked)) {
                Log.d(TAG, "屏幕是黑的，开始点亮");
                PowerManager.WakeLock lock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, TAG);
                lock.acquire(5000);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        NotificationUtils.sendCallNotification(HomeActivity.this, "" + pushItem.getAnchorId(), pushItem.getName(), "Mengundang Anda ke panggilan video", VideoChatViewActivity.class);
                    }
                }).start();
            }
    }

    /**
     * Run when the dialog's accost button is pressed, with voiceGirls as the argument. Rows
     * toggled to isShow true are removed first, so only rows the user did not toggle get a
     * greeting. Nothing more is sent when LocationConfig has no default message.
     */
    private void sendDailyGreetings(List<GirlBean> anchorList) {

        for (Iterator<GirlBean> iter = anchorList.iterator(); iter.hasNext();) {
            GirlBean row = iter.next();
            if (row.isShow()) {
                iter.remove();
            }
        }
        if (!TextUtils.isEmpty(LocationConfig.getDefaultMessage())) {
            String deviceId = AppUtils.getDeviceId(this);

            for (int index = 0; index < anchorList.size(); ++index) {
                String greetingsKey = "hi_" + anchorList.get(index).getUserid();
                // Marks the anchor as greeted; initLotDialog skips anchors with a true "hi_" key
                // on later launches.
                PreferenceUtils.put(ChatApplication.getInstance(), greetingsKey, true);

                // Read delay from 5 to 99, stored per anchor. The first robot action comes 8 to 14
                // later, e.g. readDelay 20 gives firstDelay 28 to 34.
                int readDelay = random.nextInt(95) + 5;
                PreferenceUtils.put(ChatApplication.getInstance(), anchorList.get(index).getUserid() + "newShowRead", readDelay);

                int firstDelay = readDelay + 8 + random.nextInt(7);

                // 30% of anchors get a question instead of the default message, and only online
                // ("在线") ones. An anchor that is not online in this branch gets no message at all.
                if (random.nextInt(100) < 30) {

                    if (anchorList.get(index).getOnlineState().equals("在线")) {
                        int qSel = random.nextInt(100);
                        int aSel = random.nextInt(100);
                        int powerSel = random.nextInt(100);

                        String question = "";
                        String answer1 = "";
                        String answer2 = "";

                        // A 50/50 pick between two question sets. Each text comes from a
                        // preference and falls back to a string resource; aSel then picks one of
                        // the two answers, also 50/50.
                        if (qSel < 50) {
                            question = PreferenceUtils.get(ChatApplication.getInstance(), "care_quest1", getResources().getString(R.string.question_q1));
                            answer1 = PreferenceUtils.get(ChatApplication.getInstance(), "care_quest1_quest1", getResources().getString(R.string.Ashi));
                            answer2 = PreferenceUtils.get(ChatApplication.getInstance(), "care_quest1_quest2", getResources().getString(R.string.Bshi));
                        }
                        else {
                            question = PreferenceUtils.get(ChatApplication.getInstance(), "care_quest2", getResources().getString(R.string.question_q2));
                            answer1 = PreferenceUtils.get(ChatApplication.getInstance(), "care_quest2_quest1", getResources().getString(R.string.neng));
                            answer2 = PreferenceUtils.get(ChatApplication.getInstance(), "care_quest2_quest2", getResources().getString(R.string.buneng));
                        }
                        String answer = (aSel < 50) ? answer1 : answer2;

                        // Flags that this anchor was sent this exact question; the key is the user
                        // id followed by the question text and "auction".
                        PreferenceUtils.put(ChatApplication.getInstance(), anchorList.get(index).getUserid() + question + "auction", true);
                        AppUtils.sendPushMessage(this, question, "" + anchorList.get(index).getUserid(), deviceId, true);

                        // 问题发出后，有 30% 的可能机器人会回复
                        if (powerSel < 30) {
                            robotSocket.recordAuctionReply(String.valueOf(anchorList.get(index).getUserid()), answer, firstDelay);  //机器人针对question发信息answer
                        }
                    }
                }
                else {
                    String message = LocationConfig.getDefaultMessage();
                    // Online or "上线" anchors use likedActions, unless the "liked" flag for that
                    // anchor is already set. In that case the plan has six 0s and four 2s: a 60%
                    // auto reply and never a like.
                    if (anchorList.get(index).getOnlineState().equals("在线") || anchorList.get(index).getOnlineState().equals("上线")) {
                        if (!PreferenceUtils.get(this, anchorList.get(index).getUserid() + "liked", false)) {
                            for (int i = 0; i < likedActions.length; i++) {
                                actionPlan[i] = likedActions[i];
                            }
                        } else {
                            // Replaces the array rather than copying into it; later anchors then
                            // copy their tables into this new array, and its length of 10 keeps
                            // the indexing valid.
                            actionPlan = new int[] {0, 0, 0, 0, 0, 0, 2, 2, 2, 2};
                        }
                    }
                    else {

                        // 将规则消息放入缓存
                        PreferenceUtils.put(ChatApplication.getInstance(), anchorList.get(index).getUserid() + "onOnLineMessage" + JSON.toJSONString(new MsgRuleRecord(message, "word")), true);

                        for (int i = 0; i  < unlikedActions.length; ++i) {
                            actionPlan[i] = unlikedActions[i];
                        }
                    }

                    AppUtils.sendPushMessage(this, message, "" + anchorList.get(index).getUserid(), deviceId, true);

                    // Uniform pick of one of the ten slots. Action 2, or any anchor id of 1000000
                    // or more, schedules nothing.
                    int sel = random.nextInt(10);
                    int action = actionPlan[sel];
                    if (anchorList.get(index).getUserid() < 1000000) {  // 仅对 id 小于 1000000 的主播安排机器人动作
                        if (action == 0) {
                            robotSocket.recordAutoReply(String.valueOf(anchorList.get(index).getUserid()), message, firstDelay);
                        }
                        else if (action == 1) {
                            robotSocket.recordLike(String.valueOf(anchorList.get(index).getUserid()), firstDelay);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the lot dialog from the "firstList" preference. Up to six shuffled anchors that are
     * not yet greeted and that BlockConfig allows are added to voiceGirls. The grid, the adapter
     * and the accost button are wired only when all six were found.
     */
    private void initLotDialog() {

        firstGirls = new ArrayList<>();
        voiceGirls = new ArrayList<>();
        lotDialog = new Dialog(this, R.style.DialogTheme);
        View contentView = LayoutInflater.from(this).inflate(R.layout.home_diaolog, null);
        contentView.setMinimumHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.setMinimumWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        lotAdapter = new DialogLotAdapter(voiceGirls);
        dialogRecycler = contentView.findViewById(R.id.dialog_rv);
        accostButton = contentView.findViewById(R.id.dialog_accost);
        noLotCheckBox = contentView.findViewById(R.id.no_lot_bx);

        lotDialog.setContentView(contentView);

        String girlList = PreferenceUtils.get(this, "firstList", "");
        Log.i("2020年11月26日", "initDialog: " + girlList);
        if (!TextUtils.isEmpty(girlList)) {
            firstGirls = JSON.parseArray(girlList, GirlBean.class);
            Collections.shuffle(firstGirls);
            for (int index = 0; index < firstGirls.size(); ++index) {
                if (voiceCount == 6)
                    break;

                if (!PreferenceUtils.get(ChatApplication.getInstance(), "hi_" + firstGirls.get(index).getUserid(), false)) {
                    // The long user id is narrowed to int before the BlockConfig check.
                    if (BlockConfig.isAllowed((int)firstGirls.get(index).getUserid())) {
                        voiceCount++;
                        Log.i("2020年11月12日", "initDialog: " + "voiceCount" + voiceCount);
                        voiceGirls.add(firstGirls.get(index));
                    }
                }
            }

            if (voiceCount == 6) {
                // Three columns with vertical scrolling disabled, so the six picks show as a fixed
                // 3 by 2 grid.
                GridLayoutManager layoutManager = new GridLayoutManager(this, 3) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                dialogRecycler.setLayoutManager(layoutManager);
                dialogRecycler.setAdapter(lotAdapter);


                accostButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancels the dialog before sending, so the greetings go out with it
                        // already closed.
                        lotDialog.cancel();
                        sendDailyGreetings(voiceGirls);
                    }
                });
            }
        }
        noLotCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored "isNoLot" value on every click, whatever the checkbox shows.
                // onCreate skips the periodic dialog while the value is true.
                PreferenceUtils.put(ChatApplication.getInstance(), "isNoLot", PreferenceUtils.get(ChatApplication.getInstance(), "isNoLot", false) ? false : true);
            }
        });

        lotAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Toggles isShow on the tapped row; rows left true are dropped by
                // sendDailyGreetings.
                if (!voiceGirls.get(position).isShow())
                    voiceGirls.get(position).setShow(true);
                else
                    voiceGirls.get(position).setShow(false);
            }
        });

    }

    /**
     * Fetches the RTM client from the application delegate and logs in with a null token under the
     * stored userid. rtmManager is set here, so registerRtmListener has to be called after this.
     */
    private void login() {
        final String userId = PreferenceUtils.get(getApplicationContext(), "userid", "");
        if (userId == null) return;

        rtmManager = ChatApplication.getInstance().getDelegate();
        rtmClient = rtmManager.getRtmClient();
        rtmClient.login(null, userId, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {

            }
        });
    }

    private void logout() {
        // Called from onDestroy; the RTM session stays up while the task is only moved to the
        // back.
        rtmClient.logout(null);
    }

    private void registerRtmListener() {
        // A new listener instance is added on each call; it is called once, from
        // initBottomNavigation.
        rtmListener = new RtmEventListener();
        rtmManager.addListener(rtmListener);
    }

    private void loadEndTime() {
        endTime = PreferenceUtils.get(getApplicationContext(), "endTime", "");
    }

    private void updateMessageTabTitle() {
        // VIP users see the fixed video-chat title on item_tab3; others get the R.string.Dy text,
        // which onCreate also sets.
        if (vipLevel > 0) {
            bottomNavigation.getMenu().findItem(R.id.item_tab3).setTitle("Ngobrol lalu panggilan video");
        }
        else {
            bottomNavigation.getMenu().findItem(R.id.item_tab3).setTitle(getResources().getString(R.string.Dy));
        }
    }

    private void showDailyLoginDialog() {
        ReleaseRewardDialog dialog;
        // VIP users see "Koin +15" and others "Koin +10". Only the dialog text changes here; this
        // method sends no request.
        if (vipLevel > 0) {
            dialog = new ReleaseRewardDialog(this, "Login harian", "Koin +15");
        }
        else {
            dialog = new ReleaseRewardDialog(this, "Login harian", "Koin +10");
        }
        //显示奖励弹窗
        dialog.show();
    }

    /**
     * Posts the sign-in for the stored userid. The reward dialog is queued through dialogHandler
     * 500 ms later unless the server's msg is "已经签到", which keeps Dialog creation on the main
     * thread.
     */
    private void requestDailySign() {
        String userId = PreferenceUtils.get(getApplicationContext(), "userid", "");
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBody = new FormBody.Builder();
        formBody.add("userid", userId);
        FormBody body = formBody.build();
        Request request = new Request.Builder()
                .url("https://www.server.example/chatserver//api/fee/sign")
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                Log.i("2020年11月26日", "onResponse: " + res);
                SignInEntity signInEntity = JSON.parseObject(res, SignInEntity.class);
                if (!signInEntity.getMsg().equals("已经签到")) {
                    dialogHandler.sendEmptyMessageDelayed(2, 500);
                }
            }
        });
    }



    /**
     * Called by the pager adapter with the fragment's count; the stored total is added in
     * setUnreadCount.
     */
    @Override
    public void onUnreadCountChanged(int count) {
        setUnreadCount(count);
    }

    public void setUnreadCount(int count) {
        Log.d(TAG, "设置未读信息 ： " + count);
        // The badge text shows the stored "messageCount" plus count, but visibility depends only
        // on count. For example, a stored 3 with count 0 sets the text to "3" and hides the badge.
        unreadCount = PreferenceUtils.get(this, "messageCount", 0) + count;
        badgeText.setText("" + unreadCount);
        String sUnread = "<font color='#F10D0D'>" + unreadCount + "</font>　pesan belum dibaca";
        if (count > 0) {
            badgeView.setVisibility(View.VISIBLE);
            if (!inMessagesTab && viewPager.getCurrentItem() != 3) {
                int pending = unreadCount;
            }
        }
        else {
            badgeView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Types "视频" and "语音" fall through to sendEventMessage at the end. "回复…" types are sent as the
     * bare state ("回复拒绝" becomes "拒绝", and so on). "礼物" is sent with its content, and any other
     * type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventMessage(EventBean event) {
        Log.e("首页eventbus方法接", "接收类型==========" + event.getType());
        if ("视频".equals(event.getType())) {
            Log.d(TAG, "視頻請求");
        }
        else if (!"语音".equals(event.getType())) {
            // 回复对方的通话状态或礼物
            String replyType;
            if ("回复拒绝".equals(event.getType())) {
                Log.d(TAG, "回复拒绝  好友id: " + event.getFriendid());
                replyType = "拒绝";
            }
            else if ("回复接收".equals(event.getType())) {
                Log.d(TAG, "回复接收");
                replyType = "接收";
            }
            else if ("回复挂断".equals(event.getType())) {
                Log.d(TAG, "回复挂断");
                replyType = "挂断";
            }
            else if ("回复取消".equals(event.getType())) {
                Log.d(TAG, "回复取消");
                replyType = "取消";
            }
            else if ("礼物".equals(event.getType())) {
                replyType = "礼物";
            }
            else {
                return;
            }
            // The reply carries only our userid and the type, plus the content for gifts, and goes
            // to event.getFriendid().
            RtmMessage rtmMessage = rtmClient.createMessage();
            SendMessageBean messageBean = new SendMessageBean();
            messageBean.setSenderid(PreferenceUtils.get(getApplicationContext(), "userid", ""));
            messageBean.setType(replyType);
            if ("礼物".equals(replyType)) {
                messageBean.setContent(event.getContent());
            }
            rtmMessage.setText(JSON.toJSONString(messageBean));
            rtmClient.sendMessageToPeer(event.getFriendid(), rtmMessage, new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void responseInfo) {

                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {

                }
            });
            return;
        }
        sendEventMessage(event);
    }

    /**
     * Message 0 is a one-second loop for users with no coins and no VIP; it stops as soon as
     * either is above 0. Message 1 is a five-second loop that adds 5 to the shared duration
     * counter and calls pushAnchor once the counter reaches durationGap.
     */
    Handler pushHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                {
                    int coin = PreferenceUtils.get(getApplicationContext(), "coin", 0);
                    int vip = PreferenceUtils.get(getApplicationContext(), "vip", 0);
                    if (coin > 0 || vip > 0) {
                        pushHandler.removeMessages(0);
                        break;
                    }

                    pushTicks++;
                    if (AppConfig.scheduledPushes.containsKey(pushTicks)) {
                        PushBean pushItem = AppConfig.scheduledPushes.get(pushTicks);
                        if (pushItem != null) {
                            Log.d(TAG, pushItem.getContent());
                            // Content "视频" opens a video call screen; any other content is posted
                            // as a chat message from that anchor.
                            if (pushItem.getContent().equals("视频"))
                                startVideoCallFromPush(pushItem);
                            else {
                                sendChatMessage(pushItem.getAnchorId(), pushItem.getContent());
                            }
                        }
                    }
                    // The next tick is queued before the limit check. At tick 220 it is queued and
                    // then removed, so schedule keys 1 to 220 can fire.
                    pushHandler.sendEmptyMessageDelayed(0, 1000);
                    if (pushTicks >= 220) {
                        pushHandler.removeMessages(0);
                    }
                }
                    break;
                case 1:
                {
                    // Inside this class only pushAnchor's else branch resets the counter. While a
                    // push is allowed, the counter stays at or above 50, so pushAnchor runs again
                    // on every later tick.
                    AppConfig.durations.put("duration", AppConfig.durations.get("duration") + 5);
                    Log.e(TAG, "duration : " + AppConfig.durations.get("duration") + " , durationGap: " + durationGap);
                    if (AppConfig.durations.get("duration") >= durationGap) {
                        durationGap = 50;
                        pushAnchor();
                    }
                    pushHandler.sendEmptyMessageDelayed(1, 5000);
                }
                    break;
            }
        }
    };

    /**
     * Threshold in counter units for message 1 of pushHandler; 50 is reached after ten 5-second
     * ticks from zero.
     */
    int durationGap = 50;

    /**
     * Set on the push WebSocket in initBottomNavigation. It does nothing within 12 hours of the
     * stored "startTime" or during a call. Otherwise it asks the server for an anchor's push info
     * and opens the voice call screen for the returned anchor.
     */
    public PushTriggerListener pushCallback = new PushTriggerListener() {
        @Override
        public void onPushTrigger(final String userId) {
            //判断 startTime 到现在的时间
            String startTime = PreferenceUtils.get(ChatApplication.getInstance(), "startTime", "");
            long hours = TimeUtils.hoursSince(startTime);
            if (hours<12){
                return;
            }

            if (AppConfig.inCall)
                return;

            OkHttpClient client = new OkHttpClient();
            FormBody.Builder formBody = new FormBody.Builder();
            formBody.add("userid", userId);

            FormBody body = formBody.build();
            Request request = new Request.Builder()
                    .url("https://www.server.example/chatserver//api/anchor/push/info")
                    .post(body)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d(TAG, "http request error");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String res = response.body().string();

                    // Only a non-empty JSON body with a "data" field goes on to parse a GirlBean;
                    // anything else is dropped quietly.
                    if (res != null && res.length() > 0) {
                        if (JsonUtils.isJson(res)) {
                            JSONObject jsonObject = JSON.parseObject(res);
                            if (jsonObject.getString("data") != null) {
                                final GirlBean bean = JSON.parseObject(jsonObject.getString("data"), GirlBean.class);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (bean == null) return;

                                        final Intent intent = new Intent(HomeActivity.this, VoiceChatViewActivity.class);
                                        intent.putExtra("channelName", "" + bean.getUserid());
                                        intent.putExtra("isSelfCall", false);
                                        intent.putExtra("name", bean.getName());
                                        intent.putExtra("peerPhoto", bean.getPhotoUrl());
                                        intent.putExtra("friendid", "" + bean.getUserid());
                                        intent.putExtra("state", bean.getState());
                                        intent.putExtra("isFromServer", false);
                                        // Recorded so that call-state messages from this anchor
                                        // pass the sender check in RtmEventListener.
                                        AppConfig.currentPeerId = "" + bean.getUserid();

                                        startActivity(intent);

                                        KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
                                        boolean keyguardLocked = km.inKeyguardRestrictedInputMode();
                                        int count = ChatApplication.getInstance().getActivityCount();

                                        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                                        boolean isScreenOn = pm.isScreenOn();
                                        // Besides a dark or locked screen, zero tracked activities
                                        // in ChatApplication also triggers the wake lock and the
                                        // call notification, which here carries the prepared
                                        // intent.
                                        if (!isScreenOn || (isScreenOn && keyguardLocked) || count == 0) {
                                            Log.d(TAG, "屏幕是黑的，开始点亮");
                                            PowerManager.WakeLock lock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, TAG);
                                            lock.acquire(5000);

                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    NotificationUtils.sendCallNotification(HomeActivity.this, "" + bean.getUserid(), bean.getName(), "Mengundang Anda ke panggilan suara", intent);
                                                }
                                            }).start();
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            });
        }
    };

    /**
     * Handles the one-shot "isvipsuccess" flag: it refreshes VIP views and the tab3 title, then
     * clears the flag so this runs only once per success. Nothing happens before pagerAdapter
     * exists.
     */
    public void refreshVipState() {
        if (pagerAdapter != null){
            if (PreferenceUtils.get(ChatApplication.getInstance(),"isvipsuccess",false)){
                Log.i("2020年11月22日充值", "onResume: 方法开始走了");
                pagerAdapter.refreshVip();
                bottomNavigation.getMenu().findItem(R.id.item_tab3).setTitle("Ngobrol lalu panggilan video");
                pagerAdapter.notifyDataSetChanged();
                PreferenceUtils.put(ChatApplication.getInstance(),"isvipsuccess",false);
            }
        }

    }

    /**
     * Runs on a new thread. When more than 3 days have passed since "RegistTime" and the user is
     * not VIP, it sends the system push and sets "postSystemNum" to 2; onCreate only calls this
     * while the value is 1.
     */
    public void sendRegistrationPush() {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {

                String registTime = PreferenceUtils.get(HomeActivity.this, "RegistTime", "");
                int vip = PreferenceUtils.get(HomeActivity.this, "vip", 0);
                long days = AppUtils.daysBetween(registTime, AppUtils.today());
                // For example, 4 days with vip 0 sends the push; 3 days, or any VIP level, sends
                // nothing and leaves the flag at 1.
                if (days > 3 && vip == 0) {
                    AppUtils.sendPushMessage(HomeActivity.this, LocationConfig.getSystemNum(), AppUtils.getDeviceId(HomeActivity.this), "1", false);
                    PreferenceUtils.put(getApplicationContext(), "postSystemNum", 2);
                }
            }
        };
        new Thread(runnable).start();
    }

    /**
     * Runs only when not in a call and the "isNeedPush" preference is "YES"; otherwise it resets
     * the duration counter. It fetches the "同城" anchor list and opens a call screen for one anchor
     * picked at random.
     */
    public void pushAnchor() {
        Log.e("HomeActivity========= "," 进入pushAnchor() ");
        String isNeedPush = PreferenceUtils.get(getApplicationContext(), "isNeedPush", "");
        if (!AppConfig.inCall && isNeedPush.equals("YES")) {
            OkHttpClient client = new OkHttpClient();
            FormBody.Builder formBody = new FormBody.Builder();
            formBody.add("type", "同城");
            FormBody body = formBody.build();
            Request request = new Request.Builder()
                    .url("https://www.server.example/chatserver//api/anchor/list/by/type")
                    .post(body)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d(TAG, "http request error");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String res = response.body().string();
                    if (res != null && res.length() > 0) {
                        if (JsonUtils.isJson(res)) {
                            JSONObject jsonObject = JSON.parseObject(res);

                            if (jsonObject.getString("data") != null) {
                                Log.e("热聊Homeactivity","res data : " + jsonObject.getString("data"));
                                final List<GirlBean> girls = JSON.parseArray(jsonObject.getString("data"), GirlBean.class);

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (girls != null) {
                                            // Shuffling makes the first matching row a random pick
                                            // among the online anchors.
                                            Collections.shuffle(girls);
                                        }

                                        GirlBean targetUser = null;
                                        for (Iterator<GirlBean> iter = girls.iterator(); iter.hasNext();) {
                                            GirlBean row = iter.next();
                                            if (row.getOnlineState() != null) {
                                                if (row.getOnlineState().equals("在线") || row.getOnlineState().equals("上线")) {
                                                    // Only anchors with ids above 1000000 qualify;
                                                    // sendDailyGreetings schedules robot actions only
                                                    // for ids below that bound.
                                                    if (row.getUserid() <= 1000000) {
                                                        continue;
                                                    }
                                                    targetUser = row;
                                                    break;
                                                }
                                            }
                                        }

                                        if (targetUser == null)
                                            return;

                                        final GirlBean anchor = targetUser;
                                        final String anchorType = targetUser.getAnchorType();

                                        String userId = PreferenceUtils.get(getApplicationContext(), "userid", "");
                                        Intent intent;
                                        // anchorType "video" opens the video screen; any other
                                        // value, including null, opens voice.
                                        if (TextUtils.equals("video", anchorType)) {
                                            intent = new Intent(HomeActivity.this, VideoChatViewActivity.class);
                                        }
                                        else {
                                            intent = new Intent(HomeActivity.this, VoiceChatViewActivity.class);
                                        }
                                        // Unlike the other call paths, the channel name here is
                                        // the local user's id; the anchor goes in "friendid", and
                                        // "isFromPush" marks the source.
                                        intent.putExtra("channelName", "" + userId);
                                        intent.putExtra("isSelfCall", false);
                                        intent.putExtra("name", targetUser.getName());
                                        intent.putExtra("peerPhoto", targetUser.getPhotoUrl());
                                        intent.putExtra("friendid", "" + targetUser.getUserid());
                                        intent.putExtra("state", targetUser.getState());
                                        intent.putExtra("isFromPush", true);
                                        AppConfig.currentPeerId = "" + targetUser.getUserid();

                                        startActivity(intent);

                                        KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
                                        boolean keyguardLocked = km.inKeyguardRestrictedInputMode();

                                        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                                        boolean isScreenOn = pm.isScreenOn();
                                        if (!isScreenOn || (isScreenOn && keyguardLocked)) {
                                            Log.d(TAG, "屏幕是黑的，开始点亮");
                                            PowerManager.WakeLock lock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, TAG);
                                            lock.acquire(5000);
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (TextUtils.equals("video", anchorType)) {
                                                        NotificationUtils.sendCallNotification(HomeActivity.this, "" + anchor.getUserid(), anchor.getName(), "Mengundang Anda ke panggilan video", VideoChatViewActivity.class);
                                                    }
                                                    else {
                                                        NotificationUtils.sendCallNotification(HomeActivity.this, "" + anchor.getUserid(), anchor.getName(), "Mengundang Anda ke panggilan suara", VoiceChatViewActivity.class);
                                                    }
                                                }
                                            }).start();
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            });
        }
        else {
            // Reset so that message 1 of pushHandler needs ten more 5-second ticks before trying
            // again.
            AppConfig.durations.put("duration", 0);
        }
    }

    @Override
    public void onBackPressed() {
        // Sends the task to the back instead of finishing, so the RTM login, the listeners and the
        // handler loops stay alive.
        moveTaskToBack(false);
    }

    /**
     * One generator is shared by every random pick in sendDailyGreetings.
     */
    Random random = new Random();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: ButterKnife.bind must run before any bound view is used; loadEndTime must
        // run before the lot check; and initBottomNavigation performs the RTM login and listener
        // setup.
        super.onCreate(savedInstanceState);

        AppUtils.setupApp(this);

        setContentView(R.layout.activity_home);

        vipLevel = PreferenceUtils.get(getApplicationContext(), "vip", 0);
        appointmentShow = PreferenceUtils.get(ChatApplication.getInstance(), "appointment.show", "off").equals("on");
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request code 101 asks for network-state and install-packages permissions on API 23
            // and above.
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.REQUEST_INSTALL_PACKAGES}, 101);
        }

        ButterKnife.bind(this);

        loadEndTime();

        EventBus.getDefault().register(this);

        bottomNavigation.getMenu().findItem(R.id.item_tab3).setTitle(getResources().getString(R.string.Dy));

        initBottomNavigation();

        if (PreferenceUtils.get(getApplicationContext(), "postSystemNum", 0) == 1) {
            sendRegistrationPush();
        }

        // Non-VIP only. The first launch queues the dialog after 1 s and records isFirstStart;
        // later launches show it only after more than 240 minutes since endTime without the
        // opt-out, e.g. 300 minutes qualifies. Message 1 still needs six picks.
        if (vipLevel <= 0) {
            initLotDialog();

            //如果为第一次启动，则弹出抽签弹窗
            if (!PreferenceUtils.get(ChatApplication.getInstance(), "isFirstStart", false)) {
                dialogHandler.sendEmptyMessageDelayed(1, 1000);
                PreferenceUtils.put(ChatApplication.getInstance(), "isFirstStart", true);
            } else {

                //距 endTime 超过 240 分钟且未勾选不再弹出时，才弹窗
                if (TimeUtils.minutesSince(endTime) > 240&&!PreferenceUtils.get(ChatApplication.getInstance(), "isNoLot", false)) {
                    dialogHandler.sendEmptyMessageDelayed(1, 1000);
                }
            }

        }

        // Assigned after initBottomNavigation. sendDailyGreetings uses it only from the accost
        // button, which can be pressed only after the dialog appears.
        robotSocket = WebSocketClient.connect("wss://www.server.example/chatserver/robot/chat/" + AppUtils.getDeviceId(ChatApplication.getInstance()));
        LocationHelper.start();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {
        // Removing the saved fragment state makes a recreated activity build fresh fragments
        // through the pager adapter instead of restoring the old ones.
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.remove("android:support:fragments");
        }
    }

    @Override
    protected void onResume() {
        // Sign-in runs at most once per day key, using the local date in yyyy-MM-dd form stored in
        // DailyFlags.signedDays. The check and the put run on a new thread on each resume.
        super.onResume();
        MobclickAgent.onResume(this);

        //每天首次进入时发送签到请求
        new Thread(new Runnable() {
            @Override
            public void run() {
                String key = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
                if (!DailyFlags.signedDays.containsKey(key)) {
                    DailyFlags.signedDays.put(key, "YES");
                    requestDailySign();
                }
            }
        }).start();
    }

    @Override
    public void onPause() {
        // Pairs with MobclickAgent.onResume for page tracking.
        super.onPause();
        // 友盟页面统计结束
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Logs out of RTM, releases both service bindings made with serviceConnection, and
        // unregisters from EventBus, which was registered in onCreate.
        super.onDestroy();
        logout();
        unbindService(serviceConnection);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sets up tabs, pager, badge, RTM login and listener, the heartbeat service, the push socket,
     * service bindings and PushRegistry. "is_need_pop_notification" is false only while item_tab4
     * is selected.
     */
    @SuppressLint("WrongConstant")
    public void initBottomNavigation() {
        PreferenceUtils.put(getApplicationContext(), "is_need_pop_notification", true);
        bottomNavigation.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);

        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Pages are fixed at indices 0 to 4. Removing item_tab2 from the menu does not
                // remove page 1, so page indices are hard-coded per item instead of taken from
                // menu positions.
                switch (item.getItemId()) {
                    case R.id.item_tab1:
                        PreferenceUtils.put(getApplicationContext(), "is_need_pop_notification", true);
                        viewPager.setCurrentItem(0, false);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            getWindow().setStatusBarColor(Color.TRANSPARENT);
                        }
                        inMessagesTab = false;
                        return true;
                    case R.id.item_tab2:
                        PreferenceUtils.put(getApplicationContext(), "is_need_pop_notification", true);
                        viewPager.setCurrentItem(1, false);
                        inMessagesTab = false;
                        return true;
                    case R.id.item_tab3:
                        PreferenceUtils.put(getApplicationContext(), "is_need_pop_notification", true);
                        viewPager.setCurrentItem(2, false);
                        inMessagesTab = false;
                        return true;
                    case R.id.item_tab4:
                        PreferenceUtils.put(getApplicationContext(), "is_need_pop_notification", false);
                        viewPager.setCurrentItem(3, false);
                        // Entering the messages page turns push display off; RTM text messages
                        // turn it back on after 3 s.
                        pagerAdapter.setPushEnabled(false);
                        inMessagesTab = true;
                        return true;
                    case R.id.item_tab5:
                        PreferenceUtils.put(getApplicationContext(), "is_need_pop_notification", true);

                        viewPager.setCurrentItem(4, false);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            getWindow().setStatusBarColor(Color.TRANSPARENT);
                        }
                        pagerAdapter.refreshMessages();
                        inMessagesTab = false;
                        return true;
                }
                return false;
            }
        });


        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), this);
        // A limit of 4 keeps all five pages alive, so switching tabs never recreates a fragment.
        viewPager.setOffscreenPageLimit(4);


        // Returning true consumes every touch, so pages change only through the bottom navigation.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 消费触摸事件，禁止滑动切换页面
                return true;
            }
        });

        // The listener is set before setAdapter so the adapter has it as soon as its fragments are
        // created.
        pagerAdapter.setUnreadCountListener(this);
        viewPager.setAdapter(pagerAdapter);
        bottomNavigation.setItemIconTintList(null);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        if (!appointmentShow) {
            bottomNavigation.getMenu().findItem(R.id.item_tab2).setVisible(true);
            this.tabIndex = 2;
            bottomNavigation.getMenu().removeItem(R.id.item_tab2);
            BottomNavHelper.apply(bottomNavigation);
        } else {
            this.tabIndex = 3;
        }

        // Relies on the menu view being the first child of BottomNavigationView and on each item
        // being a child at its menu position.
        final BottomNavigationMenuView botnavMenu = (BottomNavigationMenuView) bottomNavigation.getChildAt(0);
        final BottomNavigationItemView botnavItem = (BottomNavigationItemView) botnavMenu.getChildAt(this.tabIndex);

        // Inflated with the menu view as parent for layout params but not attached, then added to
        // the chosen item.
        badgeView = LayoutInflater.from(this).inflate(R.layout.menu_badge, botnavMenu, false);
        badgeText = badgeView.findViewById(R.id.tv_msg_count);

        botnavItem.addView(badgeView);
        badgeView.setVisibility(View.INVISIBLE);

        updateMessageTabTitle();
        // login must come before registerRtmListener, because the listener is added through
        // rtmManager, which login assigns.
        login();
        registerRtmListener();
        startService(new Intent(this, HeartService.class));

        // A second connection to the same robot chat path, used only to deliver push triggers into
        // pushCallback.
        WebSocketClient pushSocket = WebSocketClient.connect("wss://www.server.example/chatserver/robot/chat/" + AppUtils.getDeviceId(ChatApplication.getInstance()));
        Intent socketIntent = new Intent(this, MyChatService.class);
        pushSocket.setPushCallback(pushCallback);

        bindService(socketIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        bindService(new Intent(this, MySocketService.class), serviceConnection, Context.BIND_AUTO_CREATE);

        // eventCallback is initialized with its declaration when the activity is constructed, so
        // it is non-null here.
        pushRegistry = PushRegistry.getInstance(this);
        pushRegistry.register(eventCallback);

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "onNewIntent");
        Uri data = intent.getData();
        // Deep links with scheme "pp" and a path containing "/conversation" jump to the messages
        // page. setChecked alone does not call the navigation listener, so inMessagesTab and the
        // push flag keep their previous values.
        if (data != null && data.getScheme().equals("pp")) {
            if (data.getPath().contains("/conversation")) {
                viewPager.setCurrentItem(3, false);
                bottomNavigation.getMenu().findItem(R.id.item_tab4).setChecked(true);
                data.getQueryParameter("status");
            }
        }
    }


    /**
     * Created once per activity and given to PushRegistry in initBottomNavigation.
     */
    EventCallback eventCallback = new EventCallbackImpl();
    private PushRegistry pushRegistry = null;

    /**
     * Implemented by pushCallback and handed to the push WebSocket through setPushCallback.
     */
    public interface PushTriggerListener {
        void onPushTrigger(String userId);
    }

}
