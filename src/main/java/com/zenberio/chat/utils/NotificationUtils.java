/*
 * Builds and posts a high-importance call notification whose tap opens a call screen. The class
 * overload fills the intent with the caller's extras. The intent overload then creates the channel
 * on Android 8 and later and posts the notification under an id taken from the caller id.
 */
package com.zenberio.chat.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * The incoming-call notification shown when a call arrives while the screen is off or locked;
 * tapping it opens the call screen.
 */
public class NotificationUtils {

    private static final String CHANNEL_ID = "call";

    /** Opens the given call screen for the caller, as an incoming call. */
    public static void sendCallNotification(Context context, String callerId, String callerName, String text, Class<?> callScreen) {
        Intent intent = new Intent(context, callScreen);
        // channelName and friendid both carry the caller id, and isSelfCall false marks the call
        // as incoming.
        intent.putExtra("channelName", callerId);
        intent.putExtra("friendid", callerId);
        intent.putExtra("name", callerName);
        intent.putExtra("isSelfCall", false);
        sendCallNotification(context, callerId, callerName, text, intent);
    }

    public static void sendCallNotification(Context context, String callerId, String callerName, String text, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created on each call, and creating one that already exists with this
            // id changes nothing.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Panggilan", NotificationManager.IMPORTANCE_HIGH));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // Each caller gets one id, so a second call from the same caller replaces the first
        // notification, and FLAG_UPDATE_CURRENT gives its intent the new extras. A null callerId
        // throws here.
        int id = callerId.hashCode();
        PendingIntent pending = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setSmallIcon(android.R.drawable.sym_call_incoming)
                .setContentTitle(callerName)
                .setContentText(text)
                .setContentIntent(pending)
                .setAutoCancel(true)
                .setCategory(Notification.CATEGORY_CALL);
        manager.notify(id, builder.build());
    }
}
