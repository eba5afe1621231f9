/*
 * Reads ANDROID_ID from the secure settings on every call, with no caching; AppUtils.getDeviceId
 * falls back to it.
 */
package com.zenberio.chat.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * Reads this device's id (Android's ANDROID_ID).
 */
public class DeviceUtils {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
