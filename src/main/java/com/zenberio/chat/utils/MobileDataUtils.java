/*
 * Returns the IMEI when TelephonyManager gives one, and otherwise whatever AppUtils.getDeviceId
 * returns.
 */
package com.zenberio.chat.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The phone's IMEI for device activation.
 */
public class MobileDataUtils {

    /** The IMEI, or the device id where the IMEI cannot be read (no phone, no permission). */
    public static String getImei(Context context) {
        try {
            // A SecurityException and a null IMEI both fall through to the device id. getImei
            // itself needs API 26.
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
            if (imei != null) {
                return imei;
            }
        } catch (SecurityException e) {
            // apps may not read the IMEI since Android 10
        }
        return AppUtils.getDeviceId(context);
    }
}
