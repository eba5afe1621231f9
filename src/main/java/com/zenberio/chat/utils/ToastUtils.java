/*
 * Posts a short toast to the main looper through a new Handler on each call.
 */
package com.zenberio.chat.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts from any thread: the toast is posted to the main thread.
 */
public class ToastUtils {

    public static void showToast(final Context context, final String text) {
        // The toast is posted even when called on the main thread, so it shows after the current
        // work returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
