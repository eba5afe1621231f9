package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng analytics' MobclickAgent: records each page resume and pause in the log and
 * sends nothing.
 */
public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + context.getClass().getName());
    }
}
