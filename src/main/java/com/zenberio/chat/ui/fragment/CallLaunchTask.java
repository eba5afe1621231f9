/*
 * Runs on the UI thread once the online-state request for a call succeeds. It posts the prepared
 * call event over EventBus when the peer reports rtmState "Y". It then checks the locally stored
 * coin balance and, if that is high enough, opens the video or voice call screen. The screen's
 * extras come from the stored user profile and from the OnlineStateCallback that created this
 * task.
 */
package com.zenberio.chat.ui.fragment;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.zenberio.chat.config.AppConfig;
import com.zenberio.chat.ui.activity.VideoChatViewActivity;
import com.zenberio.chat.ui.activity.VoiceChatViewActivity;
import com.zenberio.chat.ui.app.ChatApplication;
import com.zenberio.chat.utils.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;

class CallLaunchTask implements Runnable {
  final OnlineStateCallback callback;
  final String rtmState;
  CallLaunchTask(OnlineStateCallback callback, String rtmState) {
      this.callback = callback;
      this.rtmState = rtmState;
  }
  @Override public void run() {
    // Only the exact string "Y" counts as online. For null or any other value the task just logs,
    // and the call screen still opens below, so posting the event is the only step skipped.
    if (rtmState != null && rtmState.equals("Y")) {
      Log.d(GirlPagerFragment.TAG, "对方rtm在线");
      EventBus.getDefault().post(callback.bean);
    } else {
      Log.d(GirlPagerFragment.TAG, "对方rtm下线,走推送");
    }

    String userid = PreferenceUtils.getString(ChatApplication.getInstance(), "userid", "");
    String userName = PreferenceUtils.getString(ChatApplication.getInstance(), "userName", "");
    String photoUrl = PreferenceUtils.getString(ChatApplication.getInstance(), "photoUrl", "");
    int coin = PreferenceUtils.getInt(ChatApplication.getInstance(), "coin", 0);
    Intent chatIntent = null;
    Log.i("2020年10月29日", "run: "+ callback.isVideo);
    if (callback.isVideo) {
      // Video needs at least 165 stored coins and voice at least 100. With 150 coins, for example,
      // a video call stops here with a toast while a voice call goes on.
      if(coin<165){
        Toast.makeText(callback.fragment.getActivity(), "Saldo Anda tidak mencukupi", Toast.LENGTH_SHORT).show();
        return;
      }
      chatIntent = new Intent(callback.fragment.getActivity(), VideoChatViewActivity.class);
    } else {
      if(coin<100){
        Toast.makeText(callback.fragment.getActivity(), "Saldo Anda tidak mencukupi", Toast.LENGTH_SHORT).show();
        return;

      }
      chatIntent = new Intent(callback.fragment.getActivity(), VoiceChatViewActivity.class);
    }
    chatIntent.putExtra("channelName", userid);
    chatIntent.putExtra("isSelfCall", true);
    chatIntent.putExtra("name", callback.name);
    chatIntent.putExtra("photo", photoUrl);
    chatIntent.putExtra("friendid", callback.friendId);
    chatIntent.putExtra("peerPhoto", callback.peerPhoto);
    // The iszid and zid extras are added only when zid differs from friendId. When a call starts
    // from a list item with no mapped id, both hold the same id and neither extra is set.
    if (!callback.zid.equals(callback.friendId)) {
      chatIntent.putExtra("iszid", true);
      chatIntent.putExtra("zid", callback.zid);
    }

    // friendId must be numeric text for Long.parseLong. A missing anchor state falls back to "可约".
    // currentPeerId is set before the activity starts, so it already names this peer when the call
    // screen opens.
    String state = AppConfig.getAnchorState(Long.parseLong(callback.friendId));

    chatIntent.putExtra("state", state == null ? "可约" : state);
    AppConfig.currentPeerId = callback.friendId;
    callback.fragment.startActivity(chatIntent);

  }
}
