/*
 * Static helpers used across screens. The several id getters all return the "userid" preference.
 * sendChatMessage records every message on the server through post. For a partner whose numeric id
 * is in the virtual range it then appends to ChatCacheWriter; for an own message to a real user it
 * calls deliver, which asks the server for the peer's RTM state and sends over RTM or as a push.
 * The other groups wrap TimeUtils for dates, build option lists from fixed arrays, and pass screen
 * setup to ScreenshotUtils.
 */
package com.zenberio.chat.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.zenberio.chat.R;
import com.zenberio.chat.config.AppConfig;
import com.zenberio.chat.model.entity.MessageBean;
import com.zenberio.chat.model.send.SendMessageBean;
import com.zenberio.chat.ui.activity.CoinActivity;
import com.zenberio.chat.ui.app.ChatApplication;
import com.zenberio.chat.ui.dialog.CustomViewDialog;
import com.zenberio.chat.ui.entity.message.MsgRuleRecord;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmMessage;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * App-wide helpers: the user's ids, sending chat messages, dates, option lists, toasts, images
 * and screen setup.
 */
public class AppUtils {

    private static final String TAG = "AppUtils";
    /**
     * Every post path is appended to this base.
     */
    private static final String API = "https://www.server.example/chatserver//api/";
    /**
     * One generator is shared by randomInt, getForMoney and randomPayMode.
     */
    private static final Random RANDOM = new Random();

    /** Date types by code (ChatPeopleEntity.type, 0..11). */
    private static final String[] TYPE_NAMES = {"Nonton film", "Jalan-jalan", "Makan di restoran",
            "Makan sate", "Wisata kuliner", "Karaoke", "Olahraga", "Ke bar", "Minum-minum", "Liburan",
            "Spa", "Ngopi"};
    /** The codes the type list offers, in the order of the list's icons (index 0..9). */
    private static final int[] LISTED_TYPES = {0, 2, 3, 1, 5, 6, 7, 9, 10, 11};
    private static final String[] PAYMENTS = {"Patungan", "Saya yang traktir", "Kamu yang traktir"};
    private static final String[] NAMES = {"Ayu", "Bunga", "Citra", "Dewi", "Eka", "Fitri", "Indah",
            "Lestari", "Maya", "Putri", "Rina", "Sari"};
    private static final String[] PHOTO_URLS = {
            "https://avatars.example/initAvatar_20201028183013630.jpg",
            "https://avatars.example/initAvatar_20201028183014461.jpg",
            "https://avatars.example/initAvatar_20201028183014601.jpg",
            "https://avatars.example/initAvatar_20201028183015272.jpg",
            "https://avatars.example/initAvatar_20201028183015608.jpg",
            "https://avatars.example/initAvatar_20201028183015819.jpg"};
    private static final String[] CALL_TIPS = {"Sedang menghubungkan, harap tunggu...",
            "Pihak lain akan segera menjawab", "Jaga kesopanan selama panggilan",
            "Dilarang membagikan konten yang tidak pantas"};

    // ---- ids ----

    /** The logged-in user's id (the "userid" preference), "" before the first login. */
    public static String getUserId(Context context) {
        return PreferenceUtils.getString(context, "userid", "");
    }

    public static String getChatId(Context context) {
        return getUserId(context);
    }

    public static String getClientId(Context context) {
        return getUserId(context);
    }

    public static String getCurrentUser(Context context) {
        return getUserId(context);
    }

    /** This device's id: the one the application found at start, else Android's id. */
    public static String getDeviceId(Context context) {
        // AppConfig.deviceId wins whenever it is set. Otherwise ANDROID_ID is read again on each
        // call.
        return AppConfig.deviceId != null ? AppConfig.deviceId : DeviceUtils.getDeviceId(context);
    }

    // ---- chat messages ----

    /**
     * Sends a chat message from senderId to friendId and keeps it in the conversation. fromSelf is
     * true when this user is the sender; false for a message this user receives (e.g. from the
     * system account "1"). Like MessageActivity: the message is recorded on the server
     * (/api/message/add), for a virtual anchor (1 &lt; id &lt; 1000000) as a MsgRuleRecord JSON and
     * added to the locally kept conversation that MessageActivity shows for them; an own message to a
     * real user goes to them over RTM when they are online, else as a push (/api/msg/push).
     */
    public static void sendChatMessage(Context context, String text, String friendId, String senderId, boolean fromSelf) {
        // The partner is the other side of the conversation: the receiver when this user sends,
        // the sender when this user receives. For example, when system account "1" writes to this
        // user, fromSelf is false and partner is "1". isVirtualAnchor rejects "1", so only the
        // server record is made.
        String partner = fromSelf ? friendId : senderId;
        boolean virtual = isVirtualAnchor(partner);
        // For a virtual partner the text is wrapped as MsgRuleRecord JSON of kind "word". The same
        // string goes to both the server and the local cache.
        String content = virtual ? JSON.toJSONString(new MsgRuleRecord(text, "word")) : text;
        // With a null callback, post only logs the reply. The server record is queued first and
        // does not depend on the cache write or delivery that follows.
        post("message/add", new FormBody.Builder().add("userid", senderId).add("friendid", friendId)
                .add("content", content), null);
        // A message received from a real user (fromSelf false, partner not virtual) gets only the
        // server record; nothing is cached or delivered.
        if (virtual) {
            ChatCacheWriter.append(partner, new MessageBean(senderId, content, fromSelf, TimeUtils.getCurrentTime()));
        } else if (fromSelf) {
            deliver(context, text, friendId, senderId);
        }
    }

    public static void sendMessage(Context context, String text, String friendId, String senderId, boolean fromSelf) {
        sendChatMessage(context, text, friendId, senderId, fromSelf);
    }

    public static void addChatMessage(Context context, String text, String friendId, String senderId, boolean fromSelf) {
        sendChatMessage(context, text, friendId, senderId, fromSelf);
    }

    public static void sendToUser(Context context, String text, String friendId, String senderId, boolean fromSelf) {
        sendChatMessage(context, text, friendId, senderId, fromSelf);
    }

    public static void sendPushMessage(Context context, String text, String friendId, String senderId, boolean fromSelf) {
        sendChatMessage(context, text, friendId, senderId, fromSelf);
    }

    private static boolean isVirtualAnchor(String id) {
        try {
            long value = Long.parseLong(id);
            // Both bounds are exclusive, so "2" and "999999" are virtual while "1" and "1000000"
            // are not. Ids that do not parse as a long count as real users.
            return value > 1L && value < 1000000L;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** As MessageActivity.sendTextViaRtm: RTM when the peer is online, else a push. */
    private static void deliver(final Context context, final String text, final String friendId, final String senderId) {
        // The state query runs on OkHttp's background thread. The RTM send or the push happens
        // inside its response callback, so the order is always the query first, then exactly one
        // of the two sends.
        post("anchor/rtm/state", new FormBody.Builder().add("userid", friendId), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once. A reply that is not JSON, or one with a nonzero code,
                // drops the message with neither RTM nor push sent.
                String res = response.body().string();
                if (!JsonUtils.isJson(res)) {
                    return;
                }
                JSONObject reply = JSON.parseObject(res);
                if (reply.getIntValue("code") != 0) {
                    return;
                }
                String name = PreferenceUtils.getString(context, "userName", "");
                String photo = PreferenceUtils.getString(context, "photoUrl", "");
                // Only the exact value "Y" counts as online; any other or missing rtmState falls
                // through to the push.
                if ("Y".equals(reply.getString("rtmState"))) {
                    SendMessageBean bean = new SendMessageBean();
                    bean.setContent(text);
                    bean.setSenderid(senderId);
                    bean.setSenderPhoto(photo);
                    // The push below is posted with this same type value, so both routes tag the
                    // message alike.
                    bean.setType("文字");
                    bean.setSenderName(name);
                    RtmClient rtmClient = ChatApplication.getInstance().getDelegate().getRtmClient();
                    RtmMessage message = rtmClient.createMessage();
                    message.setText(JSON.toJSONString(bean));
                    // Both callbacks are empty, so a failed RTM send is neither retried nor turned
                    // into a push.
                    rtmClient.sendMessageToPeer(friendId, message, new ResultCallback<Void>() {
                        @Override
                        public void onSuccess(Void responseInfo) {
                        }

                        @Override
                        public void onFailure(ErrorInfo errorInfo) {
                        }
                    });
                } else {
                    // The push carries the anchor id, the sender id, and the sender name and photo
                    // from preferences. It is posted without a callback, so only the log shows its
                    // result.
                    post("msg/push", new FormBody.Builder().add("anchorId", friendId).add("senderName", name)
                            .add("senderid", senderId).add("senderPhoto", photo)
                            .add("content", PreferenceUtils.getString(context, "address", ""))
                            .add("type", "文字"), null);
                }
            }
        });
    }

    private static void post(String path, FormBody.Builder form, Callback callback) {
        Request request = new Request.Builder().url(API + path).post(form.build()).build();
        // A new client is built for each request, and enqueue returns at once without blocking the
        // caller. Without a callback, the default one logs the failure or the response body.
        new OkHttpClient().newCall(request).enqueue(callback != null ? callback : new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d(TAG, "result : " + response.body().string());
            }
        });
    }

    // ---- time and dates ("yyyy-MM-dd HH:mm:ss", days "yyyy-MM-dd") ----

    public static String getCurrentTime() {
        return TimeUtils.getCurrentTime();
    }

    public static String getCurrentDate() {
        return TimeUtils.getDateAfterDays(0);
    }

    public static String today() {
        return getCurrentDate();
    }

    public static String getDateAfter(int days) {
        return TimeUtils.getDateAfterDays(days);
    }

    /** Whole days from the first date to the second; 0 when either cannot be read. */
    public static long getDaysBetween(String from, String to) {
        java.util.Date start = TimeUtils.parse(from);
        java.util.Date end = TimeUtils.parse(to);
        if (start == null || end == null) {
            return 0;
        }
        // Integer division truncates toward zero. For example, times 36 hours apart give 1, and 36
        // hours in the other direction give -1.
        return (end.getTime() - start.getTime()) / (24 * 60 * 60 * 1000L);
    }

    public static long daysBetween(String from, String to) {
        return getDaysBetween(from, to);
    }

    /** 1, 0 or -1 as the first date text is after, equal to or before the second (they sort as text). */
    public static int compareDate(String date, String other) {
        // This compares the texts, which matches date order only when both use the same
        // zero-padded format. Only the sign is returned.
        return Integer.signum(date.compareTo(other));
    }

    // ---- random picks and option lists ----

    /** A random int from min (inclusive) to max (exclusive). */
    public static int randomInt(int min, int max) {
        // max must be greater than min, or nextInt throws IllegalArgumentException. For example,
        // randomInt(3, 5) gives 3 or 4.
        return min + RANDOM.nextInt(max - min);
    }

    public static String[] getNames() {
        // This returns the shared array itself, so a caller's change shows up for every later
        // caller; getPhotoUrls and getCallTips do the same.
        return NAMES;
    }

    public static String[] getPhotoUrls() {
        return PHOTO_URLS;
    }

    public static String[] getCallTips() {
        return CALL_TIPS;
    }

    /** The date types a user can pick, in the order of their icons. */
    public static List<String> getTypeList() {
        List<String> list = new ArrayList<>();
        for (int code : LISTED_TYPES) {
            // Each entry is looked up by code, so list position and code differ. For example,
            // TYPE_NAMES[2] sits at position 1, so getTypeIndex returns 1 for it while getTypeCode
            // returns 2.
            list.add(TYPE_NAMES[code]);
        }
        return list;
    }

    /** The position of the type in {@link #getTypeList()}, or -1. */
    public static int getTypeIndex(String name) {
        return getTypeList().indexOf(name);
    }

    /** The code of the named type (ChatPeopleEntity.type), or -1. */
    public static int getTypeCode(String name) {
        return Arrays.asList(TYPE_NAMES).indexOf(name);
    }

    public static String getTypeName(int code) {
        // Codes outside 0..11 return "" instead of throwing.
        return code >= 0 && code < TYPE_NAMES.length ? TYPE_NAMES[code] : "";
    }

    /** Today (marked "Sekarang"), the next six days, and "valid for seven days". */
    public static List<String> getDateOptions() {
        List<String> list = new ArrayList<>();
        // Today's entry carries the suffix, so it differs from the plain text of getCurrentDate.
        list.add(getCurrentDate() + " （Sekarang）");
        // Days 1 to 6 follow today, giving seven dates; the seven-day option comes last, for eight
        // entries in all.
        for (int day = 1; day < 7; day++) {
            list.add(getDateAfter(day));
        }
        list.add("Berlaku selama tujuh hari");
        return list;
    }

    public static List<String> getTimeOptions() {
        // Arrays.asList gives a fixed-size list, so add or remove throws
        // UnsupportedOperationException. The list from getPaymentOptions is also backed by
        // PAYMENTS, so set writes through to the array.
        return Arrays.asList("Waktu senggang", "Pagi", "Siang", "Sore", "Malam");
    }

    /** Who pays for the date. */
    public static List<String> getPaymentOptions() {
        return Arrays.asList(PAYMENTS);
    }

    /** A random payment choice for a generated date. */
    public static String getForMoney() {
        // Each of the three choices is equally likely.
        return PAYMENTS[RANDOM.nextInt(PAYMENTS.length)];
    }

    public static String randomPayMode() {
        return getForMoney();
    }

    /** Splitting the bill, the choice shown when a date has none stored. */
    public static String getDefaultSplitMode() {
        return PAYMENTS[0];
    }

    // ---- UI ----

    public static void showToast(Context context, String text) {
        ToastUtils.showToast(context, text);
    }

    /** Dims (alpha &lt; 1) or restores (1) the screen behind a popup. */
    public static void setBackgroundAlpha(float alpha, Context context) {
        // The cast requires an Activity context and throws ClassCastException otherwise. The alpha
        // applies to the whole window.
        Activity activity = (Activity) context;
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    /** A round avatar. */
    public static void loadAvatar(final ImageView imageView, final Context context, String url) {
        // asBitmap makes setResource receive a Bitmap. The override swaps it for a circular
        // drawable before it is displayed.
        Glide.with(context).load(url).asBitmap().centerCrop().into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                drawable.setCircular(true);
                imageView.setImageDrawable(drawable);
            }
        });
    }

    public static void loadImage(ImageView imageView, Context context, String url) {
        ImageLoader.load(context, url, imageView);
    }

    public static void loadPhoto(ImageView imageView, Context context, String url) {
        ImageLoader.load(context, url, imageView);
    }

    /** Screen setup: protects the screen from capture, as the settings screens do. */
    public static void setupActivity(Activity activity) {
        // init, initActivity, initAppUser, setupApp and applyStatusBarStyle all just call this
        // method.
        ScreenshotUtils.setup(activity);
    }

    public static void init(Activity activity) {
        setupActivity(activity);
    }

    public static void initActivity(Activity activity) {
        setupActivity(activity);
    }

    public static void initAppUser(Activity activity) {
        setupActivity(activity);
    }

    public static void setupApp(Activity activity) {
        setupActivity(activity);
    }

    public static void applyStatusBarStyle(Activity activity) {
        setupActivity(activity);
    }

    /**
     * Ends a voice call screen for want of coins, as the video call screen does: a prompt whose
     * "ok" opens CoinActivity; either button closes the call screen.
     */
    public static void releaseActivity(final Activity activity) {
        // The view is inflated without a parent; the dialog supplies its window.
        View content = activity.getLayoutInflater().inflate(R.layout.dialog_charge_select_tip, null);
        final CustomViewDialog dialog = new CustomViewDialog(activity, content, R.style.DialogTheme);
        // Outside taps do nothing, so only the two buttons close the prompt.
        dialog.setCanceledOnTouchOutside(false);
        content.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The coin screen is started before this one finishes, and the dialog is dismissed
                // before finish so it is not left on a finishing activity.
                activity.startActivity(new Intent(activity, CoinActivity.class));
                dialog.dismiss();
                activity.finish();
            }
        });
        content.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                activity.finish();
            }
        });
        dialog.show();
    }
}
