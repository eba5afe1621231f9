/*
 * Runs a one-to-one chat screen with the peer whose id is held in friendId. It shows the
 * conversation, sends typed text, canned answers and gifts, and starts voice or video calls.
 * Incoming messages arrive three ways: the RTM listener, main-thread EventBus subscribers and the
 * push callback. All of them end up in the shared messages list that MessageAdapter renders,
 * mostly through uiHandler and handleChatMessage. Numeric bands of friendId (exactly 1, 2 to
 * 999999, below 3000, and 1000000 and up) decide caching, selector handling and how text is
 * delivered. onCreate fixes the order: ids and photos from the intent first, then initUI, initRtm,
 * initViews, loadRobotState and a read update; onResume then loads the conversation.
 */
package com.zenberio.chat.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.zenberio.chat.R;
import com.zenberio.chat.config.AppConfig;
import com.zenberio.chat.config.AppInitConfig;
import com.zenberio.chat.config.LocationConfig;
import com.zenberio.chat.config.RecyclerViewBugLayoutManager;
import com.zenberio.chat.model.entity.EventBean;
import com.zenberio.chat.model.entity.MessageBean;
import com.zenberio.chat.model.entity.MessageListBean;
import com.zenberio.chat.model.send.SendMessageBean;
import com.zenberio.chat.ui.adapter.ImagePagerAdapter;
import com.zenberio.chat.ui.adapter.MessageAdapter;
import com.zenberio.chat.ui.app.ChatApplication;
import com.zenberio.chat.ui.dialog.GiftDialog;
import com.zenberio.chat.ui.entity.EventBusEntity;
import com.zenberio.chat.ui.entity.RealAnchorIdEntity;
import com.zenberio.chat.ui.entity.message.MsgRuleRecord;
import com.zenberio.chat.ui.entity.message.MsgRuleRecordAnswerBo;
import com.zenberio.chat.ui.entity.message.MsgStateEntity;
import com.zenberio.chat.ui.service.MyDateService;
import com.zenberio.chat.ui.weight.WebSocketClient;
import com.zenberio.chat.utils.ActivityUtils;
import com.zenberio.chat.utils.AppUtils;
import com.zenberio.chat.utils.JsonUtils;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;
import io.agora.rtm.RtmStatusCode;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements MessageAdapter.ImageCallback so the adapter can open a tapped image through
 * showImages. Implements OnMapReadyCallback so mapView, which is created in onCreate and handed to
 * the adapter, can report back through onMapReady.
 */
public class MessageActivity extends AppCompatActivity implements MessageAdapter.ImageCallback, com.google.android.gms.maps.OnMapReadyCallback {
    private final String TAG = MessageActivity.class.getSimpleName();
    private LinearLayout inputLine;
    private ViewPager viewPager;

    // Shows the tapped image in the full-screen pager.
    @Override
    public void showImages(String hashCode, int imageWidth, int imageHeight, int thumbCenterX, int thumbCenterY, int currentPosition, boolean justHiddenKeyboard) {
        // The pager is made visible before it gets its adapter, so it shows the new page as soon
        // as setAdapter returns.
        viewPager.setVisibility(View.VISIBLE);
        // The pager holds a single image, hashCode, so it has exactly one page. The thumbnail size
        // and centre, the position and the keyboard flag are passed on unchanged, together with
        // the pager itself.
        ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(this, new String[]{hashCode},
                imageWidth, imageHeight, thumbCenterX, thumbCenterY,
                currentPosition,
                justHiddenKeyboard,
                viewPager);
        viewPager.setAdapter(imagePagerAdapter);
        viewPager.setCurrentItem(currentPosition);
        // ViewPager treats an offscreen limit below 1 as 1, so this keeps at most one neighbouring
        // page alive.
        viewPager.setOffscreenPageLimit(0);
    }


    /**
     * Released in onDestroy, unless the user is VIP and friendId is "1".
     */
    private com.zenberio.chat.config.ChatHelper chatHelper;
    /**
     * Used only by loadRobotState, which registers messageCallback with it for ids below 1000000.
     */
    private com.zenberio.chat.config.PushRegistry pushRegistry;
    /**
     * Created in initUI for this device. The selector clicks call send with the chosen answer and
     * pendingRecord, and the send button calls record for ids other than 1 that are below 1000000.
     */
    private WebSocketClient robotChat;

    private TextView selectorOne;
    private TextView selectorTwo;
    private TextView selectorThree;
    private ImageView videoButton;
    private FrameLayout selectorThreeFrame;
    private FrameLayout chatFrame;
    private TextView waitAnswerView;
    private TextView titleText;
    private RecyclerView messageList;
    /**
     * Backing list for messageAdapter, which receives this same list object in initUI. Every
     * change in this class is followed by a notify call on the adapter, and scroll positions are
     * computed from its size.
     */
    private List<MessageBean> messages = new ArrayList();
    /**
     * Last rule record parsed in handleChatMessage case 3. It is compared against earlier entries
     * to drop a retracted one.
     */
    private MsgRuleRecord lastRecord;
    /**
     * Taken from the "chatMode" extra, default true. When false the title shows the name with
     * "(1)". onDestroy writes the conversation cache only while it is true.
     */
    private boolean chatMode = true;
    private String selfUserId = "";
    /**
     * Peer id as a decimal string. Many paths parse it with Long.parseLong or Integer.valueOf, so
     * it must stay numeric. initUI or requestAnchorInfo can replace it with a stored or resolved
     * anchor id, and every later send, call and read update uses the replaced value.
     */
    private String friendId = "";
    private String displayName = "";
    /**
     * Set to 1 whenever the title is built with chatMode off, so the title then reads name(1).
     */
    private int unreadCount = 1;
    /**
     * Overwritten in initUI by the "targetName" extra before the title or the adapter use it.
     */
    private String sendTargetName = "coo";
    private String selfPhotoUrl;
    private String peerPhotoUrl;
    private MessageAdapter messageAdapter;
    private LinearLayout selectorContainer;
    private FrameLayout inputContainer;
    /**
     * True when the stored "vip" preference is above zero; set in onCreate before initUI runs. It
     * decides which input controls are shown.
     */
    private boolean isVip = false;
    /**
     * Guard read before filling contentText with the first rule message's content. When it is
     * true, the hint text is left unchanged.
     */
    private boolean skipContentHint;
    private ImageView menuButton;
    /**
     * Cleared after each selector answer is sent.
     */
    String inputText;
    private RtmClient rtmClient;
    /**
     * Application-wide holder of the RTM client. rtmListener is added to it in initRtm and removed
     * in onDestroy, so this screen receives peer messages only while it exists.
     */
    private com.zenberio.chat.ui.app.AppComponent rtmHolder;
    private RtmClientListener rtmListener;
    /**
     * Server history parsed on the network thread in loadChatData and converted to MessageBean
     * entries on the main thread.
     */
    private List<com.zenberio.chat.model.entity.Message> anchorMessages;
    private ImageView giftButton;
    private String selfName;
    /**
     * Greeting from the "hi" extra. initViews sends it once at startup, and loadChatData appends
     * it again after the server history each time history is shown.
     */
    private String hiText;
    /**
     * Created in code in onCreate. Each lifecycle callback forwards to it (onCreate, onResume,
     * onPause, onSaveInstanceState, onDestroy), as MapView requires.
     */
    private MapView mapView = null;

    public interface RetryCallback {
        void onResult(String message);
    }

    /**
     * Constructed during field initialisation, which runs on the main thread when the activity is
     * created. Its handleMessage therefore runs on the main looper, so handleChatMessage may touch
     * views and the list.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            handleChatMessage(msg);
        }
    };

    {
        new Random();
    }

    /**
     * Does nothing for a null token. HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with
     * SHOW_FORCED.
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * RTM callbacks arrive on the SDK's thread, so each method hops to the UI thread before it
     * shows a toast, changes the list or finishes.
     */
    class MessageRtmListener implements RtmClientListener {

        @Override
        public void onConnectionStateChanged(final int state, int reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (state) {
                        // Reconnecting only informs the user; the screen stays open and the SDK
                        // keeps trying.
                        case RtmStatusCode.ConnectionState.CONNECTION_STATE_RECONNECTING:
                            showToast(getString(R.string.reconnecting));
                            break;
                        case RtmStatusCode.ConnectionState.CONNECTION_STATE_ABORTED: // logged in elsewhere
                            showToast(getString(R.string.account_offline));
                            // Result code 1 lets the caller tell this forced close apart from the
                            // normal exits, which return 66 from onClickFinish and the back key.
                            setResult(1);
                            finish();
                            break;
                    }
                }
            });
        }

        @Override
        public void onMessageReceived(final RtmMessage rtmMessage, final String peerId) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String content = rtmMessage.getText();
                    Log.d("Message", "MessageActivity , content: " + content);
                    // Compared against the current friendId, which may already be a resolved
                    // anchor id. Text from any other peer is only logged and never shown here.
                    if (peerId.equals(friendId)) {
                        // The RTM text is expected to be the SendMessageBean JSON that this class
                        // itself builds when sending. A null parse result is ignored.
                        SendMessageBean sendMessageBean = JSON.parseObject(content, SendMessageBean.class);
                        if (sendMessageBean != null) {
                            // Only messages carrying the same type value that sendMessage and
                            // sendTextViaRtm stamp on outgoing text are shown; every other type is
                            // dropped silently.
                            if (sendMessageBean.getType().equals("\u6587\u5b57")) {
                                String messageTime = currentTimeString();
                                MessageBean messageBean = new MessageBean(peerId, sendMessageBean.getContent(), false, messageTime);
                                messages.add(messageBean);
                                messageAdapter.notifyItemInserted(messages.size() - 1);
                                messageList.scrollToPosition(messages.size() - 1);
                                // One second after the incoming text is shown, updateRecordRead
                                // tells the server the conversation has been read. The delay runs
                                // on scrollHandler, which is bound to the main looper.
                                scrollHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateRecordRead();
                                    }
                                }, 1000L);
                            }
                        }
                    } else {
                        Log.d("Message", "\u4e0d\u662f\u53d1\u7ed9\u6211\u7684");
                    }
                }
            });
        }

        @Override
        public void onTokenExpired() {
        }

    }

    /**
     * Height of messageList at the last automatic scroll and at the latest draw. scrollHandler
     * compares them so it scrolls to the end once per height change. Example: the keyboard shrinks
     * the list from 1800 to 1100 px; the next delayed message scrolls to the last item and stores
     * 1100; later draws at 1100 do nothing.
     */
    int lastScrollHeight;
    int currentHeight;
    /**
     * Every draw can queue one of these messages, and the height comparison turns the burst into
     * at most one scroll. Returning false also lets the Handler's own handleMessage run, which
     * does nothing here.
     */
    private Handler scrollHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            if (currentHeight != lastScrollHeight) {
                messageList.scrollToPosition(messages.size() - 1);
                lastScrollHeight = currentHeight;
            }
            return false;
        }
    });

    /**
     * Starts as an empty bean. Only the response of requestAnchorInfo replaces it, from OkHttp's
     * callback thread.
     */
    RealAnchorIdEntity.DataBean anchorData = new RealAnchorIdEntity.DataBean();

    // Resolves the real anchor behind a virtual one, then starts the call.
    private RealAnchorIdEntity.DataBean requestAnchorInfo(String virtualAnchorid) {
        // The request is only queued here, so the value returned is whatever anchorData held
        // before the call; the response overwrites the field later. The call that follows is
        // started from the response, not by the caller.
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("userid", selfUserId);
        formBuilder.add("virtualAnchorid", virtualAnchorid);
        FormBody formBody = formBuilder.build();
        Request request = new Request.Builder().url("https://backend.example/chatserver//api/voice/real/anchor").post(formBody).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on OkHttp's background thread, which is why every view change below is
                // wrapped in runOnUiThread.
                String res = response.body().string();
                // An empty or non-JSON body ends the flow silently, and no call is started.
                if (res == null || res.length() <= 0 || !JsonUtils.isJson(res)) {
                    return;
                }
                JSONObject jsonObject = JSON.parseObject(res);
                String data = jsonObject.getString("data");

                Log.i("2020\u5e7411\u670820\u65e5", "onResponse:\u6293\u771f\u4eba " + data);
                Gson gson = new Gson();
                // The "data" field is parsed with Gson. When it is missing, the bean is null, the
                // else branch runs, and the call is started with the unchanged friendId.
                anchorData = gson.fromJson(data, RealAnchorIdEntity.DataBean.class);
                if (anchorData != null) {
                    // These keys are written before friendId is reassigned, so the mapping is
                    // stored under the virtual id. The photo and name are stored under the real
                    // id. initUI later reads the mapping to switch ids when the screen reopens.
                    com.zenberio.chat.utils.PreferenceUtils.put(getApplicationContext(), friendId + "MessageSpecialIds", String.valueOf(anchorData.getAnchorid()));
                    com.zenberio.chat.utils.PreferenceUtils.put(ChatApplication.getInstance(), anchorData.getAnchorid() + "MessageSpecialIdsUrl", peerPhotoUrl);
                    com.zenberio.chat.utils.PreferenceUtils.put(ChatApplication.getInstance(), anchorData.getAnchorid() + "MessageSpecialIdsName", sendTargetName);

                    // From here on friendId is the resolved id. It is assigned off the main thread
                    // and then read by the startCall runnable below.
                    friendId = String.valueOf(anchorData.getAnchorid());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // "voice" starts a voice call; any other anchorType, including null,
                            // starts a video call.
                            if (TextUtils.equals("voice", anchorType)) {
                                startCall(false);
                            } else {
                                startCall(true);
                            }
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("2020\u5e7411\u670820\u65e5", "run: " + anchorType);
                            if (TextUtils.equals("voice", anchorType)) {
                                startCall(false);
                            } else {
                                startCall(true);
                            }
                        }
                    });
                }
            }
        });
        return anchorData;
    }

    /**
     * Set from the message-list response in loadChatData on the network thread, and read on the
     * main thread when buttons are clicked. It stays null until that response arrives, so the
     * adapter's call listener does nothing before then.
     */
    private String anchorType;

    // Checks the anchor's online state before opening the call screen.
    private void checkOnlineAndCall(final long userid, final EventBean bean, final Boolean isVideo) {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBuilder = new FormBody.Builder();
        // Sent as the "userid" field, but the value is the anchor id that startCall passes in.
        formBuilder.add("userid", "" + userid);
        FormBody formBody = formBuilder.build();
        Request request = new Request.Builder().url("https://backend.example/chatserver//api/anchor/online/state").post(formBody).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("\u6d88\u606f\u754c\u9762\u4e3b\u64ad\u5728\u7ebf\u72b6\u6001\u63a5\u53e3===", "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                Log.e("\u6d88\u606f\u754c\u9762\u4e3b\u64ad\u5728\u7ebf\u72b6\u6001\u63a5\u53e3===", "res : " + res);
                if (res == null || res.length() <= 0 || !JsonUtils.isJson(res)) {
                    return;
                }
                final JSONObject jsonObject = JSON.parseObject(res);
                final int code = jsonObject.getInteger("code");

                final String rtmState = jsonObject.getString("rtmState");
                final String onlineState = jsonObject.getString("onlineState");
                // A non-zero code is only logged. The user sees no toast and no call screen.
                if (code == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only the two online values accepted here open a call screen. Any
                            // other or missing onlineState shows the busy or offline toast
                            // instead.
                            if (onlineState != null && (onlineState.equals("\u5728\u7ebf") || onlineState.equals("\u4e0a\u7ebf"))) {
                                // Whether the peer is on RTM only changes how it is alerted. "Y"
                                // posts the bean on EventBus; anything else sends a push and shows
                                // a toast. In both cases the call screen below still opens.
                                if (rtmState != null && rtmState.equals("Y")) {
                                    Log.d(TAG, "\u5bf9\u65b9rtm\u5728\u7ebf");
                                    EventBus.getDefault().post(bean);
                                } else {
                                    Log.d(TAG, "\u5bf9\u65b9rtm\u4e0b\u7ebf,\u8d70\u63a8\u9001");
                                    pushOfflineMessage("" + userid, bean);
                                    Toast.makeText(MessageActivity.this, "Pengguna ini belum online", Toast.LENGTH_SHORT).show();
                                }
                                String userId = com.zenberio.chat.utils.PreferenceUtils.get(getApplicationContext(), "userid", "");
                                String userName = com.zenberio.chat.utils.PreferenceUtils.get(getApplicationContext(), "userName", "");
                                String photoUrl = com.zenberio.chat.utils.PreferenceUtils.get(getApplicationContext(), "photoUrl", "");
                                Intent intent;

                                Log.i("2020\u5e7410\u670829\u65e5", "run: " + String.valueOf(isVideo));
                                // isVideo is unboxed here. true opens VideoChatViewActivity, false
                                // opens VoiceChatViewActivity.
                                if (isVideo) {
                                    intent = new Intent(MessageActivity.this, VideoChatViewActivity.class);
                                } else {
                                    intent = new Intent(MessageActivity.this, VoiceChatViewActivity.class);
                                }
                                // The channel name is this user's own stored id, not the peer's.
                                intent.putExtra("channelName", userId);
                                intent.putExtra("isSelfCall", true);
                                intent.putExtra("name", sendTargetName);
                                intent.putExtra("photo", photoUrl);
                                intent.putExtra("friendid", friendId);
                                intent.putExtra("peerPhoto", peerPhotoUrl);
                                // A null state from AppConfig falls back to a fixed default before
                                // it is passed to the call screen.
                                String level = AppConfig.getState(Long.parseLong(friendId));
                                if (level == null) {
                                    level = "\u53ef\u7ea6";
                                }
                                intent.putExtra("state", level);
                                // Set before startActivity so the global current peer already
                                // matches when the call screen starts.
                                AppConfig.currentPeerId = friendId;
                                startActivity(intent);
                                return;

                            } else {
                                Toast.makeText(getApplicationContext(), "pengguna ini lagi sibuk atau sudah offline", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                } else {
                    Log.i("2020\u5e7411\u670820\u65e5", "onResponse: \u88ab\u62e6\u622a\u4e86");
                }

            }
        });


    }

    /**
     * Must run before sendMessage can reach ids below 3000, because rtmClient is only assigned
     * here. The listener added here is removed in onDestroy.
     */
    private void initRtm() {
        rtmHolder = ChatApplication.getInstance().getDelegate();
        rtmClient = rtmHolder.getRtmClient();
        rtmListener = new MessageRtmListener();
        rtmHolder.addListener(rtmListener);
    }

    /**
     * Relies on onCreate having set friendId and the photo URLs already, because pref keys, the
     * title and the adapter are all built from them. It also finds views that updateTitle uses, so
     * those lookups must precede the updateTitle call.
     */
    private void initUI() {
        // Opens the robot websocket whose address ends in this device's id. robotChat is used
        // later by the selector clicks and the send button.
        robotChat = WebSocketClient.create("wss://backend.example/chatserver/robot/chat/" + AppUtils.getDeviceId(ChatApplication.getInstance()));
        chatHelper = com.zenberio.chat.config.ChatHelper.getInstance(this);
        AppInitConfig.init(this);
        pushRegistry = com.zenberio.chat.config.PushRegistry.getInstance(this);

        videoButton = findViewById(R.id.video);
        giftButton = findViewById(R.id.gift);
        titleText = findViewById(R.id.message_title);
        chatFrame = findViewById(R.id.fl_chat);
        messageList = findViewById(R.id.message_list);
        selectorContainer = findViewById(R.id.selectorContainer);
        inputContainer = findViewById(R.id.inputContainer);
        waitAnswerView = findViewById(R.id.waitAnswer);
        menuButton = findViewById(R.id.show_menu);
        contentText = findViewById(R.id.message_contentTv);
        Intent intent = getIntent();
        // selfUserId comes from the "userId" extra and is used as the sender id and form field in
        // every server call below.
        chatMode = intent.getBooleanExtra("chatMode", true);
        selfUserId = intent.getStringExtra("userId");

        // Reads the real-id mapping that requestAnchorInfo stored under friendId. When that branch
        // runs, friendId switches to the stored id and the "MessageSpecialIdsboolean" flag is set
        // for it. The video button checks that flag to call directly instead of resolving the id
        // again.
        if (com.zenberio.chat.utils.PreferenceUtils.get(getApplicationContext(), friendId + "MessageSpecialIds", friendId) != friendId) {
            friendId = com.zenberio.chat.utils.PreferenceUtils.get(getApplicationContext(), friendId + "MessageSpecialIds", friendId);
            com.zenberio.chat.utils.PreferenceUtils.put(getApplicationContext(), "MessageSpecialIdsboolean" + friendId, true);
        }

        // Replaces the "coo" default before updateTitle and the adapter use the name.
        sendTargetName = intent.getStringExtra("targetName");
        selfName = com.zenberio.chat.utils.PreferenceUtils.get(getApplicationContext(), "userName", "");
        // Marks which conversation is open. onDestroy clears it in the same branch that releases
        // chatHelper.
        com.zenberio.chat.utils.PreferenceUtils.put(getApplicationContext(), "currentChatFriendId", friendId);
        // Placed after the button, title and frame lookups above, because updateTitle changes
        // their visibility and text.
        updateTitle();


        LinearLayoutManager linearLayoutManager = new RecyclerViewBugLayoutManager(this);
        messageList.setLayoutManager(linearLayoutManager);
        messageList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        String hotel = com.zenberio.chat.utils.PreferenceUtils.get(ChatApplication.getInstance(), "hotel", "");

        // The adapter receives this activity's messages list itself, so later add, remove and
        // clear calls plus a notify reach it. It also gets savedState and mapView from onCreate,
        // and the stored "isShowJump" and "hotel" values.
        messageAdapter = new MessageAdapter(this, messages, peerPhotoUrl, sendTargetName, friendId, selfPhotoUrl, com.zenberio.chat.utils.PreferenceUtils.get(ChatApplication.getInstance(), "isShowJump", false), hotel, savedState, mapView);
        Log.i("2020\u5e7411\u670826\u65e5\u6570\u636e", "initUIAndData: " + messageAdapter);
        messageAdapter.setCallback(this);

        messageList.setAdapter(messageAdapter);
        // The adapter's call request does nothing until anchorType is known and friendId is at
        // least 1000000. Integer.valueOf requires the id to fit an int.
        messageAdapter.setCallListener(new MessageAdapter.CallListener() {
            @Override
            public void call() {
                if (!TextUtils.isEmpty(anchorType) && Integer.valueOf(friendId) >= 1000000) {
                    if (TextUtils.equals("voice", anchorType)) {
                        startCall(false);
                    } else {
                        startCall(true);
                    }
                }
            }
        });

        // Fixed 400 by 320 pixel menu. The null background plus outside-touchable lets a tap
        // outside close it.
        menuPopup = new PopupWindow(this);
        View popMenu = LayoutInflater.from(this).inflate(R.layout.item_menu_show, null, false);
        menuPopup.setContentView(popMenu);
        menuPopup.setOutsideTouchable(true);
        menuPopup.setWidth(400);
        menuPopup.setHeight(320);
        menuPopup.setBackgroundDrawable(null);
        // Block asks for confirmation in a dialog. Confirming only finishes this activity, and
        // cancel just closes the dialog.
        popMenu.findViewById(R.id.menu_block).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuPopup.dismiss();
                final Dialog dialog = new Dialog(MessageActivity.this, R.style.DialogTheme);
                View blockMenu = LayoutInflater.from(MessageActivity.this).inflate(R.layout.menu_block, null);
                blockMenu.setMinimumHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                blockMenu.setMinimumWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.setContentView(blockMenu);
                dialog.show();
                blockMenu.findViewById(R.id.menu_cancle).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                blockMenu.findViewById(R.id.menu_sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

            }
        });
        // Report closes the menu and opens Activity_Report with no extras.
        popMenu.findViewById(R.id.menu_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuPopup.dismiss();
                Intent intent = new Intent(MessageActivity.this, Activity_Report.class);
                startActivity(intent);
            }
        });

        // Fires on every draw of the list once it has messages. It samples the height and leaves
        // the scrolling decision to scrollHandler half a second later.
        messageList.getViewTreeObserver().addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
            @Override
            public void onDraw() {
                if (messages.size() > 0) {
                    currentHeight = messageList.getHeight();
                    scrollHandler.sendEmptyMessageDelayed(0, 500L);
                }
            }
        });
        // A click on the list toggles the keyboard instead of hiding it outright.
        messageList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

            }
        });
        // Same view as giftButton, looked up again.
        ImageView imageView = findViewById(R.id.gift);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GiftDialog giftDialog = new GiftDialog(MessageActivity.this, new GiftDialog.GiftSelectListener() {
                    @Override
                    public void onGiftSelected(String gift, int price) {

                        // The stored coin balance is reduced locally first, for example 500 with a
                        // price of 120 leaves 380. Then the consume record, the gift name as a
                        // chat message and the gift record go to the server.
                        int coin = com.zenberio.chat.utils.PreferenceUtils.get(getApplicationContext(), "coin", 0);
                        coin = coin - price;

                        com.zenberio.chat.utils.PreferenceUtils.put(getApplicationContext(), "coin", coin);

                        recordGiftConsume(price);
                        sendMessage(gift, friendId);
                        sendGiftRecord(price);
                    }
                });
                giftDialog.show();
            }
        });
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the menu under menuButton, shifted 140 px left.
                menuPopup.showAsDropDown(menuButton, -140, 0);
            }
        });

    }

    /**
     * Only ids below 1000000 register messageCallback with pushRegistry. parseLong needs friendId
     * to be numeric.
     */
    public void loadRobotState() {
        if (Long.parseLong(friendId) < 1000000L) {
            pushRegistry.register(friendId, messageCallback);
        }
    }

    private PopupWindow menuPopup;

    /**
     * With justShow false, the cached conversation is shown at once and the server is then asked
     * only for anchorType. With justShow true, the server history replaces the list. The server
     * request is sent in both cases.
     */
    private void loadChatData(boolean justShow) {
        if (justShow == false) {
            // Show the cached conversation first
            String resultCache = com.zenberio.chat.utils.PreferenceUtils.get(ChatApplication.getInstance(), friendId + "messageList", "");
            if (!TextUtils.isEmpty(resultCache)) {
                // The cache replaces whatever the list held, so reloading never duplicates
                // entries.
                messages.clear();
                messages.addAll(JSON.parseArray(resultCache, MessageBean.class));
                String contentChat = com.zenberio.chat.utils.PreferenceUtils.get(ChatApplication.getInstance(), friendId + "msgRuleRecord", "");
                // The hint is shown only when all of these hold: the first cached message and the
                // stored rule record are not .mp3 content, the hint is not suppressed, a record
                // exists, and friendId is between 2 and 999999. The stored record's content, not
                // the first message's, becomes the hint.
                if (!messages.get(0).getMessage().contains(".mp3") && !skipContentHint && !TextUtils.isEmpty(contentChat) && Long.valueOf(friendId) < 1000000L && Long.valueOf(friendId) > 1L && !JSON.parseObject(contentChat, MsgRuleRecord.class).getContent().contains(".mp3")) {
                    MsgRuleRecord msgRuleRecord = JSON.parseObject(contentChat, MsgRuleRecord.class);
                    contentText.setText(msgRuleRecord.getContent());
                }
                // Each cached message is parsed as a MsgRuleRecord. Any message whose id is
                // flagged "isBackMessage" in preferences is dropped. Iterator.remove lets entries
                // be removed during the walk without a ConcurrentModificationException.
                Iterator<MessageBean> messageBeanIterator = messages.iterator();
                while (messageBeanIterator.hasNext()) {
                    MessageBean next = messageBeanIterator.next();
                    Log.i("2020\u5e7412\u67081\u65e5", "getChatData: " + JSON.parseObject(next.getMessage(), MsgRuleRecord.class).getContent());
                    boolean isBackMessage = com.zenberio.chat.utils.PreferenceUtils.get(ChatApplication.getInstance(), JSON.parseObject(next.getMessage(), MsgRuleRecord.class).getId() + "isBackMessage", false);
                    if (isBackMessage) {
                        messageBeanIterator.remove();
                    }
                }
                messageAdapter.notifyDataSetChanged();
                messageList.scrollToPosition(messages.size() - 1);

            }
        }
        // Sent whether or not the cache was shown, because anchorType and the video button's
        // listener come only from this response.
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("userid", selfUserId);
        formBuilder.add("friendid", friendId);
        FormBody formBody = formBuilder.build();
        Request request = new Request.Builder().url("https://backend.example/chatserver//api/message/list").post(formBody).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();

                if (res == null || res.length() <= 0 || !JsonUtils.isJson(res)) {
                    return;
                }

                final JSONObject jsonObject = JSON.parseObject(res);
                // Assigned on the network thread before the UI hop. The click listener installed
                // below reads the field when it is clicked, not this snapshot.
                anchorType = jsonObject.getString("anchorType");
                if (!TextUtils.isEmpty(anchorType)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (TextUtils.equals("voice", anchorType)) {
                                // The icon follows the type; a value other than voice or video
                                // keeps the current icon but still gets the listener.
                                videoButton.setImageResource(R.drawable.voice_phone);
                            } else if (TextUtils.equals("video", anchorType)) {
                                videoButton.setImageResource(R.drawable.img_022);
                            }
                            // Until this response arrives, this code installs no click listener on
                            // videoButton.
                            videoButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Below 1000000 with no stored mapping flag, the id is
                                    // resolved first through requestAnchorInfo, which starts the
                                    // call itself. Flagged ids and ids of 1000000 or more start
                                    // the call directly.
                                    if (Long.parseLong(friendId) < 1000000L) {
                                        boolean specialbooleanIds = com.zenberio.chat.utils.PreferenceUtils.get(getApplicationContext(), "MessageSpecialIdsboolean" + friendId, false);
                                        if (!specialbooleanIds) {
                                            requestAnchorInfo(friendId);
                                        } else {
                                            if (TextUtils.equals("voice", anchorType)) {
                                                startCall(false);
                                            } else {
                                                startCall(true);
                                            }

                                        }
                                    } else {
                                        if (TextUtils.equals("voice", anchorType)) {
                                            startCall(false);
                                        } else {
                                            startCall(true);
                                        }

                                    }
                                }
                            });
                        }
                    });
                }

                // Only the justShow path replaces the list with server history; the cached path
                // stops after handling anchorType.
                if (justShow == true) {

                    String data = jsonObject.getString("data");
                    if (data != null) {
                        // Parsed on the network thread into the field. The runnable reads the
                        // field later, so the list is converted on the main thread.
                        anchorMessages = JSON.parseArray(data, com.zenberio.chat.model.entity.Message.class);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // An empty or missing history leaves the current list as it is.
                                if (anchorMessages != null && anchorMessages.size() > 0) {
                                    messages.clear();
                                    for (com.zenberio.chat.model.entity.Message m : anchorMessages) {
                                        MessageBean messageBean;
                                        // Own messages are shown on the sender side
                                        if (selfUserId.equals("" + m.getSenderid())) {
                                            messageBean = new MessageBean(selfUserId, m.getContent(), true, m.getSendTime());
                                        } else {
                                            messageBean = new MessageBean(friendId, m.getContent(), false, m.getSendTime());
                                        }
                                        // When the "onOnLine" flag is set, a message from the user
                                        // is added at the front before the first history entry.
                                        // Its text is the stored "onOnLineMessage", or
                                        // LocationConfig's default, and it takes that entry's send
                                        // time. Since the list is no longer empty afterwards, this
                                        // happens at most once per load.
                                        Boolean wentOnline = com.zenberio.chat.utils.PreferenceUtils.get(MessageActivity.this, friendId + "onOnLine", false);
                                        if (wentOnline == true && messages.isEmpty()) {
                                            com.zenberio.chat.utils.PreferenceUtils.put(MessageActivity.this, friendId + "onOnLine", true);
                                            MessageBean addMessageBean = new MessageBean(selfUserId, com.zenberio.chat.utils.PreferenceUtils.get(MessageActivity.this, friendId + "onOnLineMessage", LocationConfig.getDefaultMessage()), true, m.getSendTime());
                                            messages.add(0, addMessageBean);
                                        }
                                        messages.add(messageBean);
                                    }
                                    // The greeting is appended after the history with the current
                                    // time, so every justShow load ends with it.
                                    if (hiText != null && hiText.length() > 0) {
                                        MessageBean messageBean = new MessageBean(selfUserId, hiText, true, currentTimeString());
                                        messages.add(messageBean);
                                    }
                                    messageAdapter.setAnchorType(anchorType);
                                    // Same hint rule as the cached path, but the first history
                                    // message's own content becomes the hint.
                                    if (!messages.get(0).getMessage().contains(".mp3") && !skipContentHint && Long.valueOf(friendId) < 1000000L && Long.valueOf(friendId) > 1L && !JSON.parseObject(messages.get(0).getMessage(), MsgRuleRecord.class).getContent().contains(".mp3")) {
                                        MsgRuleRecord msgRuleRecord = JSON.parseObject(messages.get(0).getMessage(), MsgRuleRecord.class);
                                        contentText.setText(msgRuleRecord.getContent());
                                    }
                                    // The index steps back after each removal so the element that
                                    // shifts into place is checked too. Example: flagged items at
                                    // 2 and 3 are both removed, because after removing 2, i
                                    // returns to 2 and finds the former 3.
                                    if (Long.valueOf(friendId) < 1000000L && Long.valueOf(friendId) > 1L)
                                        for (int i = 0; i < messages.size(); i++) {
                                            boolean isBackMessage = com.zenberio.chat.utils.PreferenceUtils.get(ChatApplication.getInstance(), JSON.parseObject(messages.get(i).getMessage(), MsgRuleRecord.class).getId() + "isBackMessage", false);
                                            if (isBackMessage) {
                                                messages.remove(i);
                                                i--;
                                            }
                                        }


                                    messageAdapter.notifyDataSetChanged();
                                    messageList.scrollToPosition(messages.size() - 1);
                                }
                            }
                        });
                    }
                }
            }


        });

    }

    /**
     * Only an EditText that has focus counts. The touch Y is compared against the view's top in
     * window coordinates.
     */
    private boolean isTouchOutsideEditText(View focusedView, MotionEvent event) {
        if (focusedView != null && focusedView instanceof EditText) {
            int[] location = {0, 0};
            focusedView.getLocationInWindow(location);

            int left = location[0], top = location[1];
            int right = left + focusedView.getWidth(), bottom = top + focusedView.getHeight();

            // Only touches above the input field count as outside
            if (event.getY() < top) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Records a gift purchase as consumption.
     *
     * @param giftPrice
     */
    private void recordGiftConsume(final int giftPrice) {
        // Logs a consumption for the gift price under a fixed consume type. The response is only
        // logged, and the local coin balance was already reduced by the caller.
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("userid", selfUserId);
        formBuilder.add("consumeAmount", "" + giftPrice);
        formBuilder.add("consumeType", "\u793c\u7269");
        FormBody formBody = formBuilder.build();
        Request request = new Request.Builder().url("https://backend.example/chatserver//api/user/consume/record/insert").post(formBody).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                Log.d(TAG, "result : " + res);
            }
        });

    }

    /**
     * Rebuilds the answer area from the rule record stored for friendId. It needs initViews to
     * have found the selector views first. With answers, up to three options are shown and it
     * returns before touching waitAnswerView. Without a record or answers, selectors hide,
     * chatFrame shows only for non-VIP users, and the wait view is hidden for them.
     */
    private void updateSelectors() {
        String record = com.zenberio.chat.utils.PreferenceUtils.get(ChatApplication.getInstance(), friendId + "msgRuleRecord", "");
        if (TextUtils.isEmpty(record)) {
            selectorContainer.setVisibility(View.GONE);
            chatFrame.setVisibility(isVip ? View.GONE : View.VISIBLE);
            if (isVip) {
                return;
            }
        } else {
            MsgRuleRecord msgRuleRecord = JSON.parseObject(record, MsgRuleRecord.class);
            if (msgRuleRecord.getAnswer() != null) {
                selectorContainer.setVisibility(isVip ? View.GONE : View.VISIBLE);
                chatFrame.setVisibility(View.GONE);
                // Marks this question as seen under two keys, both built from friendId plus the
                // question text.
                com.zenberio.chat.utils.PreferenceUtils.put(ChatApplication.getInstance(), friendId + msgRuleRecord.getContent() + "auction", true);
                com.zenberio.chat.utils.PreferenceUtils.put(ChatApplication.getInstance(), friendId + msgRuleRecord.getContent(), true);
                // Only the first three answers have views. Index 3 and beyond hit continue and are
                // never shown. The third option also reveals its frame.
                for (int i = 0; i < msgRuleRecord.getAnswer().size(); i++) {
                    TextView textView = null;
                    switch (i) {
                        case 0:
                            textView = selectorOne;
                            break;
                        case 1:
                            textView = selectorTwo;
                            break;
                        case 2:
                            textView = selectorThree;
                            selectorThreeFrame.setVisibility(View.VISIBLE);
                            break;
                        default:
                            continue;
                    }
                    textView.setText(msgRuleRecord.getAnswer().get(i).getOption());
                }

                return;
            } else {
                selectorContainer.setVisibility(View.GONE);
                if (isVip) {
                    chatFrame.setVisibility(View.GONE);

                    return;
                } else {
                    chatFrame.setVisibility(View.VISIBLE);
                }
            }
        }
        waitAnswerView.setVisibility(View.GONE);
    }

    /**
     * With chatMode off, the title is name(1) whether or not the user is VIP. In chat mode, a VIP
     * sees the plain name. A non-VIP sees the stored per-peer state instead, and a state value not
     * handled below leaves the title as it was.
     */
    private void updateTitle() {
        int vip = com.zenberio.chat.utils.PreferenceUtils.get(getApplicationContext(), "vip", 0);
        if (vip > 0) {
            if (!chatMode) {
                displayName = sendTargetName;
                unreadCount = 1;
                titleText.setText(displayName + "(" + unreadCount + ")");
            } else {
                titleText.setText(sendTargetName);
            }
        } else if (!chatMode) {
            displayName = sendTargetName;
            unreadCount = 1;
            titleText.setText(displayName + "(" + unreadCount + ")");
        } else {
            // Defaults to the target name, so a missing state goes to the else branch and shows
            // the plain name.
            String state = com.zenberio.chat.utils.PreferenceUtils.get(ChatApplication.getInstance(), friendId + "ChatState", sendTargetName);
            if (!state.equals(sendTargetName)) {
                switch (state) {
                    case "\u8bfb":
                    case "\u540d":
                        titleText.setText(sendTargetName);
                        break;
                    case "\u8bed":
                        titleText.setText(sendTargetName + " sedang berbicara ...");
                        break;
                    case "\u8f93":
                        titleText.setText(sendTargetName + " sedang mengetik ...");
                        break;
                }
            } else {
                titleText.setText(sendTargetName);
            }
        }
        // Peer "1" never offers gift or call buttons. A VIP returns before waitAnswerView is
        // touched; others get chatFrame shown and the wait view hidden.
        if (TextUtils.equals("1", friendId)) {
            giftButton.setVisibility(View.GONE);
            videoButton.setVisibility(View.GONE);
            if (isVip) {
                chatFrame.setVisibility(View.GONE);

                return;
            } else {
                chatFrame.setVisibility(View.VISIBLE);
            }
            waitAnswerView.setVisibility(View.GONE);
        }
    }

    /**
     * The text is always wrapped as a "word" MsgRuleRecord and sent through WebSocketClient first,
     * even when it is empty. Only non-empty text is then shown, sent to the peer and saved.
     */
    public void sendMessage(String message, String friendid) {
        MsgRuleRecord msgRuleRecord = new MsgRuleRecord(message, "word");
        String json = JSON.toJSONString(msgRuleRecord);
        WebSocketClient.send(json, friendid, true);
        // Resets the shared "duration" entry to 0 on every send.
        AppConfig.durationMap.put("duration", 0);

        String messageTime = currentTimeString();
        if (!message.equals("")) {
            // For ids 2 to 999999 the stored, shown and sent text becomes the JSON of a "word"
            // MsgRuleRecord. Every other id keeps the raw text. Example: "hi" to 500 is stored as
            // that JSON; "hi" to 2000000 stays "hi".
            if (Long.valueOf(this.friendId) < 1000000L && Long.valueOf(this.friendId) > 1L) {
                message = JSON.toJSONString(new MsgRuleRecord(message, "word"));
            }
            MessageBean messageBean = new MessageBean(selfUserId, message, true, messageTime);
            messages.add(messageBean);
            messageAdapter.notifyItemInserted(messages.size() - 1);
            messageList.scrollToPosition(messages.size() - 1);
            // Ids below 3000 go straight to the peer over RTM, and the empty callbacks mean
            // failures are silent. Higher ids go through sendTextViaRtm, which first asks the
            // server whether the peer is on RTM.
            if (Long.parseLong(this.friendId) < 3000L) {
                RtmMessage msg = rtmClient.createMessage();
                SendMessageBean sendMessageBean = new SendMessageBean();
                sendMessageBean.setContent(message);
                sendMessageBean.setSenderid(selfUserId);
                sendMessageBean.setSenderPhoto(selfPhotoUrl);
                sendMessageBean.setType("\u6587\u5b57");
                sendMessageBean.setSenderName(selfName);

                msg.setText(JSON.toJSONString(sendMessageBean));
                rtmClient.sendMessageToPeer(this.friendId, msg, new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void responseInfo) {
                    }

                    @Override
                    public void onFailure(ErrorInfo errorInfo) {
                    }
                });
            } else {
                sendTextViaRtm(message);

            }


            // The server copy gets exactly what was shown locally, JSON-wrapped or raw.
            saveMessageRecord(message);
        }
    }

    private void showToast(final String text) {
        Toast.makeText(
                this,
                text,
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Looks up the peer's RTM state on the server. "Y" sends the text as a SendMessageBean over
     * RTM; any other state sends a push. A failed request, bad body or non-zero code sends
     * nothing, although sendMessage has already shown the text locally.
     */
    private void sendTextViaRtm(final String content) {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBuilder = new FormBody.Builder();
        // The field is named userid but carries the peer's id.
        formBuilder.add("userid", "" + friendId);
        FormBody formBody = formBuilder.build();
        Request request = new Request.Builder().url("https://backend.example/chatserver//api/anchor/rtm/state").post(formBody).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                Log.d(TAG, "res : " + res);
                if (res == null || res.length() <= 0 || !JsonUtils.isJson(res)) {
                    return;
                }
                final JSONObject jsonObject = JSON.parseObject(res);
                final int code = jsonObject.getInteger("code");
                final String rtmState = jsonObject.getString("rtmState");
                if (code == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (rtmState != null && rtmState.equals("Y")) {
                                RtmMessage msg = rtmClient.createMessage();
                                SendMessageBean sendMessageBean = new SendMessageBean();
                                sendMessageBean.setContent(content);
                                sendMessageBean.setSenderid(selfUserId);
                                sendMessageBean.setSenderPhoto(selfPhotoUrl);
                                sendMessageBean.setType("\u6587\u5b57");
                                sendMessageBean.setSenderName(selfName);

                                String json = JSON.toJSONString(sendMessageBean);
                                Log.d("Message", "MessageActivity , send content: " + json);
                                msg.setText(json);
                                rtmClient.sendMessageToPeer(friendId, msg, new ResultCallback<Void>() {
                                    @Override
                                    public void onSuccess(Void responseInfo) {
                                    }

                                    @Override
                                    public void onFailure(ErrorInfo errorInfo) {
                                    }
                                });
                            } else {
                                // Built with the text type so pushOfflineMessage sends the text
                                // itself rather than the stored address.
                                EventBean bean = new EventBean();
                                bean.setSenderid(selfUserId);
                                bean.setSenderName(selfName);
                                bean.setSenderPhoto(selfPhotoUrl);
                                bean.setType("\u6587\u5b57");
                                bean.setContent(content);
                                bean.setFriendid(friendId);
                                pushOfflineMessage("" + friendId, bean);
                            }
                        }
                    });
                }
            }
        });
    }

    // Push notification for a peer that is not connected to RTM: a text carries its text, a call the stored address.
    private void pushOfflineMessage(String anchorId, EventBean eventBean) {
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("anchorId", anchorId);
        formBuilder.add("senderName", eventBean.getSenderName());
        formBuilder.add("senderid", eventBean.getSenderid());
        formBuilder.add("senderPhoto", eventBean.getSenderPhoto());
        // Read on every call, but it is sent only when the event is not a text message.
        String address = com.zenberio.chat.utils.PreferenceUtils.get(getApplicationContext(), "address", "");
        formBuilder.add("content", "\u6587\u5b57".equals(eventBean.getType()) ? eventBean.getContent() : address);

        formBuilder.add("type", eventBean.getType());
        FormBody formBody = formBuilder.build();
        Request request = new Request.Builder()
                .url("https://backend.example/chatserver//api/msg/push")
                .post(formBody)
                .build();
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                Log.d(TAG, "res : " + res);
            }
        });
    }

    /**
     * Stores one message on the server. Callers pass the same content they add to the list: raw
     * text, wrapped JSON, or a selector answer's JSON.
     */
    private void saveMessageRecord(final String message) {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("userid", selfUserId);
        formBuilder.add("friendid", friendId);
        formBuilder.add("content", message);
        FormBody formBody = formBuilder.build();
        Request request = new Request.Builder().url("https://backend.example/chatserver//api/message/add").post(formBody).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                Log.d(TAG, "result : " + res);
            }
        });

    }

    /**
     * Marks the conversation with friendId as read. Runs at the end of onCreate and one second
     * after each incoming RTM text.
     */
    private void updateRecordRead() {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("userid", selfUserId);
        formBuilder.add("friendid", friendId);
        FormBody formBody = formBuilder.build();
        Request request = new Request.Builder().url("https://backend.example/chatserver//api/message/record/update").post(formBody).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                Log.d(TAG, "result : " + res);
            }
        });
    }

    /**
     * Records the gift against the peer with a fixed gift type and call id "0". The response is
     * only logged.
     */
    private void sendGiftRecord(int price) {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("anchorUserid", friendId);
        formBuilder.add("userid", selfUserId);
        formBuilder.add("giftType", "\u6587\u5b57\u804a\u5929\u8d60\u9001");
        formBuilder.add("coin", "" + price);
        formBuilder.add("callid", "0");
        FormBody formBody = formBuilder.build();
        Request request = new Request.Builder().url("https://backend.example/chatserver//api/anchor/gift/insert").post(formBody).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                Log.d(TAG, "result : " + res);
                if (res == null || res.length() <= 0 || !JsonUtils.isJson(res)) {
                    return;
                }
                JSON.parseObject(res);
            }
        });
    }

    /**
     * A new formatter is made on each call because SimpleDateFormat keeps mutable state. The
     * result uses the device's default time zone in the pattern shown, 19 characters long.
     */
    private String currentTimeString() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    private TextView contentText;
    private Bundle savedState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so initUI can hand the saved state to the adapter along with mapView.
        savedState = savedInstanceState;


        Log.i("2020\u5e7411\u670819\u65e5", "onCreate:\u8ff7\u4e4b\u8bdd\u5668\u9875\u9762\u4e86 ");
        AppUtils.init(this);
        // Applied after super.onCreate and before setContentView, so the inflated layout uses this
        // theme.
        setTheme(R.style.mychat);

        mapView = new MapView(this);
        // The map must get onCreate before the Play services check below may call getMapAsync on
        // it.
        mapView.onCreate(savedInstanceState);
        try {
            com.google.android.gms.maps.MapsInitializer.initialize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        int resultCode = com.google.android.gms.common.GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        // A non-zero result means Play services are not usable. The error dialog is shown,
        // getMapAsync is skipped, and onMapReady never runs.
        if (resultCode != 0) {
            Log.i("2020\u5e7411\u670813\u65e5", "initMessage:1 ");
            com.google.android.gms.common.GooglePlayServicesUtil.getErrorDialog(resultCode, this, 0).show();
        } else {
            Log.i("2020\u5e7411\u670813\u65e5", "initMessage:2 ");
            mapView.getMapAsync(this);
        }

        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        // Registers the subscribers onStateChanged, handleData and messageReceiver. They are
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_message);
        int vip = com.zenberio.chat.utils.PreferenceUtils.get(getApplicationContext(), "vip", 0);
        // friendId and peerPhotoUrl must be set here, before initUI, which builds pref keys, the
        // title and the adapter from them.
        friendId = getIntent().getStringExtra("friendId");
        peerPhotoUrl = getIntent().getStringExtra("photoUrl");
        selfPhotoUrl = com.zenberio.chat.utils.PreferenceUtils.get(getApplicationContext(), "photoUrl", "");

        if (vip > 0) {
            isVip = true;
        }
        // The order matters: initUI finds the title, buttons and containers that initViews uses.
        // initRtm sets rtmClient before the greeting can be sent. loadRobotState needs
        // pushRegistry from initUI.
        initUI();
        initRtm();
        initViews();
        loadRobotState();
        updateRecordRead();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();

        EventBus.getDefault().unregister(this);
        rtmHolder.removeListener(rtmListener);
        if (messageAdapter != null) {

            messageAdapter.release();
        }
        // Skipped only for a VIP talking to peer "1". Example: a non-VIP on "1" or a VIP on "500"
        // both release chatHelper, clear the active chat and write the cache.
        if (!isVip || !friendId.equals("1")) {
            chatHelper.release();
            AppConfig.active = false;
            com.zenberio.chat.utils.PreferenceUtils.put(getApplicationContext(), "currentChatFriendId", "");
            if (chatMode) {
                MessageListBean messageListBean = new MessageListBean(friendId, messages);

                // In chat mode the whole current list is written as the cache for friendId, which
                // loadChatData reads the next time the screen opens.
                com.zenberio.chat.utils.ChatCacheWriter.write(messageListBean);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();

        boolean vipnumber = false;
        // vipnumber stays false only for a VIP on peer "1". That case reloads server history and
        // skips the title, the selectors and the active flag.
        if (!isVip || !friendId.equals("1")) {
            vipnumber = true;
        }
        if (!vipnumber) {
            loadChatData(true);
            return;
        }
        // Marks the chat as active; onDestroy sets it back to false in the matching branch.
        AppConfig.active = true;
        updateTitle();
        updateSelectors();


        // Ids 2 to 999999 show the cache first and fetch only anchorType. All other ids, including
        // 1000000 and up, replace the list with server history.
        if (Long.valueOf(friendId) < 1000000L && Long.valueOf(friendId) > 1L) {
            Log.i("2020\u5e7411\u670826\u65e5\u6570\u636e", "onResume: \u8be5\u4e3b\u64ad\u662f\u4ece\u7f13\u5b58\u4e2d\u53d6\u51fa\u7684\u6570\u636e");
            loadChatData(false);
            return;
        }
        Log.i("2020\u5e7411\u670826\u65e5\u6570\u636e", "onResume: \u8be5\u4e3b\u64ad\u662f\u4ece\u670d\u52a1\u5668\u53d6\u51fa\u7684\u6570\u636e");
        loadChatData(true);
    }

    /**
     * Same result as the back key: code 66 with friendId under "userid", then finish.
     */
    public void onClickFinish(View v) {
        Intent intent = new Intent();
        intent.putExtra("userid", friendId);
        setResult(66, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is consumed here so the caller always receives code 66 and the peer id, rather
            // than the default cancelled result.
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent();
                intent.putExtra("userid", friendId);
                setResult(66, intent);
                finish();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onMapReady(com.google.android.gms.maps.GoogleMap map) {
        Log.i("2020\u5e7411\u670826\u65e5\u6570\u636e", "onMapReady:\u7ecf\u7eac\u5ea6" + MyDateService.latitude + MyDateService.longitude);
        // Center the map on the last known position, if any
        if (MyDateService.latitude != 0 && MyDateService.longitude != 0) {
            LatLng lastPosition = new LatLng(MyDateService.latitude, MyDateService.longitude);
            map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(lastPosition));
            // Stops the user from zooming out past level 11 once the map is centred.
            map.setMinZoomPreference(11.0F);
        }

    }


    public void initViews() {
        // chatFrame is looked up again. The selector views found here must exist before
        // updateSelectors runs below.
        chatFrame = findViewById(R.id.fl_chat);
        selectorThreeFrame = findViewById(R.id.fl_selector_3);
        selectorOne = findViewById(R.id.selectorOne);
        selectorTwo = findViewById(R.id.selectorTwo);
        selectorThree = findViewById(R.id.selectorThree);
        inputLine = findViewById(R.id.ll_input_line);
        viewPager = findViewById(R.id.vp);
        // Non-VIP users lose the gift and call buttons here. loadChatData may still attach a
        // listener to the hidden call button later.
        if (!isVip) {
            giftButton.setVisibility(View.GONE);
            videoButton.setVisibility(View.GONE);
        } else {
            chatFrame.setVisibility(View.GONE);
            waitAnswerView.setVisibility(View.GONE);
            selectorContainer.setVisibility(View.GONE);
            selectorContainer.setVisibility(View.VISIBLE);
            inputContainer.setVisibility(View.VISIBLE);
            inputLine.setVisibility(View.VISIBLE);
        }

        updateSelectors();
        // One record object is shared by all three selector listeners and overwritten on each
        // click. Each click serialises it right away, so every saved and shown copy holds that
        // click's answer.
        MsgRuleRecord msgRuleRecord = new MsgRuleRecord();

        selectorOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A picked answer is saved as JSON, sent to robotChat with pendingRecord (the last
                // question from messageReceiver), and added to the list. The input area switches
                // to the text line for VIP users, or to the waiting view for others.
                String answer = selectorOne.getText().toString();
                msgRuleRecord.setContent(answer);
                msgRuleRecord.setType("word");
                saveMessageRecord(JSON.toJSONString(msgRuleRecord));
                robotChat.send(answer, friendId, pendingRecord);
                inputText = "";

                inputContainer.setVisibility(View.VISIBLE);
                if (isVip) {
                    waitAnswerView.setVisibility(View.GONE);
                    inputLine.setVisibility(View.VISIBLE);
                } else {
                    waitAnswerView.setVisibility(View.VISIBLE);
                    inputLine.setVisibility(View.GONE);
                }

                selectorContainer.setVisibility(View.GONE);

                MessageBean messageBean = new MessageBean(selfUserId, JSON.toJSONString(msgRuleRecord), true, currentTimeString());
                messages.add(messageBean);
                messageAdapter.notifyItemInserted(messages.size() - 1);
                messageList.scrollToPosition(messages.size() - 1);
            }
        });
        selectorTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String answer = selectorTwo.getText().toString();
                msgRuleRecord.setContent(answer);
                msgRuleRecord.setType("word");
                saveMessageRecord(JSON.toJSONString(msgRuleRecord));
                robotChat.send(answer, friendId, pendingRecord);
                inputText = "";
                inputContainer.setVisibility(View.VISIBLE);
                if (isVip) {
                    waitAnswerView.setVisibility(View.GONE);
                    inputLine.setVisibility(View.VISIBLE);
                } else {
                    waitAnswerView.setVisibility(View.VISIBLE);
                    inputLine.setVisibility(View.GONE);
                }

                selectorContainer.setVisibility(View.GONE);

                MessageBean messageBean = new MessageBean(selfUserId, JSON.toJSONString(msgRuleRecord), true, currentTimeString());
                messages.add(messageBean);
                messageAdapter.notifyItemInserted(messages.size() - 1);
                messageList.scrollToPosition(messages.size() - 1);
            }
        });
        selectorThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String answer = selectorThree.getText().toString();

                msgRuleRecord.setContent(answer);
                msgRuleRecord.setType("word");
                saveMessageRecord(JSON.toJSONString(msgRuleRecord));
                robotChat.send(answer, friendId, pendingRecord);
                inputText = "";

                inputContainer.setVisibility(View.VISIBLE);
                if (isVip) {
                    waitAnswerView.setVisibility(View.GONE);
                    inputLine.setVisibility(View.VISIBLE);
                } else {
                    waitAnswerView.setVisibility(View.VISIBLE);
                    inputLine.setVisibility(View.GONE);
                }

                selectorContainer.setVisibility(View.GONE);

                MessageBean messageBean = new MessageBean(selfUserId, JSON.toJSONString(msgRuleRecord), true, currentTimeString());
                messages.add(messageBean);
                messageAdapter.notifyItemInserted(messages.size() - 1);
                messageList.scrollToPosition(messages.size() - 1);
            }
        });
        // A tap on chatFrame, the area shown to non-VIP users in place of the input line, opens
        // VIPActivity.
        chatFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MessageActivity.this, VIPActivity.class);
                startActivity(intent);

            }
        });

        // The greeting is sent and saved once per screen creation but not added to the list here.
        // loadChatData appends it when history is shown.
        hiText = getIntent().getStringExtra("hi");
        if (hiText != null && hiText.length() > 0) {
            // Goes through sendTextViaRtm rather than sendMessage, so the websocket copy and the
            // local entry that sendMessage makes are skipped.
            sendTextViaRtm(hiText);
            saveMessageRecord(hiText);
        }

        final EditText editText = findViewById(R.id.bar_edit_text);
        findViewById(R.id.bar_btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Flags that a message was sent to this peer before sending.
                com.zenberio.chat.utils.PreferenceUtils.put(ChatApplication.getInstance(), "isVipAndSend" + friendId, true);
                sendMessage(editText.getText().toString(), friendId);
                if (!friendId.equals("1") && Long.parseLong(friendId) < 1000000L) {
                    // Reads the field again before it is cleared below, so the robot gets the same
                    // text. Peer "1" and ids of 1000000 or more are skipped.
                    robotChat.record(Long.valueOf(friendId), editText.getText().toString());
                }
                editText.setText("");

            }
        });
    }

    public interface AckCallback {
        void onResult(String message);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Checked only on ACTION_DOWN. The event is always passed on afterwards, so hiding the
        // keyboard never consumes a touch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View currentFocusedView = getCurrentFocus();
            if (isTouchOutsideEditText(currentFocusedView, event)) {
                IBinder token = currentFocusedView.getWindowToken();
                hideKeyboard(token);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Called by pushRegistry for ids below 1000000. It resets the title, stores the name as that
     * peer's last message, and posts what 1 to uiHandler. handleChatMessage has cases only for 3
     * and 4, so this message reaches its default branch.
     */
    public PushCallback messageCallback = new PushCallback() {
        @Override
        public void onResult(String message) {
            titleText.setText(sendTargetName);
            com.zenberio.chat.utils.PreferenceUtils.put(ChatApplication.getInstance(), "lastMessage" + friendId, sendTargetName);
            Message msg = new Message();
            msg.obj = message;
            msg.what = 1;
            uiHandler.sendMessageDelayed(msg, 0L);
        }
    };
    /**
     * Latest rule record from messageReceiver for ids 2 to 999999. It is passed to robotChat.send
     * with each selected answer.
     */
    private MsgRuleRecord pendingRecord = new MsgRuleRecord();


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStateChanged(MsgStateEntity msgStateEntity) {
        // Events for other peers are ignored. The state values are the same ones updateTitle reads
        // from the stored "ChatState".
        if (msgStateEntity.getUserid().equals(friendId)) {
            switch (msgStateEntity.getState()) {
                case "\u8bfb":
                    refreshAdapter();
                    break;
                case "\u540d":
                    titleText.setText(sendTargetName);
                    break;
                case "\u8bed":
                    titleText.setText(sendTargetName + " sedang berbicara ...");
                    break;
                case "\u8f93":
                    titleText.setText(sendTargetName + " sedang mengetik ...");
                    break;
            }
        }
    }

    /**
     * runOnUiThread runs the task at once when already on the main thread, as it is when called
     * from onStateChanged.
     */
    private void refreshAdapter() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messageAdapter.refresh();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleData(EventBusEntity entity) {
        // An event for any other user closes this screen after 300 ms; an empty friendId skips the
        // check.
        if (!TextUtils.isEmpty(friendId) && Integer.valueOf(friendId) != entity.getUserid()) {
            ActivityUtils.finishDelayed(this, 300L);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageReceiver(MsgRuleRecord message) {
        Message msg;
        int what;
        // For ids 2 to 999999, a record from another anchor closes this screen after 300 ms. A
        // matching record updates pendingRecord and the answer area before it is queued as what 3.
        if (Long.valueOf(friendId) < 1000000L && Long.valueOf(friendId) > 1L) {
            if (!TextUtils.equals(String.valueOf(message.getAnchorid()), friendId)) {
                ActivityUtils.finishDelayed(this, 300L);
                return;
            }
            pendingRecord = message;
            List<MsgRuleRecordAnswerBo> answers = message.getAnswer();
            if (answers != null) {
                // Stores the question text and the two seen flags, as updateSelectors does, so a
                // later resume rebuilds the same options.
                com.zenberio.chat.utils.PreferenceUtils.put(ChatApplication.getInstance(), friendId + "questions", message.getContent());
                selectorContainer.setVisibility(View.VISIBLE);
                chatFrame.setVisibility(View.GONE);
                inputContainer.setVisibility(View.GONE);
                com.zenberio.chat.utils.PreferenceUtils.put(ChatApplication.getInstance(), friendId + message.getContent() + "auction", true);
                com.zenberio.chat.utils.PreferenceUtils.put(ChatApplication.getInstance(), friendId + message.getContent(), true);

                // Only the first three answers are shown. Unlike updateSelectors, this loop never
                // changes selectorThreeFrame's visibility.
                for (int i = 0; i < message.getAnswer().size(); i++) {
                    TextView textView = null;
                    switch (i) {
                        case 0:
                            textView = selectorOne;
                            break;
                        case 1:
                            textView = selectorTwo;
                            break;
                        case 2:
                            textView = selectorThree;
                            break;
                        default:
                            continue;
                    }
                    textView.setText(message.getAnswer().get(i).getOption());
                }
            } else {
                selectorContainer.setVisibility(View.GONE);
                // Without answers, VIP users get the input area and others get chatFrame.
                inputContainer.setVisibility(isVip ? View.VISIBLE : View.GONE);
                if (isVip) {
                    chatFrame.setVisibility(View.GONE);
                } else {
                    chatFrame.setVisibility(View.VISIBLE);
                }
            }

            msg = new Message();
            msg.obj = message;
            what = 3;
        } else {
            // For other ids, only records from the current peer are queued as what 4, and the
            // layout is not changed.
            if (!TextUtils.equals(String.valueOf(message.getAnchorid()), friendId)) {
                return;
            }

            msg = new Message();
            msg.obj = message;
            what = 4;
        }
        msg.what = what;
        // Queued rather than handled inline, so the list changes after this event handler returns.
        uiHandler.sendMessageDelayed(msg, 0L);
    }

    // 3: rule message that may retract an earlier one, 4: plain incoming rule message
    private void handleChatMessage(Message message) {
        int what = message.what;
        switch (what) {
            case 3: {
                // message.obj is serialised back to JSON, so the list always holds record JSON for
                // rule messages.
                MessageBean messageBean = new MessageBean(friendId, JSON.toJSONString(message.obj), false, currentTimeString());
                messages.add(messageBean);

                lastRecord = JSON.parseObject(messageBean.getMessage(), MsgRuleRecord.class);
                // A "reverse" record removes the first earlier message whose id matches its
                // reverseId, and the reverse record itself stays in the list. Example: reverseId
                // 42 drops the first entry with id 42 and then stops scanning.
                if (lastRecord.getType().equals("reverse")) {
                    for (int i = 0; i < messages.size(); i++) {
                        MsgRuleRecord msgRuleRecord = JSON.parseObject(messages.get(i).getMessage(), MsgRuleRecord.class);
                        if (String.valueOf(msgRuleRecord.getId()).equals(String.valueOf(lastRecord.getReverseId()))) {
                            messages.remove(i);
                            messageAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
            break;
            case 4: {
                MessageBean messageBean = new MessageBean(friendId, JSON.toJSONString(message.obj), false, currentTimeString());
                messages.add(messageBean);
            }
            break;
            default:
                return;
        }
        // Reached after both cases, including after a retraction that already called
        // notifyDataSetChanged.
        messageAdapter.notifyItemInserted(messages.size() - 1);
        messageList.scrollToPosition(messages.size() - 1);
    }

    public interface PushCallback {
        void onResult(String message);
    }

    /**
     * Checks the locally stored coin balance before anything is sent: video needs at least 165 and
     * voice at least 100. Example: with 150 coins a voice call goes ahead, while video shows the
     * balance toast and stops. No coins are deducted here; checkOnlineAndCall then decides whether
     * the call screen opens.
     */
    private void startCall(Boolean isVideo) {
        int coin = com.zenberio.chat.utils.PreferenceUtils.get(getApplicationContext(), "coin", 0);
        Log.i("2020\u5e7411\u670823\u65e5", "requestCall: " + coin);
        String userId = com.zenberio.chat.utils.PreferenceUtils.get(getApplicationContext(), "userid", "");
        String userName = com.zenberio.chat.utils.PreferenceUtils.get(getApplicationContext(), "userName", "");
        String photoUrl = com.zenberio.chat.utils.PreferenceUtils.get(getApplicationContext(), "photoUrl", "");
        // The bean's friendid comes from friendId as it is at this moment, which requestAnchorInfo
        // may have just replaced with a resolved id.
        final String anchorId = "" + friendId;
        final EventBean bean = new EventBean();
        bean.setSenderid(userId);
        bean.setSenderName(userName);
        bean.setSenderPhoto(photoUrl);

        if (isVideo) {
            bean.setType("\u89c6\u9891");
            if (coin < 165) {
                Toast.makeText(this, "Saldo Anda tidak mencukupi", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            bean.setType("\u8bed\u97f3");
            if (coin < 100) {
                Toast.makeText(this, "Saldo Anda tidak mencukupi", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Empty content, so pushOfflineMessage sends the stored address for this non-text event
        // type.
        bean.setContent("");
        bean.setFriendid(anchorId);
        checkOnlineAndCall(Long.parseLong(friendId), bean, isVideo);
    }
}
