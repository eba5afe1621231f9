package io.agora.rtc;

/**
 * Stand-in for the Agora RTC SDK's event handler: the app overrides the events it wants.
 */
public abstract class IRtcEngineEventHandler {

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onUserMuteAudio(int uid, boolean muted) {
    }
}
