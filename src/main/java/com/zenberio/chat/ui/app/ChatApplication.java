/*
 * Process-wide application object. onCreate stores it in the static instance field, which
 * getInstance, getContext, getAnalytics and MessageNotifier all read, so those work only after
 * onCreate has run. onCreate then sets up the image picker and AppComponent, and starts Umeng with
 * the key and channel from the manifest meta-data. It also registers lifecycle callbacks that
 * count started activities and record an "endTime" preference. A separate list holds activities
 * passed to addActivity so that exitApp can finish them together.
 */
package com.zenberio.chat.ui.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.caimuhao.rxpicker.RxPicker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zenberio.chat.config.AppConfig;
import com.zenberio.chat.ui.activity.HomeActivity;
import com.zenberio.chat.utils.PickerImageLoader;
import com.zenberio.chat.utils.PreferenceUtils;
import com.zenberio.chat.utils.TimeUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.ArrayList;
import java.util.List;

public class ChatApplication extends MultiDexApplication {

    /**
     * Set at the start of onCreate and null before that.
     */
    public static ChatApplication instance;

    private AppComponent delegate;

    /**
     * Created on the first getAnalytics call, using the application instance.
     */
    private static FirebaseAnalytics analytics;

    /** WeChat API, created by ZimStartActivity.initWeChat. */
    public static IWXAPI wxApi;

    /** Activities handed to addActivity; exitApp finishes them. */
    private final List<Activity> activities = new ArrayList<>();

    /**
     * Started activities minus stopped ones. For example, A starts (1), B starts (2), then A stops
     * (1); 0 means no activity is started.
     */
    private int activityCount = 0;

    /**
     * Index 0 holds the device ID and index 1 the MAC. Entries stay null when the context is null
     * or a lookup throws, because the exception is ignored. If the ID lookup succeeds and the MAC
     * lookup throws, only index 0 is filled.
     */
    public static String[] getDeviceInfo(Context context) {
        String[] deviceInfo = new String[2];
        try {
            if (context != null) {
                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
                deviceInfo[1] = DeviceConfig.getMac(context);
            }
        } catch (Exception e) {
        }

        return deviceInfo;
    }
    public static FirebaseAnalytics getAnalytics() {
        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(getInstance());
        }
        return analytics;
    }


    public void initModules() {

    }

    public static ChatApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /** Tells the user that a chat message arrived while the app is open. */
    public static final MessageNotifier messageNotifier = new MessageNotifier();

    /**
     * notifyNewMessage vibrates for 200 milliseconds through the system vibrator service, reached
     * through the static instance.
     */
    public static class MessageNotifier {
        /** A short vibration. */
        public void notifyNewMessage() {
            ((Vibrator) instance.getSystemService(VIBRATOR_SERVICE)).vibrate(200);
        }
    }

    /**
     * Does not check for duplicates, so an activity added twice is finished twice by exitApp.
     */
    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /** Finishes every activity handed to addActivity. */
    public void exitApp() {
        for (Activity activity : activities) {
            activity.finish();
        }
        // Clearing stops the list from holding on to finished activities.
        activities.clear();
    }

    public int getActivityCount() {
        return activityCount;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public AppComponent getDelegate() {
        return delegate;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that later steps calling getInstance, such as the device ID lookup
        // below, get this object.
        instance = this;

        RxPicker.init(new PickerImageLoader());
        delegate = new AppComponent(this);
        delegate.init();

        ApplicationInfo appInfo = null;

        try {
            appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Reads the Umeng key and channel from the application's manifest meta-data.
        // Bundle.getString returns null for a missing key.
        String umengAppkey = appInfo.metaData.getString("UMENG_APPKEY");
        Log.d("ChatApplication","UMENG_APPKEY : " +umengAppkey);
        // The channel is also stored in AppConfig.channel for the rest of the app.
        String channel = AppConfig.channel = appInfo.metaData.getString("UMENG_CHANNEL");
        Log.i("2020年11月3日", "onCreate: "+ channel);

        // Entry 0 of getDeviceInfo, which may be null if the lookup failed.
        AppConfig.deviceId = ChatApplication.getDeviceInfo(ChatApplication.getInstance())[0];
        UMConfigure.init(this, umengAppkey
                , channel
                , UMConfigure.DEVICE_TYPE_PHONE, null);
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                Log.d("ChatApplication", "onActivityCreated");
                if (activity.getClass().equals(HomeActivity.class)) {
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                Log.d("ChatApplication", "onActivityStarted");
                // Paired with the decrement in onActivityStopped to keep activityCount.
                ++activityCount;

                if (activity.getClass().equals(HomeActivity.class)) {
                    // Starting HomeActivity stamps the current time into "endTime".
                    PreferenceUtils.put(activity, "endTime", TimeUtils.getCurrentTime());
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Log.d("ChatApplication", "onActivityResumed");
                if (activity.getClass().equals(HomeActivity.class)) {
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Log.d("ChatApplication", "onActivityPaused");
                if (activity.getClass().equals(HomeActivity.class)) {
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                Log.d("ChatApplication", "onActivityStopped");
                // endTime is overwritten on every stop, so after the last visible activity stops
                // it holds that stop's time.
                --activityCount;

                //统计会话结束时间
                PreferenceUtils.put(activity, "endTime", TimeUtils.getCurrentTime());
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                if (activity.getClass().equals(HomeActivity.class)) {
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity.getClass().equals(HomeActivity.class)) {
                }
            }
        });
        // Called last, after all setup above; its body is empty.
        initModules();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
