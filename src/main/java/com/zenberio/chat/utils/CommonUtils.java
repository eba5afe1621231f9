/*
 * Call-screen helpers that delegate to AppUtils, plus sendHangUp, which posts an EventBean on the
 * default EventBus instead of sending anything itself.
 */
package com.zenberio.chat.utils;

import android.app.Activity;
import android.content.Context;

import com.zenberio.chat.model.entity.EventBean;

import org.greenrobot.eventbus.EventBus;

/**
 * Helpers of the video call screen; most are the same as in {@link AppUtils}.
 */
public class CommonUtils {

    public static String getCurrentTime() {
        return AppUtils.getCurrentTime();
    }

    public static String[] getCallingTips() {
        return AppUtils.getCallTips();
    }

    /** The current user's id, the sender of call signals. */
    public static String getUserInfo(Context context) {
        return AppUtils.getUserId(context);
    }

    /**
     * Tells the peer at once that the call is hung up: HomeActivity relays the "回复挂断" event over
     * RTM as "挂断". selfCall: the caller placed the call itself.
     */
    public static void sendHangUp(String friendId, String senderId, boolean selfCall) {
        EventBean event = new EventBean();
        event.setSenderid(senderId);
        event.setFriendid(friendId);
        event.setType("回复挂断");
        // Only subscribers registered when post runs receive the event, so the relay must be live
        // for the hang-up to reach the peer.
        EventBus.getDefault().post(event);
    }

    public static void setupWindow(Activity activity) {
        AppUtils.setupActivity(activity);
    }
}
