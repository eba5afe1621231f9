/*
 * Splash screen that starts a background service and shows a blurred background image. It requires
 * location to be on and, unless the isF preference is set, all four runtime permissions before it
 * logs in with the device id. onCreate either goes straight to loadBackground, enterApp and
 * startDateService, or hands off to the permission dialog, whose code 1000 result resumes the same
 * three calls. requestLogin's OkHttp callback runs off the main thread and only posts delayed
 * messages to handler, which starts the next screen and finishes this one. onStop also finishes
 * the activity, so the splash never stays once it is hidden.
 */
package com.zenberio.chat.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.zenberio.chat.R;
import com.zenberio.chat.model.entity.UserBean;
import com.zenberio.chat.ui.app.ChatApplication;
import com.zenberio.chat.ui.service.MyDateService;
import com.zenberio.chat.ui.service.MyFirstService;
import com.zenberio.chat.utils.AppUtils;
import com.zenberio.chat.utils.JsonUtils;
import com.zenberio.chat.utils.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import jp.wasabeef.glide.transformations.BlurTransformation;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class StartActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
    private static final String TAG = StartActivity.class.getName();

    /**
     * Built with the no-argument constructor while the activity is being created on the main
     * thread, so it runs on the main looper. The OkHttp callback posts to it from a worker thread,
     * and the navigation below then runs on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent intent;
            // Message 1 opens LoginSelectActivity, 2 opens HomeActivity and 4 opens
            // BoyRegisterActivity. Each of these finishes the splash so that back does not return
            // to it. Message 3 only shows a connection toast and leaves the splash open.
            switch (msg.what) {
                case 1:
                    intent = new Intent(StartActivity.this, LoginSelectActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                case 2:
                    intent = new Intent(StartActivity.this, HomeActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                case 3:
                    Toast.makeText(StartActivity.this, "Koneksi server tidak normal", Toast.LENGTH_SHORT).show();
                    break;

                case 4:
                    intent = new Intent(StartActivity.this, BoyRegisterActivity.class);
                    startActivity(intent);
                    finish();
                    break;
            }
        }
    };

    /**
     * Returns true when either the GPS or the network location provider is enabled, so
     * network-only location counts as on.
     */
    public static final boolean isGpsEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        boolean gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gpsEnabled || networkEnabled) {
            Log.i("2020年11月25日", "isOPen: network" + networkEnabled + "gps" + gpsEnabled);

            return true;
        } else {
            return false;
        }
    }

    /**
     * Only starts the login request; all navigation follows from that request's reply.
     */
    private void enterApp() {
        requestLogin();
    }

    /**
     * Kept so that the code 1000 permission result can dismiss the dialog once everything is
     * granted.
     */
    private Dialog permissionDialog;


    /**
     * The dialog ignores outside touches. Its confirm button asks for all four permissions at once
     * under code 1000, and each row asks for a single permission under code 100. A row whose
     * permission is already granted does nothing.
     */
    private void showPermissionDialog() {
        permissionDialog = new Dialog(this, R.style.DialogTheme);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_permission, null);
        view.setMinimumHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setMinimumWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        permissionDialog.setCanceledOnTouchOutside(false);
        permissionDialog.setContentView(view);
        permissionDialog.show();
        view.findViewById(R.id.permission_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAllPermissions();
            }
        });
        view.findViewById(R.id.ll_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] mPermissionList = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
                if (ContextCompat.checkSelfPermission(StartActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(StartActivity.this, mPermissionList, 100);
                }
            }
        });
        view.findViewById(R.id.ll_auto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] mPermissionList = new String[]{Manifest.permission.RECORD_AUDIO};
                if (ContextCompat.checkSelfPermission(StartActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(StartActivity.this, mPermissionList, 100);
                }
            }
        });

        view.findViewById(R.id.ll_stroge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                if (ContextCompat.checkSelfPermission(StartActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(StartActivity.this, mPermissionList, 100);
                }
            }
        });

        view.findViewById(R.id.ll_crame).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] mPermissionList = new String[]{Manifest.permission.CAMERA};
                if (ContextCompat.checkSelfPermission(StartActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(StartActivity.this, mPermissionList, 100);
                }
            }
        });

    }

    /**
     * Target of both the first static blur in onCreate and the animated reload in loadBackground.
     */
    private ImageView backgroundImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.init(this);
        setContentView(R.layout.activity_start);
        backgroundImage = findViewById(R.id.startImageBg);
        //开启服务
        Intent intent = new Intent(this, MyFirstService.class);
        // MyFirstService starts on every launch, before the location check, so it runs even when
        // startup stops because location is off.
        startService(intent);
        boolean isOpen = isGpsEnabled(StartActivity.this);
        Log.i("2020年11月25日", "onCreate: " + isOpen);
        // Shows the blurred splash image at once, with blur radius 8 and sampling 1.
        // loadBackground later reloads it with the scale animation once startup goes ahead.
        Glide.with(ChatApplication.getInstance())
                .load(R.drawable.start_iv)
                .bitmapTransform(new BlurTransformation(this, 8, 1))
                .into(backgroundImage);
        // When isF is true, the permission check is skipped and location only has to be on.
        // Otherwise the permission dialog may take over, and startup then resumes from
        // onRequestPermissionsResult.
        if (PreferenceUtils.get(ChatApplication.getInstance(), "isF", false)) {
            if (isOpen){
                loadBackground();
                enterApp();
                startDateService();
            }else {
                // With location off, the splash stays on screen with a toast, and nothing here
                // retries.
                Toast.makeText(this, "Harap aktifkan GPS", Toast.LENGTH_SHORT).show();

                return;
            }
        } else {
            if (isOpen) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Runtime permissions exist only from API 23, so older devices go straight to
                    // login.
                    if (hasMissingPermission()) {
                        showPermissionDialog();
                        return;
                    }
                }
                loadBackground();
                enterApp();
                startDateService();
            } else {
                Toast.makeText(this, "Harap aktifkan GPS", Toast.LENGTH_SHORT).show();

                return;
            }
        }
    }

    private void loadBackground() {
        Glide.with(ChatApplication.getInstance())
                .load(R.drawable.start_iv)
                .animate(R.anim.scale_large)
                .bitmapTransform(new BlurTransformation(this, 8, 1))
                .into(backgroundImage);
    }

    /**
     * Whenever any one of the four is not granted, asks for all four together under code 1000. The
     * result handler then decides whether startup continues or the process exits.
     */
    private void requestAllPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA};
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, 1000);


            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, 1000);
            }

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, 1000);
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, 1000);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Started only after the checks pass, unlike MyFirstService, which onCreate starts every time.
     */
    private void startDateService() {

        Intent intent = new Intent(StartActivity.this, MyDateService.class);
        startService(intent);
    }

    /**
     * Checks all four permissions without stopping early, so each missing one is logged. Returns
     * true if at least one is not granted.
     */
    private boolean hasMissingPermission() {
        boolean missing = false;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.i("2020年11月25日", "isPermission: 1");
            missing = true;
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            Log.i("2020年11月25日", "isPermission: 2");
            missing = true;
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Log.i("2020年11月25日", "isPermission: 3");
            missing = true;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            Log.i("2020年11月25日", "isPermission: 4");
            missing = true;
        }
        Log.i("2020年11月25日", "isPermission: " + missing);

        return missing;


    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Finishing here removes the splash whenever it stops being visible, for example once a
     * started activity covers it or the user switches away.
     */
    @Override
    protected void onStop() {
        super.onStop();
        finish();
    }

    /**
     * Logs in with the device id sent as userid. A code 1 reply stores its switch value and,
     * depending on that value, leads to BoyRegisterActivity or LoginSelectActivity. A code 0 reply
     * stores the user profile and leads home. Every route waits 2500 ms.
     */
    private void requestLogin() {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", AppUtils.getDeviceId(this));
        // 构建请求体
        FormBody body = builder.build();
        Request request = new Request.Builder().url("https://chat.example/chatserver//api/user/login").post(body).build();
        client.newCall(request).enqueue(new Callback() {

            // A network failure only shows a toast. No message is sent, so the splash stays until
            // the activity stops.
            @Override
            public void onFailure(Call call, IOException e) {
                showToast("Harap sambungkan ke internet！");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.d(TAG, "result : " + result);
                // An empty or non-JSON body sends message 3 at once and also shows a second toast
                // of its own.
                if (result == null || result.length() <= 0 || !JsonUtils.isValidJson(result)) {
                    handler.sendEmptyMessageDelayed(3, 0);
                    showToast("Silakan periksa apakah jaringannya bagus！");
                    return;
                }
                JSONObject jsonObject = JSON.parseObject(result);
                // The two switch checks depend only on code 1. A code 1 reply whose switch matches
                // neither value triggers no navigation.
                if ((jsonObject.getInteger("code") == 1) && (jsonObject.getString("switch").equals("关"))) {
                    PreferenceUtils.put(getApplicationContext(), "switch", "关");
                    handler.sendEmptyMessageDelayed(4, 2500);
                }
                if ((jsonObject.getInteger("code") == 1) && (jsonObject.getString("switch").equals("开"))) {
                    PreferenceUtils.put(getApplicationContext(), "switch", "开");
                    handler.sendEmptyMessageDelayed(1, 2500);
                } else if (jsonObject.getInteger("code") == 0) {
                    UserBean user = JSON.parseObject(jsonObject.getString("data"), UserBean.class);
                    PreferenceUtils.put(getApplicationContext(), "userid", user.getUserid() + "");
                    PreferenceUtils.put(getApplicationContext(), "usercreatetime", user.getCreateTime() + "");
                    PreferenceUtils.put(getApplicationContext(), "photoUrl", user.getPhoto());
                    PreferenceUtils.put(getApplicationContext(), "userName", user.getNickName());
                    PreferenceUtils.put(getApplicationContext(), "coin", user.getCoin());
                    PreferenceUtils.put(getApplicationContext(), "vip", user.getVip());
                    PreferenceUtils.put(getApplicationContext(), "address", user.getAddress());
                    // isNeedPush is set to YES only for a positive coin balance, and nothing here
                    // clears it.
                    if (user.getCoin() > 0) {
                        PreferenceUtils.put(getApplicationContext(), "isNeedPush", "YES");
                    }
                    handler.sendEmptyMessageDelayed(2, 2500);
                }
            }
        });
    }

    /**
     * Wraps the Toast in runOnUiThread because it is called from OkHttp callback threads.
     */
    public void showToast(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(StartActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Code 100 comes from the single-permission rows, and any denial there exits the process. Code
     * 1000 comes from the confirm button: if everything is granted, it dismisses the dialog and
     * resumes startup exactly as onCreate would, and any denial exits. An empty result array, as
     * from an interrupted request, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100:
                if (grantResults.length > 0) {
                    for (int grantResult : grantResults) {
                        if (grantResult == PackageManager.PERMISSION_DENIED) {
                            System.exit(0);
                        }
                    }
                }
                break;
            case 1000:
                if (grantResults.length > 0) {
                    boolean permissionGrant = true;
                    for (int grantResult : grantResults) {
                        if (grantResult == PackageManager.PERMISSION_DENIED) {
                            permissionGrant = false;
                        }
                    }
                    if (permissionGrant) {
                        permissionDialog.dismiss();
                        loadBackground();
                        enterApp();
                        startDateService();
                    } else {
                        System.exit(0);
                    }
                }


        }
    }

}
