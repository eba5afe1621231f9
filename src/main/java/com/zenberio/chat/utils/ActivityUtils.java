/*
 * Thin entry points for call screens: starting and stopping vibration pass straight to
 * VibrateUtils, and finishDelayed closes an activity after a wait.
 */
package com.zenberio.chat.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Screen helpers: the ring vibration (as {@link VibrateUtils}) and a delayed finish.
 */
public class ActivityUtils {

    public static void vibrate(Activity activity, long[] pattern, int repeat) {
        VibrateUtils.vibrate(activity, pattern, repeat);
    }

    public static void cancelVibrate(Activity activity) {
        VibrateUtils.cancel(activity);
    }

    public static void finishDelayed(final Activity activity, long delayMillis) {
        // A main-looper Handler runs finish() on the UI thread whichever thread calls this. The
        // activity stays referenced until the delay passes.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        }, delayMillis);
    }
}
