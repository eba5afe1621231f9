package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * Stand-in for Google Play services' availability check: the stand-in maps need no Play services,
 * so it answers 0 (ConnectionResult.SUCCESS).
 */
public final class GooglePlayServicesUtil {

    public static int isGooglePlayServicesAvailable(Context context) {
        return 0;
    }

    /**
     * A plain message dialog, unlike the Play services one, which offers to install or update
     * them.
     */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services are not available (" + errorCode + ")")
                .create();
    }
}
