/*
 * Routes validation messages through ToastUtils, so they appear the same way as every other toast
 * in the app.
 */
package com.zenberio.chat.utils;

import android.content.Context;

/**
 * Shows a form's validation message as a toast.
 */
public class AlertUtils {

    public static void showMessage(Context context, String message) {
        ToastUtils.showToast(context, message);
    }
}
