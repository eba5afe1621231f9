/*
 * Runs one video call screen: it rings, shows the peer's photo and name, lets the user accept,
 * refuse, cancel or end the call, joins an Agora RTC channel, and bills coins for each started
 * minute. Intent extras read in initViews set the role flags, and permissions gate setupEngine.
 * The call then starts through beginCall, onAcceptClicked or an EventBus "接收" event, all of which
 * lead to startCallTimer or to the charge dialog. A Timer thread writes the hours, minutes and
 * seconds strings each second, and timerHandler on the main thread reads them, charges the stored
 * balance, and ends the call once peerHungUp is set. uiHandler runs tipsTicker, which ends an
 * unanswered call after about 30 seconds, and countdownTicker. Consumption, call records, gifts
 * and duration messages go to the server as asynchronous OkHttp form posts.
 */
package com.zenberio.chat.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.zenberio.chat.R;
import com.zenberio.chat.model.entity.EventBean;
import com.zenberio.chat.model.entity.UserBean;
import com.zenberio.chat.ui.dialog.chat.ChargeChattingDialog;
import com.zenberio.chat.ui.dialog.CustomViewDialog;
import com.zenberio.chat.ui.dialog.GiftDialog;
import com.zenberio.chat.ui.entity.message.MsgRuleRecord;
import com.zenberio.chat.utils.CommonUtils;
import com.zenberio.chat.utils.ResponseUtils;
import com.zenberio.chat.utils.PreferenceUtils;
import com.zenberio.chat.utils.VibrateUtils;
import com.zenberio.chat.config.AppConfig;
import com.umeng.analytics.MobclickAgent;
import com.wang.avi.AVLoadingIndicatorView;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import jp.wasabeef.glide.transformations.BlurTransformation;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoChatViewActivity extends AppCompatActivity {
    private static final String TAG = VideoChatViewActivity.class.getSimpleName();
    /**
     * The order matters: checkPermission is called with indexes 0 to 2 of this array, and
     * onRequestPermissionsResult reads grantResults[0..2] in the same order, because all three are
     * always requested together under code 22.
     */
    private static final String[] REQUIRED_PERMISSIONS = new String[] {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Null until startCallTimer creates it. timerHandler cancels it when the call ends, and
     * onDestroy cancels it if it exists.
     */
    private Timer callTimer;
    @BindView(R.id.acceptController)
    LinearLayout acceptController;
    @BindView(R.id.btn_cancel)
    ImageView btn_cancel;
    @BindView(R.id.call_time_calc)
    TextView callTime;
    /**
     * Created only when the low-balance tip is tapped; onResume dismisses it once a reloaded
     * balance passes the threshold.
     */
    ChargeChattingDialog chargingDialog;
    @BindView(R.id.control_panel)
    RelativeLayout controlPanel;
    @BindView(R.id.gift)
    ImageView mGift;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.photo)
    ImageView mPeerPhoto;
    @BindView(R.id.photo_small)
    ImageView mPhotoSmall;
    @BindView(R.id.noMoneyTip)
    ImageView noMoneyTip;
    @BindView(R.id.tips)
    TextView tips;
    @BindView(R.id.txt_cancel)
    TextView txt_cancel;
    @BindView(R.id.videoCover)
    FrameLayout videoCover;
    @BindView(R.id.loading)
    AVLoadingIndicatorView loading;
    @BindView(R.id.loadingTips)
    TextView loadingTips;

    /**
     * Two-digit strings written by the Timer thread every second and read on the main thread by
     * timerHandler and recordCall. Starting at "00" means a call record made before any tick
     * counts as one minute.
     */
    private String hours = "00";
    private String minutes = "00";
    private String seconds = "00";

    private FrameLayout localVideoContainer;
    private RelativeLayout remoteVideoContainer;
    private SurfaceView localView;
    private SurfaceView remoteView;

    private boolean muted;
    private RtcEngine rtcEngine;
    private String channelName = "";
    private String friendId = "";
    private String peerPhoto = "";
    private String peerName = "";
    private String state = "";

    /**
     * Set from intent extras in initViews. fromPush and fromServer mark where the invitation came
     * from, and they decide whether rejection and hang-up replies are posted.
     */
    private boolean fromPush = false;
    private boolean fromServer = false;
    /**
     * True when this side placed the call, and also set true when a push invitation is accepted.
     * It chooses friendId over channelName as the anchor id in records and gifts, and it decides
     * whether a hang-up is sent.
     */
    boolean selfCall = false;
    /**
     * Raised by the RTC offline callback, the "挂断" event or the end button. Nothing ends at that
     * moment; the next tick of timerHandler sees it, bills the call and finishes, so ending lags
     * by up to one second.
     */
    boolean peerHungUp = false;
    /**
     * Read from the "isBeg" extra. When true, initViews skips the ringtone and beginCall joins the
     * channel directly.
     */
    boolean beg = false;

    private long startTime;
    private ImageView muteButton;

    private SoundPool soundPool;
    private int soundId;
    private int coin;
    private int vip;

    /**
     * The highest started minute already deducted from the stored "coin" preference. It keeps the
     * deduction to one per minute even though the handler runs every second.
     */
    private int lastBilledMinutes = 0;
    int elapsedMinutes = 0;

    /**
     * Handles one message per second from startCallTimer, with msg.obj holding "HH:MM:SS". It is
     * created on the main thread during field initialisation, so it runs there, and UI work is
     * allowed. Each tick checks the balance, charges the stored balance when a new minute begins,
     * shows the time, or ends the call if peerHungUp was raised.
     */
    final Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (callTime != null) {
                int parseInt = Integer.parseInt(hours);
                int parseInt2 = Integer.parseInt(minutes);
                int parseInt3 = Integer.parseInt(seconds);
                // Counts started minutes. For example, 00:00:05 gives 0*60+0+1 = 1, 00:01:00 gives
                // 2, and 01:02:30 gives 63. The seconds value parsed above is not used in the
                // count.
                elapsedMinutes = (parseInt * 60) + parseInt2 + 1;
                // coin is the balance read at start, or replaced by the onResume reload, and it is
                // not lowered per minute. Below one minute's price of 165, the call stops at once:
                // the timer is cancelled, the charge dialog is shown, media is torn down, "回复挂断"
                // is posted, and finishCall runs one second later.
                if (coin < 165) {
                    callTimer.cancel();
                    showChargeDialog();
                    releaseViews();
                    uiHandler.removeCallbacks(tipsTicker);
                    if (fromPush) {
                        uiHandler.removeCallbacks(countdownTicker);
                    }
                    EventBean eventBean = new EventBean();
                    eventBean.setSenderid(PreferenceUtils.getString(VideoChatViewActivity.this.getApplicationContext(), "userid", ""));
                    eventBean.setFriendid(friendId);
                    eventBean.setType("回复挂断");
                    EventBus.getDefault().post(eventBean);
                    Toast.makeText(VideoChatViewActivity.this, "Saldo Anda tidak mencukupi", Toast.LENGTH_SHORT).show();
                    // finishCall runs on the main thread a second later. It calls releaseViews
                    // again, and it posts another "回复挂断" only if userEndedCall or fromPush is
                    // true.
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finishCall();
                        }
                    }, 1000);
                    return;
                }
                // billedCoins receives the minute count, not a coin amount; onResume multiplies it
                // by 165.
                billedCoins = elapsedMinutes;
                // The tip appears when the balance left after paying for the started minutes drops
                // below 495, three minutes at 165 each. With coin 1000, minute 3 leaves 505 and
                // shows no tip, while minute 4 leaves 340 and shows it.
                if ((coin - (elapsedMinutes * 165)) < 495) {
                    showNoMoneyTip();
                }
                // Ends the call once the started minutes cost more than the balance. With coin
                // 1000, minute 7 costs 1155, which exceeds 1000, so the call ends and 6*165 = 990
                // is recorded. The minute that just began is not charged.
                if ((elapsedMinutes * 165) > coin) {
                    // 通话中途币耗尽中断通话
                    callTimer.cancel();
                    recordConsume((elapsedMinutes - 1) * 165, "视频");
                    recordCall(false);
                    // The duration text drops hours under an hour, for example "#通话时长s#05:12";
                    // otherwise it includes them, as in "#通话时长s#01:05:12".
                    if (Integer.parseInt(hours) == 0) {
                        saveMessage("#通话时长s#" + minutes + ":" + seconds);
                    } else {
                        saveMessage("#通话时长s#" + hours + ":" + minutes + ":" + seconds);
                    }
                    releaseViews();
                    uiHandler.removeCallbacks(tipsTicker);
                    if (fromPush) {
                        uiHandler.removeCallbacks(countdownTicker);
                    }
                    EventBean eventBean = new EventBean();
                    eventBean.setSenderid(PreferenceUtils.getString(getApplicationContext(), "userid", ""));
                    eventBean.setFriendid(friendId);
                    eventBean.setType("回复挂断");
                    EventBus.getDefault().post(eventBean);
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finishCall();
                        }
                    }, 1000);
                    return;
                }
                // Takes 165 from the stored preference balance once per new minute and floors it
                // at 0. The coin field is left as it is, so the checks above keep using the
                // starting balance minus elapsedMinutes*165.
                if (elapsedMinutes > lastBilledMinutes) {
                    int remainCoins = PreferenceUtils.getInt(getApplicationContext(), "coin", 0);
                    remainCoins -= 165;
                    if (remainCoins < 0) {
                        remainCoins = 0;
                    }
                    PreferenceUtils.putInt(getApplicationContext(), "coin", remainCoins);
                    lastBilledMinutes = elapsedMinutes;
                    }
                // While the peer is still connected, the tick only updates the on-screen time; the
                // end-of-call steps below run on the first tick after peerHungUp is raised.
                if (!peerHungUp) {
                    callTime.setText((String) msg.obj);
                    return;
                }
                // Normal end: every started minute is charged (elapsedMinutes*165), then the call
                // record and the duration message are sent, and the activity finishes after one
                // second.
                callTimer.cancel();
                recordConsume(elapsedMinutes * 165, "视频");
                recordCall(false);
                if (Integer.parseInt(hours) == 0) {
                    saveMessage("#通话时长s#" + minutes + ":" + seconds);
                } else {
                    saveMessage("#通话时长s#" + hours + ":" + minutes + ":" + seconds);
                }
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finishCall();
                    }
                }, 1000);
            }
        }
    };

    /**
     * RTC callbacks hop to the UI thread with runOnUiThread before touching views or fields that
     * the main thread reads.
     */
    private final IRtcEngineEventHandler engineEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    addRemoteVideo(uid);
                }
            });
        }

        @Override
        public void onJoinChannelSuccess(final String channel, int uid, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    clearRemoteView();
                    peerHungUp = true;
                }
            });
        }
    };

    /**
     * Any message shows the charge dialog. beginCall sends one 2 or 3 seconds after joining, so a
     * direct call always reaches that dialog, and both of its buttons finish the activity.
     */
    private Handler delayHandler = new Handler() {
        public void handleMessage(Message message) {
            super.handleMessage(message);
            showChargeDialog();
        }
    };
    private boolean needReload = false;
    /**
     * Starts true, and showNoMoneyTip only acts while it is true. onResume sets it false once a
     * reloaded balance is large enough, so the tip does not come back afterwards.
     */
    private boolean hasEnoughCoin = true;
    UserBean user = null;
    private int billedCoins;
    /**
     * Seconds shown by countdownTicker. It starts at 8 and drops by one per tick.
     */
    int countdown = 8;
    /**
     * Reposts itself before updating the text, so it keeps running every second until it is
     * removed by "接收", "拒绝" or onDestroy. Past zero the counter goes negative, but the displayed
     * value stays at 0.
     */
    private Runnable countdownTicker = new Runnable() {
        @Override
        public void run() {
            uiHandler.postDelayed(this, 1000);
            int secondsLeft = countdown;
            countdown = secondsLeft - 1;
            if (secondsLeft <= 0) {
                secondsLeft = 0;
            }
            loadingTips.setText("还有" + secondsLeft + "秒抵达战场...");
        }
    };

    /**
     * Returns early if the tip is already visible, so the click listener is attached only once.
     * needReload makes the next onResume fetch the user's balance from the server.
     */
    private void showNoMoneyTip() {
        if (noMoneyTip.getVisibility() == View.VISIBLE || !hasEnoughCoin) {
            return;
        }
        needReload = true;
        noMoneyTip.setVisibility(View.VISIBLE);
        noMoneyTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chargingDialog = new ChargeChattingDialog(VideoChatViewActivity.this);
                chargingDialog.show();
            }
        });
    }

    private void reserved() {
    }

    /**
     * Posts the user id, amount and type in the background. The response is only passed to
     * ResponseUtils.isValid and its result is ignored, and a failure is only logged, so the local
     * balance is never rolled back.
     */
    private void recordConsume(int consumeAmount, String type) {
        String userId = PreferenceUtils.getString(getApplicationContext(), "userid", "");

        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("userid", userId);
        formBuilder.add("consumeAmount", consumeAmount + "");
        formBuilder.add("consumeType", type);
        RequestBody body = formBuilder.build();

        Request request = new Request.Builder().url("https://www.chatapp.example/chatserver//api/user/consume/record/insert").post(body).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                Log.d(TAG, "result : " + res);
                if (res != null && res.length() > 0) {
                    ResponseUtils.isValid(res);
                }
            }
        });
    }

    /**
     * Asks the server about the anchor's state, then switches to the UI thread only when code is
     * 0. If the anchor is online and rtmState is "Y", the invite goes out over EventBus; if online
     * otherwise, it goes through pushMessage; if offline, a toast shows and the activity closes
     * after 2 seconds. Any other response does nothing, and the loading countdown keeps running.
     */
    private void checkPeerOnline(final long anchorId, final EventBean sendEvent) {
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("userid", anchorId + "");
        RequestBody body = formBuilder.build();

        Request request = new Request.Builder().url("https://www.chatapp.example/chatserver//api/anchor/online/state").post(body).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                if (res != null && res.length() > 0 && ResponseUtils.isValid(res)) {
                    JSONObject result = JSON.parseObject(res);
                    final int resCode = result.getInteger("code");
                    final String rtmState = result.getString("rtmState");
                    final String onlineState = result.getString("onlineState");
                    if (resCode == 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (onlineState != null && (onlineState.equals("在线") || onlineState.equals("上线"))) {
                                    if (rtmState != null && rtmState.equals("Y")) {
                                        Log.d(TAG, "对方rtm在线");
                                        EventBus.getDefault().post(sendEvent);
                                    } else {
                                        Log.d(TAG, "对方rtm下线");
                                        pushMessage(anchorId + "", sendEvent);
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), "pengguna ini lagi sibuk atau sudah offline", Toast.LENGTH_SHORT).show();
                                    uiHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            VideoChatViewActivity.this.finish();
                                        }
                                    }, 2000);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Joins with a null token and uses the stored user id as the RTC uid, so that id must parse as
     * an int, or Integer.parseInt throws.
     */
    private void joinChannel(String channel) {
        String token = null;
        if (!TextUtils.isEmpty(token) && TextUtils.equals(token, "#YOUR ACCESS TOKEN#")) {
            token = null;
        }
        String myUserId = PreferenceUtils.getString(getApplicationContext(), "userid", "");
        rtcEngine.joinChannel(token, channel, "Extra Optional Data", Integer.parseInt(myUserId));
    }

    /**
     * Server-side push for an anchor not reachable over EventBus. It copies the sender fields from
     * sendEvent and sends the stored "address" preference as content.
     */
    private void pushMessage(String anchorId, EventBean sendEvent) {
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("anchorId", anchorId);
        builder.add("senderName", sendEvent.getSenderName());
        builder.add("senderid", sendEvent.getSenderid());
        builder.add("senderPhoto", sendEvent.getSenderPhoto());
        builder.add("content", PreferenceUtils.getString(getApplicationContext(), "address", ""));
        builder.add("type", sendEvent.getType());
        RequestBody requestBody = builder.build();

        Request request = new Request.Builder().url("https://www.chatapp.example/chatserver//api/msg/push").post(requestBody).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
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
     * continueTime is hours*60 + minutes + 1, the same started-minute count used for billing. For
     * example, 00:02:30 gives 3 and coin "495". A cancelled call sends 0 minutes, coin "0" and
     * callType 2. Otherwise callType is 1 with friendId as anchor when this side called or
     * accepted a push, or 3 with channelName as anchor.
     */
    private void recordCall(boolean isCanceled) {
        String userid = PreferenceUtils.getString(getApplicationContext(), "userid", "");

        int tmpSecond = 0;
        if (!hours.equals("00")) {
            tmpSecond = Integer.parseInt(hours) * 60;
        }
        if (!minutes.equals("00")) {
            tmpSecond += Integer.parseInt(minutes);
        }
        int continueTime = tmpSecond + 1;

        int callType = 1;
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder formBuilder = new FormBody.Builder();
        if (selfCall || fromPush) {
            Log.i("2020年11月20日", "callInsert: " + friendId);
            formBuilder.add("anchorUserid", friendId);
        } else {
            callType = 3;
            formBuilder.add("anchorUserid", channelName);
        }
        Log.d(TAG, "userid : " + userid + " callTime:" + CommonUtils.getCurrentTime() + " continueTime :" + continueTime);
        formBuilder.add("userid", userid);
        formBuilder.add("callTime", CommonUtils.getCurrentTime());
        formBuilder.add("type", "视频");

        String coin = "";
        if (isCanceled) {
            coin = "0";
            continueTime = 0;
            callType = 2;
        } else {
            coin = continueTime * 165 + "";
        }
        formBuilder.add("continueTime", continueTime + "");
        formBuilder.add("callType", callType + "");
        formBuilder.add("coin", coin);
        RequestBody body = formBuilder.build();

        Request request = new Request.Builder().url("https://www.chatapp.example/chatserver//api/anchor/call/record/insert").post(body).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                if (res != null && res.length() > 0 && ResponseUtils.isValid(res)) {
                    JSON.parseObject(res);
                }
            }
        });
    }

    /**
     * If the permission is missing, all three are requested at once under the given code and false
     * is returned. Callers chain the checks with &&, so the first missing permission stops the
     * chain and only one request is made.
     */
    private boolean checkPermission(String permission, int index) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, index);
            return false;
        }
        return true;
    }

    /**
     * Chooses the anchor id the same way recordCall does. callid is always sent as 0.
     */
    private void sendGift(final int coinsAmount) {
        String userId = PreferenceUtils.getString(getApplicationContext(), "userid", "");

        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder formBuilder = new FormBody.Builder();
        String anchorUserid = "";
        if (selfCall || fromPush) {
            anchorUserid = friendId;
        } else {
            anchorUserid = channelName;
        }
        formBuilder.add("anchorUserid", anchorUserid);
        formBuilder.add("userid", userId);
        formBuilder.add("giftType", "视频聊天赠送");
        formBuilder.add("coin", coinsAmount + "");
        formBuilder.add("callid", 0 + "");
        RequestBody body = formBuilder.build();

        Request request = new Request.Builder().url("https://www.chatapp.example/chatserver//api/anchor/gift/insert").post(body).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                if (res != null && res.length() > 0 && ResponseUtils.isValid(res)) {
                    JSON.parseObject(res);
                }
            }
        });
    }

    /**
     * Always stores the message as sent from this user to friendId, unmodified. saveMessage, by
     * contrast, can wrap the text and reverse the direction.
     */
    private void saveChatMessage(String message) {
        String id = PreferenceUtils.getString(getApplicationContext(), "userid", "");

        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("userid", id);
        formBuilder.add("friendid", friendId);
        formBuilder.add("content", message);
        RequestBody body = formBuilder.build();

        Request request = new Request.Builder().url("https://www.chatapp.example/chatserver//api/message/add").post(body).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");
            }

            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.d(TAG, "result : " + result);
            }
        });
    }

    /**
     * Searches the container for a child already tagged with this uid, and returns if one exists,
     * so repeated callbacks don't stack renderers. Otherwise it creates a SurfaceView, binds it to
     * the uid in hidden render mode and tags it with the uid.
     */
    private void addRemoteVideo(int uid) {
        int childCount = remoteVideoContainer.getChildCount();
        View view = null;
        for (int i = 0; i < childCount; i++) {
            View child = remoteVideoContainer.getChildAt(i);
            if ((child.getTag() instanceof Integer) && (Integer) child.getTag() == uid) {
                view = child;
            }
        }
        if (view != null) {
            return;
        }
        remoteView = RtcEngine.CreateRendererView(getBaseContext());
        remoteVideoContainer.addView(remoteView);
        rtcEngine.setupRemoteVideo(new VideoCanvas(remoteView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        remoteView.setTag(uid);
    }

    /**
     * friendId must be numeric, because Long.valueOf throws otherwise.
     */
    private void saveMessage(String message) {
        Log.i("2020年11月20日", "saveMessage: 调用了");
        String userId = PreferenceUtils.getString(getApplicationContext(), "userid", "");

        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder formBuilder = new FormBody.Builder();
        String userid;
        String friendid;

        // Ids strictly between 1 and 1,000,000 get the text wrapped as a JSON MsgRuleRecord of
        // kind "call". For example, "5000" is wrapped, while "2000000" is sent as plain text.
        if (Long.valueOf(friendId) < 1000000L && Long.valueOf(friendId) > 1L) {
            message = JSON.toJSONString(new MsgRuleRecord(message, "call"));
        }
        // When this side is the caller or answered a push, the message goes from self to friendId.
        // On the callee side it is stored as from channelName to self, so it reads as sent by the
        // caller.
        if (selfCall || fromPush) {
            userid = userId;
            friendid = friendId;
        } else {
            Log.d(TAG, "channelName : " + channelName);
            userid = channelName;
            friendid = userId;
        }
        formBuilder.add("userid", userid);
        formBuilder.add("friendid", friendid);
        formBuilder.add("content", message);
        RequestBody body = formBuilder.build();

        Request request = new Request.Builder().url("https://www.chatapp.example/chatserver//api/message/add").post(body).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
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
     * Posts to the UI thread, so it can be called from OkHttp or Timer threads.
     */
    private void showToast(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The TimerTask starts immediately and repeats every 1000 ms on the Timer's own thread.
     * Elapsed time comes from elapsedRealtime rather than a tick count, so late runs don't add
     * drift. For example, 3725 seconds gives "01:02:05". The formatted fields are shared with the
     * main thread, and the string goes to timerHandler in a Message.
     */
    private void startCallTimer() {
        startTime = SystemClock.elapsedRealtime();
        callTimer = new Timer("开机计时器");
        callTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                int elapsedSeconds = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
                hours = new DecimalFormat("00").format(elapsedSeconds / 3600);
                minutes = new DecimalFormat("00").format((elapsedSeconds % 3600) / 60);
                seconds = new DecimalFormat("00").format(elapsedSeconds % 60);

                String time = hours + ":" + minutes + ":" + seconds;
                Message msg = new Message();
                msg.obj = time;
                timerHandler.sendMessage(msg);
            }
        }, 0, 1000);
    }

    /**
     * Views are set to null after removal, so a repeat call only calls leaveChannel again.
     */
    private void releaseViews() {
        removeLocalView();
        removeRemoteView();
        leaveChannel();
    }

    /**
     * Posts "回复挂断" only when the user pressed end or the call came from a push, then finishes. It
     * is reached from the delayed end-of-call runnables and from tipsTicker's 30-tick timeout.
     */
    private void finishCall() {
        releaseViews();
        uiHandler.removeCallbacks(tipsTicker);
        if (userEndedCall || fromPush) {
            EventBean eventBean = new EventBean();
            eventBean.setSenderid(PreferenceUtils.getString(getApplicationContext(), "userid", ""));
            eventBean.setFriendid(friendId);
            eventBean.setType("回复挂断");
            EventBus.getDefault().post(eventBean);
        }
        finish();
    }

    /**
     * Acts only when beg is set and all permissions are granted; if a permission is missing,
     * onRequestPermissionsResult calls it again after the grant. nextInt(2) returns 0 or 1, so the
     * charge dialog is scheduled 2 or 3 seconds after joining channelName.
     */
    private void beginCall() {
        if (beg && checkPermission(REQUIRED_PERMISSIONS[0], 22) && checkPermission(REQUIRED_PERMISSIONS[1], 22) && checkPermission(REQUIRED_PERMISSIONS[2], 22)) {
            acceptController.setVisibility(View.INVISIBLE);
            controlPanel.setVisibility(View.INVISIBLE);
            videoCover.setVisibility(View.INVISIBLE);
            mGift.setVisibility(View.VISIBLE);
            uiHandler.removeCallbacks(tipsTicker);
            joinChannel(channelName);
            loading.setVisibility(View.VISIBLE);
            showLoading();
            final int delaySec = new Random().nextInt(2) + 2;
            delayHandler.sendEmptyMessageDelayed(0, delaySec * 1000);
        }
    }

    /**
     * Order is required: configureVideo and setupLocalView both use rtcEngine, which
     * createRtcEngine assigns first.
     */
    private void setupEngine() {
        createRtcEngine();
        configureVideo();
        setupLocalView();
    }

    private void initSoundPool() {
        SoundPool soundPool;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(1);// 传入音频数量
            // AudioAttributes 封装音频的各种属性
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);//设置音频流的合适属性
            builder.setAudioAttributes(attrBuilder.build());
            soundPool= builder.build();
        }else{
            soundPool= new SoundPool(1, AudioManager.STREAM_MUSIC,0);
        }
        this.soundPool= soundPool ;
    }

    /**
     * coin and vip are read from preferences only here, and onAcceptClicked and the timer gate on
     * them. The ringtone and role setup are skipped for beg. A caller hears the call sound and
     * sees tips; a callee hears the receiver sound, gets the accept controls and is vibrated.
     */
    private void initViews() {
        initSoundPool();
        Intent intent = getIntent();
        coin = PreferenceUtils.getInt(getApplicationContext(), "coin", 0);
        vip = PreferenceUtils.getInt(getApplicationContext(), "vip", 0);
        channelName = intent.getStringExtra("channelName");
        friendId = intent.getStringExtra("friendid");
        peerPhoto = intent.getStringExtra("peerPhoto");
        peerName = intent.getStringExtra("name");
        state = intent.getStringExtra("state");
        selfCall = intent.getBooleanExtra("isSelfCall", false);
        beg = intent.getBooleanExtra("isBeg", false);
        fromPush = intent.getBooleanExtra("isFromPush", false);
        fromServer = intent.getBooleanExtra("isFromServer", false);
        Log.i("2020年11月20日", "接受方第一个参数为friendid" + friendId + channelName +selfCall+state+peerName+peerPhoto);
        Log.d(TAG, "isSelfCall : " + selfCall);
        if (!beg) {
            if (selfCall) {
                tips.setVisibility(View.VISIBLE);
                acceptController.setVisibility(View.INVISIBLE);
                soundId = soundPool.load(getApplicationContext(), R.raw.call, 1);
            } else {
                soundId = soundPool.load(getApplicationContext(), R.raw.receiver, 1);
                acceptController.setVisibility(View.VISIBLE);
                VibrateUtils.vibrate(this, new long[]{1000, 1400}, 0);
            }
            // soundId is assigned before the load finishes, so the listener plays it. Loop -1
            // repeats it until autoPause or release.
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    if (status == 0) {
                        soundPool.play(soundId, 1, 1, 1, -1, 1);
                    }
                }
            });
        }

        Log.d(TAG, "channel name is : " + channelName);
        localVideoContainer = findViewById(R.id.local_video_view_container);
        remoteVideoContainer = findViewById(R.id.remote_video_view_container);
        muteButton = findViewById(R.id.btn_mute);
        ImageView switchCamButton = findViewById(R.id.btn_switch_camera);

        // The large photo is blurred and falls back to img_060 on error; the small one below is
        // center-cropped and then shown as a circular drawable.
        Glide.with(VideoChatViewActivity.this).load(peerPhoto).dontAnimate().
                error(R.drawable.img_060).bitmapTransform(new BlurTransformation(VideoChatViewActivity.this, 14, 4)).into(mPeerPhoto);
        mName.setText(peerName);
        Glide.with(VideoChatViewActivity.this).load(peerPhoto).asBitmap().centerCrop().into(new BitmapImageViewTarget(mPhotoSmall) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(VideoChatViewActivity.this.getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                mPhotoSmall.setImageDrawable(circularBitmapDrawable);
            }
        });
        reserved();

        // Starts for every entry, including beg, and keeps running until a path removes it.
        uiHandler.post(tipsTicker);
        mGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GiftDialog(VideoChatViewActivity.this, new GiftDialog.GiftSelectListener() {
                    @Override
                    public void onGiftSelected(String gift, int price) {
                        // Deducts the gift price from the stored balance. Unlike the per-minute
                        // charge, it is not floored at zero. It then records the consumption,
                        // sends the gift, stores the gift as a chat message and posts a "礼物" event
                        // to the peer.
                        int lastCoins = PreferenceUtils.getInt(getApplicationContext(), "coin", 0);
                        lastCoins -= price;
                        PreferenceUtils.putInt(getApplicationContext(), "coin", lastCoins);
                        recordConsume(price, "礼物");
                        sendGift(price);
                        saveChatMessage(gift);
                        EventBean eventBean = new EventBean();
                        String userId = PreferenceUtils.getString(getApplicationContext(), "userid", "");
                        String userName = PreferenceUtils.getString(getApplicationContext(), "userName", "");
                        String photoUrl = PreferenceUtils.getString(getApplicationContext(), "photoUrl", "");
                        eventBean.setSenderid(userId);
                        eventBean.setSenderName(userName);
                        eventBean.setSenderPhoto(photoUrl);
                        eventBean.setType("礼物");
                        eventBean.setContent(gift);
                        eventBean.setFriendid(friendId);
                        EventBus.getDefault().post(eventBean);

                        Toast toast = Toast.makeText(VideoChatViewActivity.this, "赠送成功", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }).show();
            }
        });
    }

    /**
     * A failed engine creation becomes a RuntimeException, so the activity stops instead of
     * running with a null rtcEngine.
     */
    private void createRtcEngine() {
        try {
            rtcEngine = RtcEngine.create(getBaseContext(), getString(R.string.agora_app_id), engineEventHandler);
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    /**
     * Null-checked because the engine exists only after setupEngine ran with every permission
     * granted.
     */
    private void leaveChannel() {
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
        }
    }

    private void clearRemoteView() {
        removeRemoteView();
    }

    /**
     * The "回复拒绝" reply and the "#拒绝s#" record are only sent for invitations that came over
     * EventBus, not from a push or the server. Every path then stops the tips, sound and vibration
     * and finishes.
     */
    private void rejectCall() {
        if (!fromPush && !fromServer) {
            // 发送放弃消息
            EventBean eventBean = new EventBean();
            eventBean.setSenderid(PreferenceUtils.getString(getApplicationContext(), "userid", ""));
            eventBean.setFriendid(channelName);
            eventBean.setType("回复拒绝");
            EventBus.getDefault().post(eventBean);
            saveMessage("#拒绝s#");
        }
        uiHandler.removeCallbacks(tipsTicker);
        soundPool.autoPause();
        soundPool.release();
        VibrateUtils.cancel(this);
        finish();
    }

    private void removeLocalView() {
        if (localView != null) {
            localVideoContainer.removeView(localView);
        }
        localView = null;
    }

    private void removeRemoteView() {
        if (remoteView != null) {
            remoteVideoContainer.removeView(remoteView);
        }
        remoteView = null;
    }

    /**
     * setZOrderMediaOverlay places the local preview surface above the remote SurfaceView. uid 0
     * stands for the local user.
     */
    private void setupLocalView() {
        localView = RtcEngine.CreateRendererView(getBaseContext());
        localView.setZOrderMediaOverlay(true);
        localVideoContainer.addView(localView);
        rtcEngine.setupLocalVideo(new VideoCanvas(localView, VideoCanvas.RENDER_MODE_HIDDEN, 0));
    }

    /**
     * Encodes 640x360 at 15 fps with fixed portrait orientation.
     */
    private void configureVideo() {
        rtcEngine.enableVideo();
        rtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(VideoEncoderConfiguration.VD_640x360, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                0, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
    }

    /**
     * The dialog can't be dismissed by touching outside it. "ok" opens CoinActivity and "cancel"
     * does not, but both buttons finish this activity.
     */
    private void showChargeDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_charge_select_tip, null);
        final CustomViewDialog tipDialog = new CustomViewDialog(this, dialogView, R.style.DialogTheme);
        tipDialog.setCanceledOnTouchOutside(false);
        dialogView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VideoChatViewActivity.this, CoinActivity.class);
                VideoChatViewActivity.this.startActivity(intent);
                tipDialog.dismiss();
                VideoChatViewActivity.this.finish();
            }
        });
        dialogView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipDialog.dismiss();
                VideoChatViewActivity.this.finish();
            }
        });
        tipDialog.show();
    }

    /**
     * Swallows every back key event, so the call can only be left through the on-screen buttons or
     * the paths that end it.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    /**
     * Runs on the main thread for every EventBean on the bus. "拒绝", "取消" and "忙碌" clean up and
     * fall through to finish. "接收" and "挂断" return early and keep the activity open. Unknown types
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventReceiver(EventBean eventBean) {
        Toast toast;
        if ("拒绝".equals(eventBean.getType())) {
            // 对方拒绝
            Log.d(TAG, "对方已拒绝");
            saveMessage("#拒绝s#");
            uiHandler.removeCallbacks(tipsTicker);
            if (fromPush) {
                uiHandler.removeCallbacks(countdownTicker);
            }

            toast = Toast.makeText(this, "Pihak lain telah menolak", Toast.LENGTH_LONG);
            toast.show();
        } else if ("接收".equals(eventBean.getType())) {
            // 对方已接收
            Log.d("视频接受", "对方已接收");
            // The countdown and loading views are only shown on the push-accept path, so they are
            // only hidden there.
            if (fromPush) {
                hideLoading();
                loading.setVisibility(View.INVISIBLE);
                loadingTips.setVisibility(View.INVISIBLE);
                uiHandler.removeCallbacks(countdownTicker);
            }

            videoCover.setVisibility(View.INVISIBLE);
            mGift.setVisibility(View.VISIBLE);
            controlPanel.setVisibility(View.VISIBLE);
            soundPool.autoPause();
            soundPool.release();
            startCallTimer();
            uiHandler.removeCallbacks(tipsTicker);
            String myUserId = PreferenceUtils.getString(getApplicationContext(), "userid", "");
            // The channel here is named after this user's own id. That is why callee paths treat
            // channelName as the caller's id in records and messages.
            joinChannel(myUserId);
            return;
        } else if ("挂断".equals(eventBean.getType())) {
            Log.d(TAG, "开始挂断");
            // Ending is left to timerHandler, which bills and closes on its next tick.
            peerHungUp = true;
            return;
        } else if ("取消".equals(eventBean.getType())) {
            Log.d(TAG, "对方取消");
            saveMessage("#取消y#");
            releaseViews();
            uiHandler.removeCallbacks(tipsTicker);
        } else if ("忙碌".equals(eventBean.getType())) {
            Log.d(TAG, "对方忙碌");
            uiHandler.removeCallbacks(tipsTicker);
            toast = Toast.makeText(this, "对方忙碌", Toast.LENGTH_LONG);
            toast.show();
        } else {
            return;
        }

        finish();
    }

    void showLoading() {
        loading.show();
    }

    void hideLoading() {
        loading.hide();
    }

    /**
     * Set only by the end button; it makes finishCall post "回复挂断".
     */
    private boolean userEndedCall = false;
    /**
     * In the push branch, this user answers a push but places the call: vip 0 opens VIPActivity
     * and leaves the ring running, while a balance under 165 stops the ring and shows the charge
     * dialog. Otherwise the 8-second countdown shows and the online check sends a "视频" invite; the
     * call starts only when "接收" arrives. In the other branch, the same gates apply, then "回复接收"
     * is posted, the channel is joined and the timer starts at once.
     */
    public void onAcceptClicked(View view) {
        if (fromPush) {
            if (vip == 0) {
                Intent intent = new Intent(this, VIPActivity.class);
                startActivity(intent);
                return;
            }
            if (coin < 165) {
                soundPool.autoPause();
                soundPool.release();
                VibrateUtils.cancel(this);
                uiHandler.removeCallbacks(tipsTicker);
                showChargeDialog();
                return;
            }
            acceptController.setVisibility(View.INVISIBLE);
            controlPanel.setVisibility(View.INVISIBLE);
            videoCover.setVisibility(View.INVISIBLE);
            loading.setVisibility(View.VISIBLE);
            loadingTips.setVisibility(View.VISIBLE);
            loadingTips.setText(peerName + "还有8秒抵达战场...");
            showLoading();
            uiHandler.post(countdownTicker);
            soundPool.autoPause();
            soundPool.release();
            VibrateUtils.cancel(this);

            // 发送接受通知
            selfCall = true;

            String senderUserId = PreferenceUtils.getString(getApplicationContext(), "userid", "");
            String senderName = PreferenceUtils.getString(getApplicationContext(), "userName", "");
            String senderPhoto = PreferenceUtils.getString(getApplicationContext(), "photoUrl", "");
            final EventBean sendEvent = new EventBean();
            sendEvent.setSenderid(senderUserId);
            sendEvent.setSenderName(senderName);
            sendEvent.setSenderPhoto(senderPhoto);
            sendEvent.setType("视频");
            sendEvent.setContent("");
            sendEvent.setFriendid(friendId);
            // friendId must be numeric, or Long.parseLong throws before any request is made.
            final long anchorId = Long.parseLong(friendId);
            checkPeerOnline(anchorId, sendEvent);
        } else {
            if (vip == 0) {
                Intent intent = new Intent(this, VIPActivity.class);
                startActivity(intent);
                return;
            }
            if (coin < 165) {
                // A callee without enough balance still sends a refusal to channelName, unless the
                // invitation came from the server.
                if (!fromServer) {
                    // 发送放弃消息
                    EventBean eventBean = new EventBean();
                    eventBean.setSenderid(PreferenceUtils.getString(getApplicationContext(), "userid", ""));
                    eventBean.setFriendid(channelName);
                    eventBean.setType("回复拒绝");
                    EventBus.getDefault().post(eventBean);
                    saveMessage("#拒绝s#");
                }
                soundPool.autoPause();
                soundPool.release();
                VibrateUtils.cancel(this);
                uiHandler.removeCallbacks(tipsTicker);
                showChargeDialog();
                return;
            }
            EventBean eventBean = new EventBean();
            eventBean.setSenderid(PreferenceUtils.getString(getApplicationContext(), "userid", ""));
            eventBean.setFriendid(channelName);
            eventBean.setType("回复接收");
            EventBus.getDefault().post(eventBean);
            soundPool.autoPause();
            soundPool.release();
            VibrateUtils.cancel(this);

            Log.d(TAG, "channelName" + channelName);
            joinChannel(channelName);
            startCallTimer();
            uiHandler.removeCallbacks(tipsTicker);
            videoCover.setVisibility(View.INVISIBLE);
            mGift.setVisibility(View.VISIBLE);
            controlPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used before the call connects. It records a cancelled call (0 coins, callType 2), stores
     * "#取消s#", posts "回复取消" to friendId and finishes after one second; onDestroy stops the sound.
     */
    public void onCallCancelClicked(View view) {
        releaseViews();
        uiHandler.removeCallbacks(tipsTicker);
        recordCall(true);
        saveMessage("#取消s#");
        EventBean eventBean = new EventBean();
        eventBean.setSenderid(PreferenceUtils.getString(getApplicationContext(), "userid", ""));
        eventBean.setFriendid(friendId);
        eventBean.setType("回复取消");
        EventBus.getDefault().post(eventBean);
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);
    }

    /**
     * Only raises flags; the call ends on the next tick of the call timer. A caller also sends a
     * hang-up through CommonUtils.
     */
    public void onCallEndClicked(View view) {
        peerHungUp = true;
        userEndedCall = true;
        if (selfCall) {
            CommonUtils.sendHangUp(friendId, CommonUtils.getUserInfo(VideoChatViewActivity.this), true);
        }
    }

    /**
     * ButterKnife must bind before initViews touches the views. The EventBus registration comes
     * before any reply can arrive. The engine is set up here only if all three permissions are
     * already granted; otherwise onRequestPermissionsResult does it. AppConfig.inCall stays true
     * until onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.setupWindow(this);
        setContentView(R.layout.activity_video_chat_view);
        ButterKnife.bind(this);
        AppConfig.inCall = true;

        EventBus.getDefault().register(this);

        initViews();

        boolean hasPermissions = false;
        if (checkPermission(REQUIRED_PERMISSIONS[0], 22) && checkPermission(REQUIRED_PERMISSIONS[1], 22) && checkPermission(REQUIRED_PERMISSIONS[2], 22)) {
            hasPermissions = true;
        }
        if (hasPermissions) {
            setupEngine();
        }
        AppConfig.callInfo.put("duration", 0);
        beginCall();
    }

    /**
     * Cancels the Timer and clears pending timerHandler messages, so no tick runs billing code
     * after the activity is gone. The RTC engine is left and destroyed, and the EventBus
     * subscription is dropped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppConfig.inCall = false;
        AppConfig.callInfo.put("duration", 0);
        soundPool.autoPause();
        soundPool.release();
        VibrateUtils.cancel(this);
        leaveChannel();
        RtcEngine.destroy();
        uiHandler.removeCallbacks(tipsTicker);
        if (fromPush) {
            uiHandler.removeCallbacks(countdownTicker);
        }
        if (callTimer != null) {
            callTimer.cancel();
        }
        timerHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && selfCall) {
            CommonUtils.sendHangUp(friendId, CommonUtils.getUserInfo(VideoChatViewActivity.this), true);
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Flips the mute state and the matching icon. It requires the engine created by setupEngine.
     */
    public void onLocalAudioMuteClicked(View view) {
        muted = !muted;
        rtcEngine.muteLocalAudioStream(muted);
        int res = muted ? R.drawable.btn_mute : R.drawable.btn_unmute;
        muteButton.setImageResource(res);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        Log.d(TAG, "onpause");
    }

    public void onRefuseClicked(View view) {
        rejectCall();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Requires all three results granted, by the same order as REQUIRED_PERMISSIONS. Any
        // denial shows a toast and closes the screen. After a grant the engine is built, and a
        // direct call is restarted through beginCall.
        if (requestCode == 22 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                setupEngine();
                if (beg) {
                    beginCall();
                }
                return;
            }
            showToast("Need permissions android.permission.RECORD_AUDIO/android.permission.CAMERA/android.permission.WRITE_EXTERNAL_STORAGE");
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Only after showNoMoneyTip has set needReload. One second later, the user's info is
        // fetched, and the parsed user is kept in the field even if later fetches fail.
        if (needReload) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String id = PreferenceUtils.getString(getApplicationContext(), "userid", "");
                    if (id == null || id.length() == 0) {
                        return;
                    }
                    // 获取用户信息
                    OkHttpClient okHttpClient = new OkHttpClient();
                    FormBody.Builder formBuilder = new FormBody.Builder();
                    formBuilder.add("userid", id);
                    RequestBody body = formBuilder.build();

                    Request request = new Request.Builder().url("https://www.chatapp.example/chatserver//api/user/info").post(body).build();
                    okHttpClient.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.d(TAG, "获取用户信息失败");
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            String result = response.body().string();
                            Log.d(TAG, "result : " + result);

                            if (result != null && result.length() > 0 && ResponseUtils.isValid(result)) {
                                JSONObject jsonResult = JSON.parseObject(result);
                                String userData = jsonResult.getString("data");
                                if (userData != null) {
                                    user = JSON.parseObject(userData, UserBean.class);
                                }
                            }
                            VideoChatViewActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (user == null) {
                                        return;
                                    }
                                    int remainCoins = user.getCoin();
                                    // Accepts the reload when the fresh balance minus
                                    // billedCoins*165 exceeds 495. For example, 2000 with 3
                                    // minutes gives 1505, so coin becomes 2000, the stored balance
                                    // becomes 2000 - 3*165 = 1505, the tip is hidden and the
                                    // dialogs close.
                                    if ((remainCoins - (billedCoins * 165)) > 495) {
                                        hasEnoughCoin = false;
                                        coin = user.getCoin();
                                        remainCoins = user.getCoin() - (elapsedMinutes * 165);
                                        PreferenceUtils.putInt(getApplicationContext(), "coin", remainCoins);
                                        noMoneyTip.setVisibility(View.INVISIBLE);
                                        if (chargingDialog != null) {
                                            chargingDialog.dismissAll();
                                        }
                                        needReload = false;
                                    }
                                }
                            });
                        }
                    });
                }
            }, 1000);
        }
        Log.d(TAG, "onresume");
    }

    public void onSwitchCameraClicked(View view) {
        rtcEngine.switchCamera();
    }

    /**
     * Ticks of tipsTicker; it is never reset, so the 15- and 30-tick thresholds count from the
     * first post in initViews.
     */
    private int tickCount = 0;
    /**
     * Created on the main thread, so every runnable posted to it runs there.
     */
    private Handler uiHandler = new Handler();
    /**
     * Cycles through tips with tickCount % 4, so getCallingTips must return at least four entries.
     * After 15 ticks a caller can cancel, and after 30 the call is finished. The repost happens
     * before finishCall, which then removes it, so the ticker stops.
     */
    private Runnable tipsTicker = new Runnable() {
        public void run() {
            int remainder = tickCount % 4;
            tips.setText(CommonUtils.getCallingTips()[remainder]);
            uiHandler.postDelayed(this, 1000);
            tickCount++;
            if (tickCount >= 15 && selfCall) {
                btn_cancel.setVisibility(View.VISIBLE);
                txt_cancel.setVisibility(View.VISIBLE);
            }
            if (tickCount >= 30) {
                finishCall();
            }
        }
    };

}
