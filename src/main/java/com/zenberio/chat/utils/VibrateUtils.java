/*
 * Starts and cancels vibration through the activity's Vibrator service.
 */
package com.zenberio.chat.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

/**
 * The ring vibration of the call screens: a pattern that repeats until it is cancelled.
 */
public class VibrateUtils {

    /** repeat is the index in pattern to repeat from, or -1 to play it once. */
    public static void vibrate(Activity activity, long[] pattern, int repeat) {
        // The pattern alternates off and on durations in milliseconds: {0, 1000, 1000} with repeat
        // 0 buzzes for a second, pauses for a second and loops until cancel.
        vibrator(activity).vibrate(pattern, repeat);
    }

    public static void cancel(Activity activity) {
        vibrator(activity).cancel();
    }

    private static Vibrator vibrator(Activity activity) {
        return (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
    }
}
