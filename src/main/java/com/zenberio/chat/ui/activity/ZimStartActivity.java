/*
 * Runs the app's launch screen and decides where the user goes next. onCreate shows a random
 * blurred background and reports device activation once. It then chains loadSettings,
 * fetchSettings and navigateNext, and navigateNext chooses between the privacy and location
 * dialogs, permission requests and automatic login. Server settings are copied into preferences,
 * and flags such as "permission.use", "isChangeFirsStart", "is_reject_1" and "userid" steer every
 * later branch. Network callbacks end by posting a code to the handler, which opens login
 * selection (1), home (2) or registration (4), or shows a connection toast (3). Permission answers
 * arrive in onRequestPermissionsResult, which leads into loginUser and the date service.
 */
package com.zenberio.chat.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.caimuhao.rxpicker.RxPicker;
import com.zenberio.chat.R;
import com.zenberio.chat.config.AppConfig;
import com.zenberio.chat.config.ChannelConfig;
import com.zenberio.chat.model.entity.UserBean;
import com.zenberio.chat.ui.app.ChatApplication;
import com.zenberio.chat.ui.entity.ZimJumpEntity;
import com.zenberio.chat.ui.entity.SettingEntity;
import com.zenberio.chat.ui.service.MyDateService;
import com.zenberio.chat.ui.service.MyFirstService;
import com.zenberio.chat.ui.weight.FloatWindowManager;
import com.zenberio.chat.utils.DeviceUtils;
import com.zenberio.chat.utils.JsonUtils;
import com.zenberio.chat.utils.MobileDataUtils;
import com.zenberio.chat.utils.PreferenceUtils;
import com.zenberio.chat.utils.PickerImageLoader;
import com.zenberio.chat.utils.ScreenshotUtils;
import com.zenberio.chat.utils.callback.OnFinishListener;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import jp.wasabeef.glide.transformations.BlurTransformation;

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
 * Every permission request in this activity uses request code 1000, so onRequestPermissionsResult
 * only acts on that code.
 */
public class ZimStartActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    private static final String TAG = ZimStartActivity.class.getName();
    /**
     * Assigned only in onCreate, when a returning user starts with location services switched off.
     */
    private TextView locationYesView;

    /**
     * Assigned only in showPrivacyDialog. The button in showLocationDialog also hides this view,
     * which works because the location dialog is only reached from the privacy dialog's yes
     * button.
     */
    private RelativeLayout permissionDialog;
    /**
     * Found in onCreate right after setContentView, so it is available to showLocationDialog and
     * to the early location prompt.
     */
    private RelativeLayout locationDialog;

    private ImageView startImage;
    /**
     * Both settings callbacks replace this list on an OkHttp worker thread, then copy each
     * key/value pair into preferences.
     */
    private List<SettingEntity.DataBean> settings = new ArrayList<>();

    /**
     * The no-argument Handler binds to the looper of the thread that creates it. The activity is
     * constructed on the main thread, so messages posted from network callbacks run on the UI
     * thread. Codes 1, 2 and 4 start the next screen and finish this one; code 3 only shows a
     * toast and leaves the launch screen up.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent intent;
            switch (msg.what) {
                case 1:
                    intent = new Intent(ZimStartActivity.this, LoginSelectActivity.class);
                    startActivity(intent);
                    ZimStartActivity.this.finish();
                    break;
                case 2:

                    intent = new Intent(ZimStartActivity.this, HomeActivity.class);
                    startActivity(intent);
                    ZimStartActivity.this.finish();
                    break;
                case 3:
                    Toast.makeText(ZimStartActivity.this, "服务器连接异常", Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    intent = new Intent(ZimStartActivity.this, BoyRegisterActivity.class);
                    startActivity(intent);
                    ZimStartActivity.this.finish();
                    break;
            }

        }
    };

    /**
     * Returns the versionName of this app's own package, or "" when the lookup throws
     * NameNotFoundException. The result is sent as the "version" form field and stored in
     * AppConfig.version.
     */
    private static String getVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager packageManager = context.getApplicationContext()
                    .getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            return versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("", e.getMessage());
        }
        return versionName;
    }


    /**
     * Posts the channel and app version to the settings endpoint, with the stored "loginToken" in
     * the UTOKEN header. The listener is called both on failure and after any response, so
     * onCreate's continuation always runs, even with no network. OkHttp calls it on its own
     * callback thread, not the main thread.
     */
    private void loadSettings(final OnFinishListener listener) {
        OkHttpClient mOkHttpClient = new OkHttpClient();
        String url = "https://api.example/chatserver//api/sys/setting/list";
        FormBody.Builder builder = new FormBody.Builder();

        builder.add("channel", "vivo");
        builder.add("version", getVersionName(this));
        FormBody body = builder.build();

        Request request = new Request.Builder().header("UTOKEN", PreferenceUtils.get(ChatApplication.getInstance(), "loginToken", "")).url(url).post(body).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFinish();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                Log.e(TAG, "result-Settring2:" + res);
                // Preferences change only when the body is non-empty, parses as JSON and has a
                // "data" field; in every other case the stored settings stay as they were.
                if (res != null && res.length() > 0) {
                    if (JsonUtils.isJson(res)) {
                        JSONObject jsonres = JSON.parseObject(res);
                        if (jsonres.getString("data") != null) {
                            settings = JSON.parseArray(jsonres.getString("data"), SettingEntity.DataBean.class);
                            for (int i = 0; i < settings.size(); i++) {
                                // Each setting's key becomes a preference key. This is how the
                                // server sets flags such as "permission.use" and
                                // "screenshot.show", which the rest of this class reads.
                                PreferenceUtils.put(ChatApplication.getInstance(), settings.get(i).getKeys(), settings.get(i).getValues());
                            }
                        }
                    }
                }
                listener.onFinish();
            }
        });
    }

    /**
     * When "permission.use" is "on" (also the default when absent), this shows the system dialog
     * for the whole array. Otherwise, on the first pass with no stored userid, it jumps straight
     * to login selection and clears "is_reject_1", so the next pass logs in and starts the date
     * service. Here "is_reject_1" defaults to true, unlike the false default read elsewhere.
     */
    private void checkPermissions(String[] permissions) {
        if (PreferenceUtils.get(ChatApplication.getInstance(), "permission.use", "on").equals("on")) {
            ActivityCompat.requestPermissions(this, permissions, 1000);
        }else {
            boolean isReject1 = PreferenceUtils.get(ChatApplication.getInstance(), "is_reject_1", true);
            boolean loggedOut = PreferenceUtils.get(ChatApplication.getInstance(), "userid", "").equals("");
            if (isReject1 && loggedOut){
                handler.sendEmptyMessageDelayed(1, 0);
                PreferenceUtils.put(ChatApplication.getInstance(), "is_reject_1", false);
            }else {
                 loginUser(false);
                 startDateService();
            }
        }
    }

    /**
     * With no stored userid, this sends the user to login selection after one second. Otherwise it
     * posts the userid to the login endpoint. The response's "code" and "switch" fields pick the
     * route: code 0 stores the profile and goes home. A network failure only shows a toast and
     * posts no navigation message.
     */
    private void loginUser(final boolean isShowLogo) {
        final String userId = PreferenceUtils.get(ChatApplication.getInstance(), "userid", "");
        if (userId.equals("")) {
            handler.sendEmptyMessageDelayed(1, 1000);
        } else {
            OkHttpClient mOkHttpClient = new OkHttpClient();
            String url = "https://api.example/chatserver//api/user/login";

            FormBody.Builder builder = new FormBody.Builder();
            builder.add("userid", userId);

            FormBody body = builder.build();
            Request request = new Request.Builder().header("UTOKEN", PreferenceUtils.get(ChatApplication.getInstance(), "loginToken", "")).url(url).post(body).build();
            mOkHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // showToast moves the toast onto the UI thread, because this callback runs on
                    // an OkHttp thread.
                    showToast("请连接网络！");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String res = response.body().string();
                    if (res != null && res.length() > 0) {
                        if (JsonUtils.isJson(res)) {
                            JSONObject jsonres = JSON.parseObject(res);
                            Log.d(TAG, "res code : " + jsonres.getString("code"));
                            // A code of 1 carries a "switch" value. It is stored in preferences,
                            // and the next screen, registration or login selection, opens after
                            // two seconds.
                            if ((jsonres.getInteger("code") == 1)  && jsonres.getString("switch").equals("关")) {
                                PreferenceUtils.put(getApplicationContext(), "switch", "关");
                                handler.sendEmptyMessageDelayed(4, 2000);
                            }
                            if ((jsonres.getInteger("code") == 1)  && jsonres.getString("switch").equals("开")) {
                                PreferenceUtils.put(getApplicationContext(), "switch", "开");
                                handler.sendEmptyMessageDelayed(1, 2000);
                                // Returning here keeps the later code check from also posting
                                // message 3 for this response.
                                return;
                            }
                            if (jsonres.getInteger("code") == 0) {
                                UserBean userBean = JSON.parseObject(jsonres.getString("data"), UserBean.class);
                                // userid and create time are stored as strings through
                                // concatenation. The other profile fields keep the types their
                                // getters return; "vip" is read back as an int in navigateNext to
                                // choose the startup path.
                                PreferenceUtils.put(getApplicationContext(), "userid", "" + userBean.getUserid());
                                PreferenceUtils.put(getApplicationContext(), "usercreatetime", "" + userBean.getCreateTime());
                                PreferenceUtils.put(getApplicationContext(), "photoUrl", userBean.getPhoto());
                                PreferenceUtils.put(getApplicationContext(), "userName", userBean.getNickName());
                                PreferenceUtils.put(getApplicationContext(), "coin", userBean.getCoin());
                                PreferenceUtils.put(getApplicationContext(), "vip", userBean.getVip());
                                PreferenceUtils.put(getApplicationContext(), "address", userBean.getAddress());
                                // "isNeedPush" is only ever set to "YES" here, when the balance is
                                // positive. A zero or negative balance leaves any earlier value in
                                // place.
                                if (userBean.getCoin() > 0) {
                                    PreferenceUtils.put(getApplicationContext(), "isNeedPush", "YES");
                                }
                                // isShowLogo shortens the wait before home from 1500 ms to 500 ms.
                                // Callers pass true for returning users and EventBus jumps, and
                                // false after permission results.
                                if (isShowLogo) {
                                    handler.sendEmptyMessageDelayed(2, 500);
                                } else {
                                    handler.sendEmptyMessageDelayed(2, 1500);
                                }

                            } else {
                                handler.sendEmptyMessageDelayed(3, 0);
                            }
                        } else {
                            handler.sendEmptyMessageDelayed(3, 0);
                        }
                    } else {
                        handler.sendEmptyMessageDelayed(3, 0);
                    }
                }
            });
        }
    }
    /**
     * True when either the network or the GPS provider is enabled. For example, GPS off with
     * network location on still counts as enabled; only both off gives false.
     */
    public static final boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);
        boolean networkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean gpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        return networkProvider || gpsProvider;
    }
    public static final void showGpsRequiredToast(Context context) {
        String msg = "为确保此软件的正常使用请打开GPS,重新启动";
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.show();
    }
    /**
     * The permission request is asynchronous, so the SDKs start before the user answers the system
     * dialog. Setting "isChangeFirsStart" is what makes later launches skip the privacy dialog in
     * onCreate and navigateNext.
     */
    private void finishInit(boolean loginBoy) {
        requestBasePermissions();
        PreferenceUtils.put(ChatApplication.getInstance(), "isChangeFirsStart", true);

        initSdks();//初始化第三方sdk
    }
    /**
     * Reuses the location overlay found in onCreate. Its agree button hides both overlays and
     * continues to permission requests and SDK setup through finishInit.
     */
    private void showLocationDialog(final boolean loginBoy) {
        locationDialog.setVisibility(View.VISIBLE);
        //第一个文本框
        TextView contentView = findViewById(R.id.dialog_location_tv);
        TextView agreeView = findViewById(R.id.dialog_location_yes);

        // Html.fromHtml renders the font tags, so the two key phrases show in the accent color.
        contentView.setText(Html.fromHtml("本产品是基于地理位置的附近交友软件,请务必<font color='#ff7058'>允许</font>app获取<font color='#ff7058'>地理位置</font>,否则多数功能将无法使用"));
        agreeView.setOnClickListener(view -> {
            permissionDialog.setVisibility(View.GONE);
            locationDialog.setVisibility(View.GONE);
            finishInit(loginBoy);
        });
    }
    /**
     * Builds the consent text with the user-agreement and privacy-policy titles each mentioned
     * twice. All four mentions become links that open the matching page through ACTION_VIEW. Yes
     * goes on to the location dialog when "permission.use" is "on", or straight to finishInit
     * otherwise. No exits the whole app.
     */
    private void showPrivacyDialog(final boolean loginBoy) {
        permissionDialog = findViewById(R.id.dialog_permission);
        permissionDialog.setVisibility(View.VISIBLE);
        //第一个文本框
        TextView contentView = findViewById(R.id.dialog_tv);
        TextView noView = findViewById(R.id.dialog_no);
        TextView yesView = findViewById(R.id.dialog_yes);

        //文本加颜色
        String content = "欢迎登陆！\n" +
                "重视与保障您的个人隐私，我们依据最新的监管要求更新了《用户协议》和《隐私政策》，特向您说明如下：" +
                "\n" +
                "1、未经您的同意，我们不会从第三方获取、共享或向其提供您的信息" +
                "\n" +
                "2、为了更好的提升体验我们将会经由您的授权同意后使用文件存储功能以保存您的聊天记录和头像等字符" +
                "\n" +
                "3、您可以查询、更正、删除您的个人信息，我们也提供账户注销的渠道" +
                "\n" +
                "我们非常重视你的个人信息保护。关于个人信息收集和使用的详细信息，您可以点击《用户协议》和《隐私政策》进行了解。";

        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(content);

        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#32c5f3"));
        //设置文字点击事件
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://api.example/public/bdjy/protocol.html"));
                startActivity(intent);
            }
        };
        // Each bracketed title is six characters: the opening bracket, four characters and the
        // closing bracket. If indexOf returns 40, the span covers 40 up to 46, with 46 excluded.
        // Positions are looked up at runtime, so the text can be edited as long as both titles
        // stay in it.
        int start1 = content.indexOf("《用户协议》");
        int end1 = start1 + 6;
        style.setSpan(clickableSpan1, start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置文字颜色
        style.setSpan(span, start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //交给textview处理
        contentView.setText(style);
        //开始响应点击事件
        contentView.setMovementMethod(LinkMovementMethod.getInstance());

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://api.example/public/bdjy/privacy.html"));
                startActivity(intent);
            }
        };
        int start2 = content.indexOf("《隐私政策》");
        int end2 = start2 + 6;
        style.setSpan(clickableSpan2, start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(span, start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //交给textview处理
        contentView.setText(style);
        //开始响应点击事件
        contentView.setMovementMethod(LinkMovementMethod.getInstance());

        ClickableSpan clickableSpan3 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://api.example/public/bdjy/protocol.html"));
                startActivity(intent);
            }
        };
        // lastIndexOf finds the second mention of the same title near the end. indexOf has already
        // covered the first mention, so each title gets two separate link ranges.
        int start3 = content.lastIndexOf("《用户协议》");
        int end3 = start3 + 6;
        style.setSpan(clickableSpan3, start3, end3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(span, start3, end3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //交给textview处理
        contentView.setText(style);
        //开始响应点击事件
        contentView.setMovementMethod(LinkMovementMethod.getInstance());

        ClickableSpan clickableSpan4 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://api.example/public/bdjy/privacy.html"));
                startActivity(intent);
            }
        };
        int start4 = content.lastIndexOf("《隐私政策》");
        int end4 = start4 + 6;
        style.setSpan(clickableSpan4, start4, end4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(span, start4, end4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //交给textview处理
        contentView.setText(style);
        //开始响应点击事件
        contentView.setMovementMethod(LinkMovementMethod.getInstance());

        // Closing the privacy overlay first keeps it from covering the location dialog, which is
        // shown next.
        yesView.setOnClickListener(view -> {
            permissionDialog.setVisibility(View.GONE);
            if (PreferenceUtils.get(ChatApplication.getInstance(), "permission.use", "on").equals("on")) {
                showLocationDialog(loginBoy);
            } else {
                finishInit(loginBoy);
            }
        });
        noView.setOnClickListener(view -> ChatApplication.getInstance().exitApp());
    }
    /**
     * Sends the device IMEI and the channel to the activation endpoint. Any HTTP response,
     * whatever its status, sets "isFirstActivate", so onCreate skips this on later launches. A
     * failed call stores nothing, so it is tried again on the next launch.
     */
    private void reportActivation() {
        OkHttpClient mOkHttpClient = new OkHttpClient();
        String url = "https://api.example/chatserver//api/device/active";
        FormBody.Builder builder = new FormBody.Builder();

        builder.add("imei",MobileDataUtils.getImei(this));
        builder.add("channel","vivo");
        FormBody body = builder.build();
        Request request = new Request.Builder().header("UTOKEN", PreferenceUtils.get(ChatApplication.getInstance(), "loginToken", "")).url(url).post(body).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                PreferenceUtils.put(ChatApplication.getInstance(), "isFirstActivate", true);
                response.body().string();
            }
        });
    }
    private void loadStartImage() {
        int[] startResource = {
            R.drawable.loading001,
            R.drawable.loading002,
            R.drawable.loading003,
            R.drawable.loading004,
                R.drawable.loading005,
            R.drawable.loading006,
            R.drawable.loading007
        };
        // nextInt(7) returns 0 to 6, so each of the seven backgrounds is equally likely.
        int rand = new Random().nextInt(startResource.length);
        startImage = findViewById(R.id.startImageBg);
        // Loads through the application context with a scale animation and a blur of radius 7,
        // downsampled by 2, so the background is always shown blurred.
        Glide.with(ChatApplication.getInstance())
                .load(startResource[rand])
                .animate(R.anim.scale_large)
                .bitmapTransform(new BlurTransformation(this, 7, 2))
                .into(startImage);
    }
    /**
     * On API 23 and above, checks five permissions and, for each missing one, requests the full
     * array with code 1000. It returns false if any is missing. The device id is read only when
     * phone state is already granted. Below API 23 permissions are granted at install, so the id
     * is read directly.
     */
    private boolean requestBasePermissions(){
        boolean allGranted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String LOCATION_PERMISSION = "android.permission.ACCESS_COARSE_LOCATION";
            String LOCATION_FINE_PERMISSION = "android.permission.ACCESS_FINE_LOCATION";
            String PHONE_STATE_PERMISSION = "android.permission.READ_PHONE_STATE";
            String WRITE_EXTER_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
            String READ_EXTER_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
            String[] permissions = {LOCATION_PERMISSION, LOCATION_FINE_PERMISSION, PHONE_STATE_PERMISSION,
                    WRITE_EXTER_STORAGE, READ_EXTER_STORAGE};
            int permissionState = ContextCompat.checkSelfPermission(this,LOCATION_PERMISSION);
            if (permissionState != PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(this,permissions,1000);
                allGranted = false;
            }
            permissionState = ContextCompat.checkSelfPermission(this,LOCATION_FINE_PERMISSION);
            if (permissionState != PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(this,permissions,1000);
                allGranted = false;
            }
            permissionState = ContextCompat.checkSelfPermission(this,PHONE_STATE_PERMISSION);
            if (permissionState != PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(this,permissions,1000);
                allGranted = false;
            }else{
                AppConfig.deviceId = DeviceUtils.getDeviceId(this);
            }
            permissionState = ContextCompat.checkSelfPermission(this,WRITE_EXTER_STORAGE);
            if (permissionState != PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(this,permissions,1000);
                allGranted = false;
            }
            permissionState = ContextCompat.checkSelfPermission(this,READ_EXTER_STORAGE);
            if (permissionState != PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(this,permissions,1000);
                allGranted = false;
            }
        } else {
            AppConfig.deviceId = DeviceUtils.getDeviceId(this);
        }
        return allGranted;
    }

    /**
     * The allGranted guard means checkPermissions runs at most once, for the first missing
     * permission in this order: coarse, fine, write, read, phone state. For example, coarse
     * granted and fine missing calls checkPermissions once at fine, and later misses only keep the
     * result false. It returns true only when all five are granted, or below API 23.
     */
    private boolean checkAndRequestPermissions() {
        boolean allGranted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String LOCATION_PERMISSION = "android.permission.ACCESS_COARSE_LOCATION";
            String LOCATION_FINE_PERMISSION = "android.permission.ACCESS_FINE_LOCATION";
            String PHONE_STATE_PERMISSION = "android.permission.READ_PHONE_STATE";
            String WRITE_EXTER_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
            String READ_EXTER_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
            String[] permissions = {LOCATION_PERMISSION, LOCATION_FINE_PERMISSION, PHONE_STATE_PERMISSION,
                    WRITE_EXTER_STORAGE, READ_EXTER_STORAGE};
            int permissionState = ContextCompat.checkSelfPermission(this,LOCATION_PERMISSION);
            if (permissionState != PackageManager.PERMISSION_GRANTED){
                if (allGranted) checkPermissions(permissions);
                allGranted = false;
            }
            permissionState = ContextCompat.checkSelfPermission(this,LOCATION_FINE_PERMISSION);
            if (permissionState != PackageManager.PERMISSION_GRANTED){
                if (allGranted) checkPermissions(permissions);
                allGranted = false;
            }

            permissionState = ContextCompat.checkSelfPermission(this,WRITE_EXTER_STORAGE);
            if (permissionState != PackageManager.PERMISSION_GRANTED){
                if (allGranted) checkPermissions(permissions);
                allGranted = false;
            }
            permissionState = ContextCompat.checkSelfPermission(this,READ_EXTER_STORAGE);
            if (permissionState != PackageManager.PERMISSION_GRANTED){
                if (allGranted) checkPermissions(permissions);
                allGranted = false;
            }
            permissionState = ContextCompat.checkSelfPermission(this,PHONE_STATE_PERMISSION);
            if (permissionState != PackageManager.PERMISSION_GRANTED){
                if (allGranted) checkPermissions(permissions);
                allGranted = false;
                // Returning here skips the device-id read below, because that id needs phone-state
                // access.
                return allGranted;
            }
        }
        // Reached below API 23, or whenever phone state is granted, even if other permissions are
        // still missing.
        AppConfig.deviceId = DeviceUtils.getDeviceId(this);
        return allGranted;
    }
    /**
     * Initializes in order: the image picker, WeChat, the application delegate, and then
     * analytics, using the UMENG_APPKEY and UMENG_CHANNEL manifest meta-data. It then sets the
     * AppConfig channel and version, starts crash reporting and calls initModules. The manifest
     * must hold both meta-data keys, because they are read directly from info.metaData.
     */
    private void initSdks(){
        // 1.自定义配置
        RxPicker.init(new PickerImageLoader());
        //初始化微信
        initWeChat();
        ChatApplication.getInstance().getDelegate().init();

        ApplicationInfo info = null;
        try {
            info = getPackageManager ().getApplicationInfo (getPackageName (), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace ();
        }
        String UMENG_APPKEY = info.metaData.getString( "UMENG_APPKEY" ) ;
        Log.d(TAG, "UMENG_APPKEY : " + UMENG_APPKEY);
        String UMENG_CHANNEL = info.metaData.getString( "UMENG_CHANNEL" ) ;
        UMConfigure.setLogEnabled(true);
        UMConfigure.init(this, UMENG_APPKEY, UMENG_CHANNEL , UMConfigure.DEVICE_TYPE_PHONE, null);
        AppConfig.channel = ChannelConfig.getChannel();
        AppConfig.version = getVersionName(this);

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        ChatApplication.getInstance().initModules();
    }
    private void startDateService() {
        Intent intent = new Intent(this, MyDateService.class);
        startService(intent);
    }

    /**
     * Sends the same settings request as loadSettings just before navigating, so navigateNext sees
     * the latest server flags. It also refreshes ScreenshotUtils.showScreenshot. Both outcomes
     * hand off to navigateNext on the UI thread, so a failed request still moves the flow forward.
     */
    private void fetchSettings() {
        OkHttpClient mOkHttpClient = new OkHttpClient();
        String url = "https://api.example/chatserver//api/sys/setting/list";
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("channel", "vivo");
        builder.add("version", getVersionName(this));
        FormBody body = builder.build();

        Request request = new Request.Builder().header("UTOKEN", PreferenceUtils.get(ChatApplication.getInstance(), "loginToken", "")).url(url).post(body).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("exception", e.getMessage());
                runOnUiThread(() -> {
                        navigateNext();
                });
            }

            @Override
            public void onResponse( Call call, Response response) throws IOException {
                    String res = response.body().string();
                Log.e(TAG, "result-Setting:" + res);
                if (res != null && res.length() > 0) {
                    if (JsonUtils.isJson(res)) {
                        JSONObject jsonres = JSON.parseObject(res);
                        if (jsonres.getString("data") != null) {
                            settings = JSON.parseArray(jsonres.getString("data"), SettingEntity.DataBean.class);
                            for (int i = 0; i < settings.size(); i++) {
                                PreferenceUtils.put(ChatApplication.getInstance(), settings.get(i).getKeys(), settings.get(i).getValues());
                            }
                         // "screenshot.show" defaults to "on", so screenshots stay enabled unless
                         // the server sends another value.
                         ScreenshotUtils.showScreenshot = PreferenceUtils.get(ChatApplication.getInstance(), "screenshot.show", "on").equals("on");
                        }

                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        navigateNext();
                    }
                });
            }
        });
    }

    /**
     * Picks the next step from four inputs: location enabled, "permission.use", the stored "vip"
     * value and "isChangeFirsStart". For example, a fresh install has vip 0, permission.use "on"
     * and no first-start flag, so it gets the privacy dialog. Once finishInit sets the flag, the
     * same values lead to loginUser(true) and the date service instead.
     */
    private void navigateNext() {

        boolean isLocationEnable = isLocationEnabled(this);
        boolean isUsePermission = PreferenceUtils.get(ChatApplication.getInstance(), "permission.use", "on").equals("on");
        int type = PreferenceUtils.get(ChatApplication.getInstance(), "vip", 0);
        boolean isChangeFirstStart = PreferenceUtils.get(ChatApplication.getInstance(), "isChangeFirsStart", false);
        if (type == 0 && isUsePermission){
            if (isChangeFirstStart){
                Log.e("定位","城市-411：附近");
                // The city label is set to a fixed text before any location is known.
                FloatWindowManager.cityName = "附近";
                loginUser(true);
                startDateService();
                String userId = PreferenceUtils.get(ChatApplication.getInstance(), "userid", "");
                if (!userId.equals("")) {
                    // Permissions are only rechecked for a user who is already logged in; a user
                    // with no userid is sent to login selection by loginUser.
                    checkAndRequestPermissions();
                }
            }else {
                // isUsePermission is always true in this branch and is passed on as the loginBoy
                // argument.
                showPrivacyDialog(isUsePermission);
                Log.e("定位","城市-408：附近");
                FloatWindowManager.cityName = "附近";
            }
        }else {
            // In this branch vip is non-zero or "permission.use" is off. Returning users only
            // start the date service when location is on; first-time users get the privacy dialog
            // only when location is on.
            if (isChangeFirstStart) {
                /* 未使用权限且未拒绝时, loadSettings 已检查过 */
                if (isLocationEnable && (isUsePermission || PreferenceUtils.get(ChatApplication.getInstance(), "is_reject_1", false)))
                checkAndRequestPermissions();
                if (isLocationEnable) {
                    startDateService();
                }else {
                    showGpsRequiredToast(this);
                }
            } else if (isLocationEnable) {
                showPrivacyDialog(isUsePermission);
            }else {
                showGpsRequiredToast(this);
            }
        }
    }

    /**
     * Creates the WeChat API with the key from string resources and registers the app under that
     * key. The result is kept in the static ChatApplication.wxApi for use elsewhere. The broadcast
     * receiver registered afterwards has an empty body.
     */
    private void initWeChat() {
        ChatApplication.wxApi = WXAPIFactory.createWXAPI(this, ChatApplication.getInstance().getResources().getString(R.string.wx_api_key), true);
        ChatApplication.wxApi.registerApp(ChatApplication.getInstance().getResources().getString(R.string.wx_api_key));

        this.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        }, new IntentFilter(
                "com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    /**
     * Starts MyFirstService. onCreate does this before each settings fetch, and so does the early
     * location prompt once all permissions are granted.
     */
    private void startGirlPagerService() {
        Intent intent = new Intent(this, MyFirstService.class);
        startService(intent);
    }
    /**
     * Back is ignored, so the user cannot leave the launch screen partway through the dialogs or
     * navigation.
     */
    @Override
    public void onBackPressed() {
    }
    /**
     * Setup runs in this order: screenshot handling, resetting the "ZimLoginSelectActivity" flag,
     * registering with EventBus and the one-time activation report. All of it happens before the
     * early finish checks, so onDestroy's unregister always has a matching register.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ScreenshotUtils.setup(this);

        PreferenceUtils.put(ChatApplication.getInstance(), "ZimLoginSelectActivity", false);

        EventBus.getDefault().register(this);

        ChatApplication.getInstance().addActivity(this);
        if (!PreferenceUtils.get(ChatApplication.getInstance(), "isFirstActivate", false)) {
            reportActivation();
        }
 /*
		 * 当所在 Task 非正常状态时，finish 掉
		 */
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        // isTaskRoot is false when another activity of this app sits below this one in the task,
        // for example after a launcher tap while the app is already open. Finishing here returns
        // the user to the screen they were on.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();

            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        // The layout must be set before any findViewById call below and in the dialog methods.
        setContentView(R.layout.activity_start);

        locationDialog = findViewById(R.id.dialog_location);
        loadStartImage();
        boolean isChangeFirstStart = PreferenceUtils.get(ChatApplication.getInstance(), "isChangeFirsStart", false);
        // Only returning users with "permission.use" on and location switched off see this prompt.
        // Its button rechecks permissions, and only when all are granted does it start the service
        // and fetch settings.
        if (isChangeFirstStart && PreferenceUtils.get(ChatApplication.getInstance(), "permission.use", "on").equals("on")) {
            boolean isLocationEnable = isLocationEnabled(this);
               /* 定位未开启 */

               if (!isLocationEnable) {
                   locationDialog.setVisibility(View.VISIBLE);
                   //第一个文本框
                   TextView contentView = findViewById(R.id.dialog_location_tv);
                   locationYesView = findViewById(R.id.dialog_location_yes);
                   contentView.setText(Html.fromHtml("本产品是基于地理位置的附近交友软件,请务必<font color='#ff7058'>允许</font>app获取<font color='#ff7058'>地理位置</font>,否则多数功能将无法使用"));
                   locationYesView.setOnClickListener(view -> {
                       locationDialog.setVisibility(View.GONE);
                       if ( checkAndRequestPermissions()){
                           startGirlPagerService();
                           fetchSettings();
                       }
                   });
               }
        }

        // Runs on loadSettings' callback thread and uses isChangeFirstStart as read before the
        // request. Returning users with "permission.use" on stop here unless location is on and
        // every permission is granted; otherwise the prompt or the permission result carries the
        // flow on. First-time users go straight to fetchSettings and then the privacy dialog.
        loadSettings(()-> {
                if (isChangeFirstStart ) {
                    boolean isUsePermission = PreferenceUtils.get(ChatApplication.getInstance(), "permission.use", "on").equals("on");
                    /* 是否拒绝了权限 */
                    boolean isReject1 = PreferenceUtils.get(ChatApplication.getInstance(), "is_reject_1", false);
                if (isUsePermission){
                     if (!isLocationEnabled(this) || !checkAndRequestPermissions()) {
                         return;
                    }
                }else if (!isReject1){
                    checkAndRequestPermissions();
                }
            }
            startGirlPagerService();
            fetchSettings();
            });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Analytics pause and resume are paired with onResume below to measure time on this
        // screen.
        MobclickAgent.onPause(this);
     }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1000 is handled. An empty result array, which the platform delivers
        // when the request is interrupted, is ignored.
        if (1000 == requestCode && grantResults.length > 0) {

            boolean isUsePermission =  PreferenceUtils.get(ChatApplication.getInstance(),"permission.use","on").equals("on");

            boolean isAllGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }

            // When everything is granted, the device id is read and login starts. The shorter logo
            // delay is not used on this path.
            if (isAllGranted) {

                AppConfig.deviceId = DeviceUtils.getDeviceId(this);

                loginUser(false);
            } else {
                // Even with other permissions denied, the device id is read whenever phone state
                // alone is granted.
                if (ContextCompat.checkSelfPermission(this,"android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED){
                    AppConfig.deviceId = DeviceUtils.getDeviceId(this);
                }
                // With "permission.use" off, a denied index 0 (coarse location, first in both
                // permission arrays) sends the user to login selection, sets "is_reject_1" and
                // finishes. A denial among indices 1 to 3 still logs in. If indices 0 to 3 are all
                // granted, the method returns with no login and no service.
                if (!isUsePermission) {
                    boolean locationRejected = false;
                    // The checks use fixed indices, so the first pass of the loop already returns
                    // or breaks whenever any of indices 0 to 3 is denied.
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                            /* first_reject */
                            handler.sendEmptyMessageDelayed(1, 0);
                            PreferenceUtils.put(ChatApplication.getInstance(), "is_reject_1", true);
                            finish();
                            return;
                        }
                        if ((grantResults[1] != PackageManager.PERMISSION_GRANTED) || grantResults[2] != PackageManager.PERMISSION_GRANTED || grantResults[3] != PackageManager.PERMISSION_GRANTED) {// 定位授权失败
                            Log.e("local", "拒绝定位");
                            locationRejected = true;
                            break;
                        }
                    }
                    if (!locationRejected) {
                        return;
                    }
                }

                // Reached when "permission.use" is on, or when a location-related entry was
                // denied. Login goes ahead anyway, and "is_reject_2" records the partial denial.
                loginUser(false);
                PreferenceUtils.put(ChatApplication.getInstance(), "is_reject_2", true);
            }
            // The date service starts on every path that did not return above.
            startDateService();
         }
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Any loss of visibility ends this activity. That includes the moment the handler opens
        // the next screen, and opening a policy link from the privacy dialog.
        finish();
    }
    /**
     * Runs on the main thread. A ZimJumpEntity whose isJump is true starts login with the shorter
     * 500 ms delay before home.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void voiceReceiver(ZimJumpEntity event) {
        if (event.isJump()){
            loginUser(true);
        }
    }
    /**
     * Posts the toast to the UI thread, so it can be called from OkHttp callbacks.
     */
    public void showToast(final String text) {
        runOnUiThread(() -> Toast.makeText(this, text, Toast.LENGTH_SHORT).show());
    }
}
