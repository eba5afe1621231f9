/*
 * Runs on a thread with a Looper, in practice the main thread, because it shows toasts and starts
 * activities. It acts on the server's online-state answer for a call attempt. When the peer counts
 * as online, it either posts the callback's event on EventBus or warns that the user is not
 * online, then opens the video or voice call screen with caller and peer details and records the
 * peer in AppConfig. Otherwise it only shows a busy-or-offline toast.
 */
package com.zenberio.chat.ui.fragment;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.zenberio.chat.config.AppConfig;
import com.zenberio.chat.ui.activity.VideoChatViewActivity;
import com.zenberio.chat.ui.activity.VoiceChatViewActivity;
import com.zenberio.chat.utils.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;

class CallStateRunnable implements Runnable {
    final OnlineStateCallback callback;
    final String onlineState;
    final String rtmState;
    CallStateRunnable(OnlineStateCallback callback,String onlineState,String rtmState){
        this.callback=callback;
        this.onlineState=onlineState;
        this.rtmState=rtmState;
    }
    @Override
    public void run() {
        Log.i("2020年11月24日", "run: " + onlineState);
        // Only "在线" or "上线" count as online; a null state takes the busy-or-offline branch.
        if (onlineState != null && (onlineState.equals("在线") || onlineState.equals("上线"))) {
            // Only "Y" posts the call event; null or any other value shows a toast instead, and
            // either way execution goes on to open the call screen.
            if (rtmState != null && rtmState.equals("Y")) {
                EventBus.getDefault().post(callback.bean);
            } else {
                Toast.makeText(callback.fragment.getActivity(), "Pengguna ini belum online", Toast.LENGTH_SHORT).show();
            }
            String channelName = PreferenceUtils.get(callback.fragment.getContext(), "userid", "");
            PreferenceUtils.get(callback.fragment.getContext(), "userName", "");
            String photo = PreferenceUtils.get(callback.fragment.getContext(), "photoUrl", "");
            Log.i("2020年10月29日", "run: " + callback.isVideo);
            Intent intent;
            if (callback.isVideo) {
                intent = new Intent(callback.fragment.getActivity(), VideoChatViewActivity.class);
            } else {
                intent = new Intent(callback.fragment.getActivity(), VoiceChatViewActivity.class);
            }
            intent.putExtra("channelName", channelName);
            intent.putExtra("isSelfCall", true);
            intent.putExtra("name", callback.name);
            intent.putExtra("photo", photo);
            intent.putExtra("friendid", callback.friendId);
            intent.putExtra("peerPhoto", callback.peerPhoto);

            // Long.parseLong throws NumberFormatException unless friendId is a decimal number; a
            // state missing from AppConfig defaults to "可约".
            String state = AppConfig.getState(Long.parseLong(callback.friendId));
            if (state == null) {
                state = "可约";
            }

            intent.putExtra("state", state);
            //用于标记当前正在和谁聊天
            AppConfig.currentPeerId = callback.friendId;
            callback.fragment.startActivity(intent);
        } else {
            Toast.makeText(callback.fragment.getContext(), "pengguna ini lagi sibuk atau sudah offline", Toast.LENGTH_SHORT).show();
        }
    }
}
