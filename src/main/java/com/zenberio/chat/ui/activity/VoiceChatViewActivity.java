/*
 * Runs one side of a one-to-one paid voice call, covering the ringing, answering, refusing,
 * cancelling and hanging up, on top of the Agora RTC engine. The Intent flags read in initData
 * choose the role: an outgoing call, an incoming call, a call answered from a push, or a call
 * started from a request. They also choose which buttons, ring sound and follow-up steps apply.
 * Peer signalling arrives as EventBus EventBean posts handled in voiceReceiver, and this activity
 * posts its own replies the same way. Each call outcome is also reported to the chat server
 * through fire-and-forget OkHttp form posts. Once the call connects, a one-second Timer drives
 * timerHandler, which bills the call in 100-coin minutes and ends it when the balance runs out or
 * the peer hangs up.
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
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zenberio.chat.config.AppConfig;
import com.zenberio.chat.model.entity.EventBean;
import com.zenberio.chat.ui.dialog.GiftDialog;
import com.zenberio.chat.ui.dialog.chat.ChargeChattingDialog;
import com.zenberio.chat.utils.ActivityUtils;
import com.zenberio.chat.utils.AppUtils;
import com.zenberio.chat.utils.JsonUtils;
import com.zenberio.chat.utils.PreferenceUtils;
import com.wang.avi.AVLoadingIndicatorView;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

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

/**
 * All UI work, timers and EventBus handling run on the main thread. Network and RTC callbacks come
 * in on other threads and are marshalled back with runOnUiThread.
 */
public class VoiceChatViewActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.tipFrameLayout)
    FrameLayout tipFrameLayout;
    @BindView(R.id.loadingTips)
    TextView loadingTips;
    private String channelName = "";
    /**
     * Role flags read from the Intent in initData. isSelfCall is also forced to true when a pushed
     * call is answered, which changes how records and messages pick sender and receiver.
     * hangUpRequested is set only by the hang-up button and makes finishCall notify the peer.
     */
    private boolean isSelfCall = false, hangUpRequested = false, isBeg = false, isFromPush = false, isFromServer = false;
    @BindView(R.id.ivAnswerVoice)
    ImageView ivAnswerVoice;
    @BindView(R.id.ivScaleVoice)
    ImageView ivScaleVoice;
    @BindView(R.id.ivCancleVoice)
    ImageView ivCancleVoice;
    @BindView(R.id.ivGift)
    ImageView ivGift;
    @BindView(R.id.llAnswerVoice)
    LinearLayout llAnswerVoice;
    @BindView(R.id.llRefuse)
    LinearLayout llRefuse;
    @BindView(R.id.llCloseVoice)
    LinearLayout llCloseVoice;
    @BindView(R.id.voiceTime)
    TextView voiceTime;
    @BindView(R.id.noMoneyTip)
    ImageView noMoneyTip;
    /**
     * Gates showNoMoneyTip together with the tip's current visibility. Nothing in this class sets
     * it to false.
     */
    private boolean noMoneyTipEnabled = true;
    private Timer timer;
    /**
     * Zero-padded hour, minute and second strings of the call's elapsed time. The Timer thread in
     * startTimer writes them, and the main thread reads them in timerHandler and saveCallRecord.
     */
    private String ss = "00", mm = "00", hh = "00";
    /**
     * total_mm is the billed minute count and step is the last minute already deducted from the
     * stored balance. count is the number of tipRunnable ticks since ringing began.
     */
    private int callMinutes = 0, total_mm = 0, count = 0, step = 0;
    private ChargeChattingDialog chargeDialog;
    /**
     * Main-thread handler shared by the tip, countdown and delayed-finish runnables. Every
     * runnable posted here must be removed on teardown, or it keeps firing after the call ends.
     */
    private Handler handler = new Handler();

    /**
     * Ring-phase ticker that reschedules itself every second until it is removed. On each tick it
     * rotates through four tip strings, one per tick, and enforces the cancel and auto-finish
     * deadlines.
     */
    private Runnable tipRunnable = new Runnable() {
        @Override
        public void run() {
            // With count at 0, 1, 2, 3, 4 this picks tips 0, 1, 2, 3, 0. The tips array must
            // therefore hold at least four entries.
            int tipIndex = count % 4;
            tips.setText(AppUtils.getCallTips()[tipIndex]);
            // The next tick is posted before the checks below, so finishCall must remove this
            // runnable itself to stop the loop.
            handler.postDelayed(this, 1000);
            // The first run is posted immediately from initData, so count reaches 15 on the
            // fifteenth run, about 14 seconds in. It reaches 30 about 29 seconds in.
            count++;
            //15s后主播未接听可取消
            if (count >= 15 && isSelfCall) {
                llRefuse.setVisibility(View.VISIBLE);
                tvRefuseText.setText(R.string.cancel);
            }
            //30s后主播未接听自动取消
            if (count >= 30) {
                finishCall();
            }
        }
    };

    /**
     * Seconds left on the countdown shown after answering a pushed call. countdownRunnable
     * decrements it once per run.
     */
    int second = 8;
    /**
     * Reposts itself every second and never stops on its own. It must be removed when the peer
     * accepts or refuses and in onDestroy. Values below zero show as 0, so the text stays at 0
     * until removal.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, 1000);
            int s = second;
            second--;
            if (s <= 0) {
                s = 0;
            }
            loadingTips.setText("还有" + s + "秒抵达战场...");
        }
    };

    /**
     * Runs on the main thread once per Timer tick, with msg.obj holding the formatted elapsed
     * time. Each tick it checks the starting balance, bills the current minute and either updates
     * the clock or ends the call.
     */
    final Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (voiceTime != null) {
                int h = Integer.parseInt(hh);
                int m = Integer.parseInt(mm);
                int s = Integer.parseInt(ss);
                // Billed minutes count a started minute as a whole one, so 00:00:00 to 00:00:59 is
                // 1 minute and 00:02:30 is 3.
                total_mm = h * 60 + m + 1;
                Log.i("2020年11月23日", "handleMessage: " + total_mm + "分钟");

                //金币不足的时候直接挂断
                if (coin < 100) {
                    // Stopping the Timer first keeps further ticks from re-entering this teardown.
                    timer.cancel();
                    AppUtils.releaseActivity(VoiceChatViewActivity.this);
                    leaveChannel();
                    handler.removeCallbacks(tipRunnable);
                    if (isFromPush) {
                        handler.removeCallbacks(countdownRunnable);
                    }

                    EventBean mEventBean = new EventBean();
                    mEventBean.setSenderid(PreferenceUtils.getString(getApplicationContext(), "userid", ""));
                    mEventBean.setFriendid(friendId);
                    mEventBean.setType("回复挂断");
                    EventBus.getDefault().post(mEventBean);


                    Toast.makeText(VoiceChatViewActivity.this, "Saldo Anda tidak mencukupi", Toast.LENGTH_SHORT).show();

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finishCall();
                        }
                    }, 1000);

                    return;
                }

                callMinutes = total_mm;

                // Balance left after the billed minutes, using the starting balance. With coin 500
                // at 00:02:10, total_mm is 3 and curMoney is 200, which is under 300, so the
                // low-balance tip appears.
                int curMoney = coin - total_mm * 100;

                //剩余金币不足三分钟时显示提示
                if (curMoney < 300) {
                    showNoMoneyTip();
                }

                //通话时长超出金币余额
                if (total_mm * 100 > coin) {
                    timer.cancel();

                    recordConsume((total_mm - 1) * 100, "语音");
                    saveCallRecord(false);
                    // The duration message leaves out the hour part when it is 00, for example
                    // "#通话时长y#05:00" instead of "#通话时长y#00:05:00".
                    if (Integer.parseInt(hh) == 0) {
                        VoiceChatViewActivity.this.sendMessage("#通话时长y#" + mm + ":" + ss);
                    } else {
                        VoiceChatViewActivity.this.sendMessage("#通话时长y#" + hh + ":" + mm + ":" + ss);
                    }

                    leaveChannel();
                    handler.removeCallbacks(tipRunnable);
                    if (isFromPush) {
                        handler.removeCallbacks(countdownRunnable);
                    }


                    EventBean mEventBean = new EventBean();
                    mEventBean.setSenderid(PreferenceUtils.getString(getApplicationContext(), "userid", ""));
                    mEventBean.setFriendid(friendId);
                    mEventBean.setType("回复挂断");
                    EventBus.getDefault().post(mEventBean);


                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finishCall();
                        }
                    }, 1000);

                    return;
                }

                //  金额够用的情况
                if (total_mm > step) {
                    int cd = PreferenceUtils.getInt(getApplicationContext(), "coin", 0) - 100;
                    if (cd < 0) {
                        cd = 0;
                    }
                    PreferenceUtils.putInt(getApplicationContext(), "coin", cd);
                    step = total_mm;
                }

                // isPeerHungUp can be set by the RTC offline callback, the hang-up button or a
                // "挂断" event. The hang-up is only acted on here, on the next tick, so there is up
                // to one second of delay.
                if (!isPeerHungUp) {
                    voiceTime.setText((String) msg.obj);
                } else {
                    timer.cancel();
                    // Unlike the over-balance branch, a hang-up charges the full current minute.
                    // At 00:02:10 that is 3 * 100 = 300 coins.
                    recordConsume(total_mm * 100, "语音");
                    saveCallRecord(false);
                    if (Integer.parseInt(hh) == 0) {
                        VoiceChatViewActivity.this.sendMessage("#通话时长y#" + mm + ":" + ss);
                    } else {
                        VoiceChatViewActivity.this.sendMessage("#通话时长y#" + hh + ":" + mm + ":" + ss);
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finishCall();
                        }
                    }, 1000);
                }
            }
        }
    };

    /**
     * Posts a consume record of the given amount and type to the server without waiting for the
     * result. Failures and responses are only logged, and the local balance is never changed here.
     */
    private void recordConsume(int coin, String consumeType) {
        String userid = PreferenceUtils.getString(getApplicationContext(), "userid", "");
        OkHttpClient client = new OkHttpClient();
        String url = "https://api.example/chatserver//api/user/consume/record/insert";
        FormBody.Builder requestBuilder = new FormBody.Builder();
        requestBuilder.add("userid", userid);
        requestBuilder.add("consumeAmount", "" + coin);
        requestBuilder.add("consumeType", consumeType);
        RequestBody body = requestBuilder.build();
        Request request = new Request.Builder().url(url).post(body).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("语音聊天：", "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.d("语音聊天：", "result : " + result);
                if (result != null && result.length() > 0) {
                    JsonUtils.isJson(result);
                }
            }
        });
    }


    /**
     * Set from three sources: the RTC offline callback, the hang-up button and a "挂断" event. The
     * next timerHandler tick reads it to end and bill the call.
     */
    private boolean isPeerHungUp = false;


    /**
     * Loaded once from preferences in initData. Later deductions write to the stored preference,
     * not to these fields.
     */
    private int vip = 0, coin = 0;


    /**
     * The RTC engine instance
     */
    private RtcEngine rtcEngine;
    /**
     * Holds at most one stream, the looping ring tone. Several exit paths release it, so it must
     * not be used again after any of them has run.
     */
    private SoundPool soundPool;
    private int ringSoundId;

    /**
     * The peer's user id from the Intent. Its numeric range decides whether messages are sent and
     * channels joined, so it must parse as a number.
     */
    private String friendId = "";

    @BindView(R.id.tips)
    TextView tips;
    @BindView(R.id.tvRefuseText)
    TextView tvRefuseText;
    @BindView(R.id.loading)
    AVLoadingIndicatorView loading;
    @BindView(R.id.ivBigPhoto)
    ImageView ivBigPhoto;
    @BindView(R.id.ivSmallPhoto)
    ImageView ivSmallPhoto;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.voiceAddress)
    TextView voiceAddress;


    /**
     * Created in onCreate before startCall schedules its delayed message. When that message
     * arrives, the activity is released after the simulated connection delay.
     */
    private Handler loadingHandler;

    /**
     * The RTC SDK calls these methods on its own thread, so each one hops to the UI thread before
     * touching activity state.
     */
    private final IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {
        /**
         * Occurs when a remote user's audio stream is muted/unmuted.
         * @param uid ID of the remote user whose audio state changes.
         * @param muted Whether the remote user's audio stream is muted/unmuted.
         */
        @Override
        public void onUserMuteAudio(final int uid, final boolean muted) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onMuteChanged(uid, muted);
                }
            });
        }


        /**
         * Occurs when a user leaves the channel.
         * @param uid ID of the user who left.
         * @param reason Reason why the user goes offline.
         */
        @Override
        public void onUserOffline(int uid, int reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onRemoteAudioState(uid, reason);
                    // Marks the hang-up so the next timer tick ends and bills the call, instead of
                    // ending it right here.
                    isPeerHungUp = true;
                }
            });
        }


    };

    private void onRemoteAudioState(int uid, int state) {
    }

    private void onMuteChanged(int uid, boolean state) {
    }

    /**
     * Asks the server whether the anchor is online before sending a voice call request. If both
     * the online state and the RTM state are up, the request goes over EventBus. If only the
     * online state is up, it goes through the push endpoint. If the anchor is offline, a toast is
     * shown and the screen closes two seconds later.
     */
    private void checkAnchorOnline(final long anchorId, final EventBean bean) {
        OkHttpClient client = new OkHttpClient();
        String url = "https://api.example/chatserver//api/anchor/online/state";
        FormBody.Builder requestBuilder = new FormBody.Builder();
        requestBuilder.add("userid", anchorId + "");
        RequestBody body = requestBuilder.build();
        Request request = new Request.Builder().url(url).post(body).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("语音聊天：", "获取主播的在线状态接口http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                if (result != null && result.length() > 0) {
                    boolean isJson = JsonUtils.isJson(result);
                    if (isJson) {
                        JSONObject jsonObject = JSON.parseObject(result);
                        final int code = jsonObject.getInteger("code");
                        final String rtmState = jsonObject.getString("rtmState");
                        final String onlineState = jsonObject.getString("onlineState");
                        // A non-zero code, a non-JSON body or an empty body leaves the screen as
                        // it is. In that case the countdown keeps running, and no event or push is
                        // sent.
                        if (code == 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (onlineState != null && (onlineState.equals("在线") || onlineState.equals("上线"))) {
                                        if (rtmState != null && rtmState.equals("Y")) {
                                            Log.e("语音聊天：", "对方rtm在线");
                                            EventBus.getDefault().post(bean);
                                        } else {
                                            Log.e("语音聊天：", "对方rtm下线");
                                            pushMessage("" + anchorId, bean);
                                        }
                                    } else {
                                        Toast.makeText(getApplicationContext(), "pengguna ini lagi sibuk atau sudah offline", Toast.LENGTH_SHORT).show();
                                        //两秒后关闭页面
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                finish();
                                            }
                                        }, 2000);
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * The stored user id is used as the RTC uid, so it must be a numeric string that fits in an
     * int, or Integer.parseInt throws.
     */
    private void joinChannel(String channelName) {
        String token = null;
        String userid = PreferenceUtils.getString(getApplicationContext(), "userid", "");
        if (TextUtils.isEmpty(token) || TextUtils.equals(token, "#YOUR ACCESS TOKEN#")) {
            token = null; // default, no token
        }
        rtcEngine.joinChannel(token, channelName, "Extra Optional Data", Integer.parseInt(userid));
    }

    /**
     * Sends the call request through the server push endpoint. It carries the sender fields from
     * the EventBean and the user's stored address as the content. The response is only logged.
     */
    private void pushMessage(final String anchorId, final EventBean bean) {
        OkHttpClient client = new OkHttpClient();
        String url = "https://api.example/chatserver//api/msg/push";
        FormBody.Builder requestBuilder = new FormBody.Builder();
        requestBuilder.add("anchorId", anchorId);
        requestBuilder.add("senderName", bean.getSenderName());
        requestBuilder.add("senderid", bean.getSenderid());
        requestBuilder.add("senderPhoto", bean.getSenderPhoto());
        String address = PreferenceUtils.getString(getApplicationContext(), "address", "");
        requestBuilder.add("content", address);
        requestBuilder.add("type", bean.getType());
        RequestBody body = requestBuilder.build();
        Request request = new Request.Builder().url(url).post(body).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("语音聊天：", "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.e("语音聊天：", "res : " + response.body().string());
            }
        });

    }

    /**
     * Reports the call to the server. For an answered call it sends the minutes as hh * 60 + mm +
     * 1 and a coin amount of 100 per minute. At 01:05:20 that is 66 minutes and 6600 coins. A
     * missed call sends a duration of 0, callType 2 and 0 coins.
     */
    private void saveCallRecord(boolean missedCall) {
        String userid = PreferenceUtils.getString(getApplicationContext(), "userid", "");
        OkHttpClient client = new OkHttpClient();
        String url = "https://api.example/chatserver//api/anchor/call/record/insert";
        FormBody.Builder requestBuilder = new FormBody.Builder();
        int continueTime = 0;
        if (!hh.equals("00")) {
            continueTime = Integer.parseInt(hh) * 60;
        }
        if (!mm.equals("00")) {
            continueTime += Integer.parseInt(mm);
        }
        continueTime += 1;
        int callType = 3;
        // Callers and answered pushes are recorded as callType 1 with friendId as the anchor.
        // Incoming calls are recorded as callType 3 with channelName as the anchor.
        if (isSelfCall || isFromPush) {
            callType = 1;
            requestBuilder.add("anchorUserid", friendId);
        } else {
            requestBuilder.add("anchorUserid", channelName);
        }
        Log.e("语音聊天：", "userid : " + userid + " callTime:" + AppUtils.getCurrentTime() + " continueTime :" + continueTime);
        requestBuilder.add("userid", userid);
        requestBuilder.add("callTime", AppUtils.getCurrentTime());
        requestBuilder.add("type", "语音");
        String coin = "0";
        if (missedCall) {
            requestBuilder.add("continueTime", "0");
            requestBuilder.add("callType", "2");
        } else {
            requestBuilder.add("continueTime", "" + continueTime);
            requestBuilder.add("callType", callType + "");
            coin = continueTime * 100 + "";
        }
        requestBuilder.add("coin", coin);
        RequestBody body = requestBuilder.build();
        Request request = new Request.Builder().url(url).post(body).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("语音聊天：", "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                if (result != null && result.length() > 0) {
                    boolean isJson = JsonUtils.isJson(result);
                    if (isJson) {
                        JSONObject jsonObject = JSON.parseObject(result);
                    }
                }
            }
        });
    }

    /**
     * Records a gift to the anchor, choosing the anchor id by the same role rule as
     * saveCallRecord. The server response is parsed but not used.
     */
    private void recordGift(int giftCoin) {
        String userid = PreferenceUtils.getString(getApplicationContext(), "userid", "");
        OkHttpClient client = new OkHttpClient();
        String url = "https://api.example/chatserver//api/anchor/gift/insert";
        FormBody.Builder requestBuilder = new FormBody.Builder();
        if (isSelfCall || isFromPush) {
            requestBuilder.add("anchorUserid", friendId);
        } else {
            requestBuilder.add("anchorUserid", channelName);
        }
        requestBuilder.add("userid", userid);
        requestBuilder.add("giftType", "语音聊天赠送");
        requestBuilder.add("coin", giftCoin + "");
        requestBuilder.add("callid", "0");
        RequestBody body = requestBuilder.build();
        Request request = new Request.Builder().url(url).post(body).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("语音聊天：", "主播礼物记录插入接口http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                if (result != null && result.length() > 0) {
                    boolean isJson = JsonUtils.isJson(result);
                    if (isJson) {
                        JSONObject jsonObject = JSON.parseObject(result);
                    }
                }
            }
        });
    }

    /**
     * Saves a chat message from the local user to friendId. Gift messages go through here, with no
     * range check on the id.
     */
    private void saveMessage(String content) {
        String userid = PreferenceUtils.getString(getApplicationContext(), "userid", "");
        OkHttpClient client = new OkHttpClient();
        String url = "https://api.example/chatserver//api/message/add";
        FormBody.Builder requestBuilder = new FormBody.Builder();
        requestBuilder.add("userid", userid);
        requestBuilder.add("friendid", friendId);
        requestBuilder.add("content", content);
        RequestBody body = requestBuilder.build();
        Request request = new Request.Builder().url(url).post(body).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("语音聊天：", "保存信息http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.e("语音聊天：", "保存信息result : " + response.body().string());
            }
        });
    }

    /**
     * Posts a call-status message to the chat history. It only posts when friendId is at least
     * 1000000 or at most 1, and otherwise does nothing. friendId must parse as a long, or
     * Long.valueOf throws.
     */
    private void sendMessage(String content) {
        Log.i("2020年10月28日拒绝", "cancleVoice: 2" + content);
        String userid = PreferenceUtils.getString(getApplicationContext(), "userid", "");

        OkHttpClient client = new OkHttpClient();
        String url = "https://api.example/chatserver//api/message/add";
        FormBody.Builder requestBuilder = new FormBody.Builder();
        if (Long.valueOf(friendId) >= 1000000 || Long.valueOf(friendId) <= 1) {
            // The message direction follows the call role. Outgoing and push-answered calls send
            // from the local user to friendId. Incoming calls send from channelName, which holds
            // the caller's id, to the local user.
            if (isSelfCall || isFromPush) {
                requestBuilder.add("userid", userid);
                requestBuilder.add("friendid", friendId);
            } else {
                Log.e("语音聊天：", "channelName : " + channelName);
                requestBuilder.add("userid", channelName);
                requestBuilder.add("friendid", userid);
            }
            requestBuilder.add("content", content);
            RequestBody body = requestBuilder.build();
            Request request = new Request.Builder().url(url).post(body).build();
            Call call = client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e("语音聊天：", "http request error");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Log.e("语音聊天：", "result : " + response.body().string());
                }
            });
        }
    }

    /**
     * Ids below 1000000 just close the screen. Otherwise the action is chosen by the button's
     * current label, which the ring, answer and accept steps set. The match only works while the
     * string resources render as these exact literals.
     */
    private void onCancelClicked() {
        if (Integer.valueOf(friendId) < 1000000) {
            finish();
        } else {
            if (TextUtils.equals("取消", tvRefuseText.getText().toString())) {
                cancelCall();
            } else if (TextUtils.equals("拒绝", tvRefuseText.getText().toString())) {
                refuseCall();
            } else if (TextUtils.equals("挂断", tvRefuseText.getText().toString())) {
                // Does not end the call directly. It only flags the hang-up so the next
                // timerHandler tick can bill and finish.
                hangUpRequested = true;
                isPeerHungUp = true;
            }
        }
    }

    private long startTime;

    /**
     * Start timer.
     */
    private void startTimer() {
        // Uses elapsedRealtime so that changes to the wall clock do not affect the displayed
        // duration.
        startTime = SystemClock.elapsedRealtime();//开始时间
        timer = new Timer("开机计时器");
        // Ticks every second starting immediately, on the Timer's own thread. Each tick recomputes
        // elapsed time from startTime instead of counting ticks, so a late tick does not drift.
        // With 3725000 ms elapsed it sends "01:02:05".
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                //时间差
                long times = SystemClock.elapsedRealtime() - startTime;
                hh = new DecimalFormat("00").format((int) (times / 1000) / 3600);
                mm = new DecimalFormat("00").format((int) (times / 1000) % 3600 / 60);
                ss = new DecimalFormat("00").format((int) (times / 1000) % 60);
                String text = hh + ":" + mm + ":" + ss;
                Message msg = new Message();
                msg.obj = text;
                timerHandler.sendMessage(msg);
            }
        }, 0, 1000);
    }

    /**
     * Finish the call.
     */
    private void finishCall() {
        // Leaves the channel and stops the ring ticker, then closes the screen. It tells the peer
        // about the hang-up only for a user-requested hang-up or a call answered from a push.
        leaveChannel();
        handler.removeCallbacks(tipRunnable);
        if (hangUpRequested || isFromPush) {
            EventBean mEventBean = new EventBean();
            mEventBean.setSenderid(PreferenceUtils.getString(getApplicationContext(), "userid", ""));
            mEventBean.setFriendid(friendId);
            mEventBean.setType("回复挂断");
            EventBus.getDefault().post(mEventBean);
        }
        finish();
    }

    /**
     * Start call.
     */
    private void startCall() {
        // Applies only to calls started from a request. If recording permission is not yet
        // granted, the permission request with code 22 is shown and nothing else happens here.
        if (isBeg && checkPermission(Manifest.permission.RECORD_AUDIO, 22)) {

            ivGift.setVisibility(View.VISIBLE);

            handler.removeCallbacks(tipRunnable);
            joinChannel(channelName);
            loading.setVisibility(AVLoadingIndicatorView.VISIBLE);
            showLoading();

            // nextInt(2) returns 0 or 1, so the loading delay is 2 or 3 seconds before
            // loadingHandler releases the activity.
            int time = new Random().nextInt(2) + 2;

            loadingHandler.sendEmptyMessageDelayed(0, time * 1000);

        }

    }

    /**
     * Init RTC engine and join channel.
     */
    private void initCall() {
        initRtcEngine();

        // Only the caller joins a channel at start, and only when friendId is outside the range
        // from 2 to 999999. The callee joins later, on answer or on the accept event.
        if (isSelfCall && (Long.valueOf(friendId) >= 1000000 || Long.valueOf(friendId) <= 1)) {
            joinChannel(channelName);
        }
    }

    /*
    Init SoundPool.
     */
    private void initSoundPool() {
        // API 21 and later use the builder with music-stream attributes. Older versions use the
        // deprecated constructor with the same single-stream limit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            //传入音频数量
            builder.setMaxStreams(1);
            //AudioAttributes是一个封装音频各种属性的方法
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            //设置音频流的合适属性
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            builder.setAudioAttributes(attrBuilder.build());
            soundPool = builder.build();
        } else {
            //第一个参数是可以支持的声音数量，第二个是声音类型，第三个是声音的品质
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }
    }

    private void initRtcEngine() {
        try {
            // Creation failure is rethrown unchecked, so onCreate crashes instead of running a
            // call screen without an engine.
            rtcEngine = RtcEngine.create(getBaseContext(), getString(R.string.agora_app_id), rtcEventHandler);
            rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_COMMUNICATION);
        } catch (Exception e) {
            Log.e("语音聊天：", Log.getStackTraceString(e));
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n"
                    + Log.getStackTraceString(e));
        }
    }

    private void leaveChannel() {
        // Null-safe, because onDestroy sets rtcEngine to null and a later call must not fail.
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
        }
    }

    /*
    Show coin not enough tips.
     */
    private void showNoMoneyTip() {
        // Shows the low-balance tip only once per screen. Tapping it opens a charge dialog without
        // pausing the call timer.
        if (noMoneyTip.getVisibility() == View.VISIBLE || !noMoneyTipEnabled) {
            return;
        }
        noMoneyTip.setVisibility(View.VISIBLE);
        noMoneyTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chargeDialog = new ChargeChattingDialog(VoiceChatViewActivity.this);
                chargeDialog.show();

            }
        });

    }

    /*
    check permissions, need RECORD_AUDIO
     */
    public boolean checkPermission(String permission, int requestCode) {

        // Returns true only when the permission is already granted. Otherwise it starts an
        // asynchronous request and returns false right away.
        boolean isCheck = false;

        if (ContextCompat.checkSelfPermission(this, permission)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        } else {
            isCheck = true;
        }

        return isCheck;
    }

    /**
     * Rejects an incoming call. The peer is told through EventBus and a chat message only when the
     * call came neither from a push nor from the server. The ring and vibration are always
     * stopped.
     */
    public void refuseCall() {
        Log.i("2020年10月28日拒绝", "cancleVoice: ");
        if (!isFromPush && !isFromServer) {
            EventBean mEventBean = new EventBean();
            mEventBean.setSenderid(PreferenceUtils.getString(getApplicationContext(), "userid", ""));
            mEventBean.setFriendid(channelName);
            mEventBean.setType("回复拒绝");
            EventBus.getDefault().post(mEventBean);

            sendMessage("#拒绝y#");
        }
        handler.removeCallbacks(tipRunnable);
        soundPool.autoPause();//暂停播放
        soundPool.release();//释放内存资源
        ActivityUtils.cancelVibrate(VoiceChatViewActivity.this);
        finish();
    }

    /**
     * Cancels an outgoing call. It records a missed call, posts a "#取消y#" message and a "回复取消"
     * event, then closes the screen one second later.
     */
    public void cancelCall() {

        leaveChannel();
        handler.removeCallbacks(tipRunnable);
        saveCallRecord(true);

        sendMessage("#取消y#");

        EventBean mEventBean = new EventBean();
        mEventBean.setSenderid(PreferenceUtils.getString(getApplicationContext(), "userid", ""));
        mEventBean.setFriendid(friendId);
        mEventBean.setType("回复取消");
        EventBus.getDefault().post(mEventBean);


        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                VoiceChatViewActivity.this.finish();
            }
        }, 1000);

    }

    /**
     * Must run after ButterKnife.bind, because it writes to bound views. It reads the role flags
     * and peer data from the Intent and the balance and VIP level from preferences, then starts
     * the ring sound, photos and tip ticker.
     */
    public void initData() {
        initSoundPool();

        Intent intent = getIntent();

        coin = PreferenceUtils.getInt(getApplicationContext(), "coin", 0);
        vip = PreferenceUtils.getInt(getApplicationContext(), "vip", 0);
        channelName = intent.getStringExtra("channelName");
        friendId = intent.getStringExtra("friendid");
        intent.getStringExtra("peerPhoto");
        intent.getStringExtra("state");
        intent.getBooleanExtra("iszid", false);
        intent.getStringExtra("zid");
        isSelfCall = intent.getBooleanExtra("isSelfCall", false);
        isBeg = intent.getBooleanExtra("isBeg", false);
        isFromPush = intent.getBooleanExtra("isFromPush", false);
        isFromServer = intent.getBooleanExtra("isFromServer", false);

        Log.d("语音聊天：", "isSelfCall : " + isSelfCall);
        name.setText(intent.getStringExtra("name"));

        // The ring setup applies only to normal calls. Requested calls skip both sound and
        // vibration.
        if (!isBeg) {
            if (isSelfCall) {
                tips.setVisibility(View.VISIBLE);
                ringSoundId = soundPool.load(getApplicationContext(), R.raw.call, 1);
            } else {
                ringSoundId = soundPool.load(getApplicationContext(), R.raw.receiver, 1);
                llRefuse.setVisibility(View.VISIBLE);
                llAnswerVoice.setVisibility(View.VISIBLE);
                tvRefuseText.setText(R.string.refuse);
                tips.setText(R.string.invite_voice_chat);

                // Vibrates in the pattern wait 1000 ms, vibrate 1400 ms, and repeats from index 0
                // until cancelled.
                ActivityUtils.vibrate(VoiceChatViewActivity.this, new long[]{1000, 1400}, 0);
            }

            // load is asynchronous, so playback waits for this callback. A status of 0 means
            // success, and a loop count of -1 repeats the tone until the pool is paused or
            // released.
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    if (status == 0) {
                        soundPool.play(ringSoundId, 1, 1, 1, -1, 1);
                    }
                }
            });
        }

        // The blurred full-screen background and the circular avatar load the same photo URL. A
        // failed background load shows transparent.
        Glide.with(this).load(intent.getStringExtra("peerPhoto")).dontAnimate().error(R.color.transparent).bitmapTransform(new BlurTransformation(this)).into(ivBigPhoto);

        Glide.with(this).load(intent.getStringExtra("peerPhoto")).asBitmap().centerCrop().into(new BitmapImageViewTarget(ivSmallPhoto) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                ivSmallPhoto.setImageDrawable(circularBitmapDrawable);
            }
        });
        handler.post(tipRunnable);
    }

    /**
     * Answers the call. A pushed call must pass the VIP and balance checks before it asks the
     * anchor to join and shows the countdown. A normal incoming call must pass the same checks
     * before it accepts, joins the channel and starts billing.
     */
    public void answerCall() {
        if (isFromPush) {
            if (vip == 0) {
                startActivity(new Intent(VoiceChatViewActivity.this, VIPActivity.class));
                return;
            }
            // With under 100 coins, the ring stops and the screen is released without notifying
            // the peer on this path.
            if (coin < 100) {
                soundPool.autoPause();//暂停播放
                soundPool.release();//释放内存资源
                ActivityUtils.cancelVibrate(VoiceChatViewActivity.this);
                handler.removeCallbacks(tipRunnable);
                AppUtils.releaseActivity(VoiceChatViewActivity.this);
                return;
            }

            llAnswerVoice.setVisibility(View.GONE);
            llRefuse.setVisibility(View.GONE);

            tipFrameLayout.setVisibility(View.VISIBLE);
            loadingTips.setText(name.getText() + "还有8秒抵达战场...");
            showLoading();
            handler.post(countdownRunnable);

            soundPool.autoPause();//暂停播放
            soundPool.release();//释放内存资源
            ActivityUtils.cancelVibrate(VoiceChatViewActivity.this);

            // From here on the push-answered call is treated as the caller side, for record types
            // and message direction.
            isSelfCall = true;
            String senderid = PreferenceUtils.getString(getApplicationContext(), "userid", "");
            String senderName = PreferenceUtils.getString(getApplicationContext(), "userName", "");
            String senderPhoto = PreferenceUtils.getString(getApplicationContext(), "photoUrl", "");
            EventBean eventBean = new EventBean();
            eventBean.setSenderid(senderid);
            eventBean.setSenderName(senderName);
            eventBean.setSenderPhoto(senderPhoto);
            eventBean.setType("语音");
            eventBean.setContent("");
            eventBean.setFriendid(friendId);
            checkAnchorOnline(Long.parseLong(friendId), eventBean);

        } else {
            if (vip == 0) {
                Intent intent = new Intent(VoiceChatViewActivity.this, VIPActivity.class);
                intent.putExtra("isOnVideo", true);
                // Uses request code 1, which onActivityResult checks to refuse the call if the VIP
                // screen returns "回去".
                startActivityForResult(intent, 1);
                return;
            }
            // With under 100 coins, the call is refused. The peer is notified unless the call came
            // from the server.
            if (coin < 100) {
                if (!isFromServer) {
                    EventBean mEventBean = new EventBean();
                    mEventBean.setSenderid(PreferenceUtils.getString(getApplicationContext(), "userid", ""));
                    mEventBean.setFriendid(channelName);
                    mEventBean.setType("回复拒绝");
                    EventBus.getDefault().post(mEventBean);
                    sendMessage("#拒绝y#");
                }
                soundPool.autoPause();//暂停播放
                soundPool.release();//释放内存资源
                ActivityUtils.cancelVibrate(VoiceChatViewActivity.this);
                handler.removeCallbacks(tipRunnable);
                AppUtils.releaseActivity(VoiceChatViewActivity.this);

                return;
            }

            EventBean mEventBean = new EventBean();
            mEventBean.setSenderid(PreferenceUtils.getString(getApplicationContext(), "userid", ""));
            mEventBean.setFriendid(channelName);
            // The accept event uses channelName as the peer id, because on the incoming side
            // channelName holds the caller's id.
            mEventBean.setType("回复接收");
            EventBus.getDefault().post(mEventBean);


            soundPool.autoPause();//暂停播放
            soundPool.release();//释放内存资源
            ActivityUtils.cancelVibrate(VoiceChatViewActivity.this);
            //加入通话
            joinChannel(channelName);
            startTimer();

            handler.removeCallbacks(tipRunnable);

            ivGift.setVisibility(View.VISIBLE);
            llRefuse.setVisibility(View.VISIBLE);
            llCloseVoice.setVisibility(View.VISIBLE);
            llAnswerVoice.setVisibility(View.GONE);
            tvRefuseText.setText(R.string.hangUp);
        }
    }

    /**
     * Deducts the gift price from the stored balance without a lower bound. It then records the
     * consume, the gift and the chat message, and posts a "礼物" event to friendId.
     */
    public void showGiftDialog() {

        GiftDialog giftDialog = new GiftDialog(this, new GiftDialog.GiftSelectListener() {
            @Override
            public void onGiftSelected(String content, int coin) {
                final int d = PreferenceUtils.getInt(getApplicationContext(), "coin", 0);
                int money = d - coin;
                PreferenceUtils.putInt(getApplicationContext(), "coin", money);

                recordConsume(coin, "礼物");
                recordGift(coin);
                //赠送记录
                saveMessage(content);

                EventBean eventBean = new EventBean();
                String senderid = PreferenceUtils.getString(getApplicationContext(), "userid", "");
                String senderName = PreferenceUtils.getString(getApplicationContext(), "userName", "");
                String senderPhoto = PreferenceUtils.getString(getApplicationContext(), "photoUrl", "");
                eventBean.setSenderid(senderid);
                eventBean.setSenderName(senderName);
                eventBean.setSenderPhoto(senderPhoto);
                eventBean.setType("礼物");
                eventBean.setContent(content);
                Log.i("2020年11月23日礼物", "handleGift: " + friendId);
                eventBean.setFriendid(friendId);
                EventBus.getDefault().post(eventBean);
                Toast toast = Toast.makeText(VoiceChatViewActivity.this, "赠送成功", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
        giftDialog.show();


    }

    void showLoading() {
        loading.show();
    }

    void hideLoading() {
        loading.hide();
    }

    /**
     * Only request code 1, from answerCall's VIP screen, with result code 101 and the "jump" extra
     * set to "回去" leads to refusing the call. A null data Intent is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (requestCode == 1 && resultCode == 101) {
            String ret = data.getStringExtra("jump");
            if (TextUtils.equals(ret, "回去")) {
                refuseCall();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivScaleVoice:
                // Toggles the selected state and tells the RTC engine to use the speakerphone
                // whenever the button ends up selected.
                if (ivScaleVoice.isSelected()) {
                    ivScaleVoice.setSelected(false);
                    ivScaleVoice.setImageResource(R.drawable.btn_speaker);//设置图片
                } else {
                    ivScaleVoice.setSelected(true);
                    ivScaleVoice.setImageResource(R.drawable.btn_mute);//设置图片
                }
                rtcEngine.setEnableSpeakerphone(ivScaleVoice.isSelected());
                break;
            case R.id.ivCancleVoice:
                onCancelClicked();
                break;
            case R.id.ivGift:
                showGiftDialog();
                break;

            case R.id.ivAnswerVoice:
                answerCall();
                break;
        }
    }

    /**
     * The order matters here. Views must be bound before initData, and loadingHandler must exist
     * before startCall. initData must set friendId and channelName before initCall joins a
     * channel.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_voice_chat_view);
        AppUtils.setupActivity(VoiceChatViewActivity.this);

        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy. voiceReceiver then receives peer events
        // for the whole life of the screen.
        EventBus.getDefault().register(this);

        loadingHandler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                AppUtils.releaseActivity(VoiceChatViewActivity.this);
            }
        };

        initData();
        initCall();
        ivScaleVoice.setOnClickListener(this);
        ivCancleVoice.setOnClickListener(this);
        ivGift.setOnClickListener(this);
        ivAnswerVoice.setOnClickListener(this);


        // Marks a call as in progress in shared app state. onDestroy resets it, along with the
        // stored duration.
        AppConfig.inCall = true;
        AppConfig.callParams.put("duration", 0);

        startCall();

    }

    /**
     * Tears down everything the call may have started: the ring, vibration, channel, engine,
     * tickers, Timer and pending tick messages. This makes any exit path leave no callbacks
     * running.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        AppConfig.inCall = false;
        AppConfig.callParams.put("duration", 0);

        EventBus.getDefault().unregister(this);

        soundPool.autoPause();//暂停播放
        soundPool.release();//释放内存资源
        ActivityUtils.cancelVibrate(VoiceChatViewActivity.this);


        // With no engine, the "#取消y#" cancel message is sent instead of leaving the channel.
        if (rtcEngine == null) {
            sendMessage("#取消y#");
        } else {
            leaveChannel();
        }

        // Destroys the engine singleton, so a new call screen must create it again through
        // initRtcEngine.
        RtcEngine.destroy();
        rtcEngine = null;

        if (isFromPush) {
            handler.removeCallbacks(countdownRunnable);
        }
        handler.removeCallbacks(tipRunnable);
        if (timer != null) {
            timer.cancel();
        }
        // Drops tick messages still queued, so timerHandler does not bill or finish after
        // destruction.
        timerHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Handles peer signals on the main thread. "拒绝" and "取消" send a chat notice and close, "忙碌"
     * toasts and closes, "接收" starts the connected call, and "挂断" only flags the hang-up. Events
     * this class posts itself use other type strings, so they reach the final else and are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void voiceReceiver(EventBean event) {

        if ("拒绝".equals(event.getType())) {
            Log.e("语音聊天：", "对方已拒绝");
            sendMessage("#拒绝y#");
            handler.removeCallbacks(tipRunnable);
            if (isFromPush) {
                handler.removeCallbacks(countdownRunnable);
            }

            finish();
        } else if ("接收".equals(event.getType())) {
            Log.e("语音聊天：", "对方已接收");
            if (isFromPush) {
                hideLoading();
                tipFrameLayout.setVisibility(View.GONE);
                handler.removeCallbacks(countdownRunnable);
            }
            // Switches the bottom button to hang-up, so onCancelClicked treats the next tap as a
            // hang-up.
            llRefuse.setVisibility(View.VISIBLE);
            llCloseVoice.setVisibility(View.VISIBLE);
            tvRefuseText.setText(R.string.hangUp);


            voiceTime.setVisibility(View.VISIBLE);
            ivGift.setVisibility(View.VISIBLE);
            tips.setVisibility(View.GONE);
            soundPool.autoPause();//暂停播放
            soundPool.release();//释放内存资源

            // Billing starts when the peer accepts. The first tick already deducts minute one from
            // the stored balance.
            startTimer();
            handler.removeCallbacks(tipRunnable);

            // Only ids outside the range from 2 to 999999 join a channel, named after the local
            // user id.
            if (Long.valueOf(friendId) < 1000000 && Long.valueOf(friendId) > 1) {

            } else {


                String userid = PreferenceUtils.getString(getApplicationContext(), "userid", "");
                joinChannel(userid);
            }
            return;
        } else if ("挂断".equals(event.getType())) {
            Log.e("语音聊天：", "开始挂断");
            isPeerHungUp = true;
            return;

        } else if ("取消".equals(event.getType())) {
            Log.e("语音聊天：", "对方取消");
            soundPool.autoPause();//暂停播放
            soundPool.release();//释放内存资源
            sendMessage("#取消y#");
            leaveChannel();
            handler.removeCallbacks(tipRunnable);
        } else if ("忙碌".equals(event.getType())) {
            Log.e("语音聊天：", "对方忙碌");
            handler.removeCallbacks(tipRunnable);
            Toast.makeText(VoiceChatViewActivity.this, "对方忙碌", Toast.LENGTH_LONG).show();

        } else {
            return;
        }
        // Reached only by the "拒绝", "取消" and "忙碌" branches, because the others return early.
        finish();


    }
}
