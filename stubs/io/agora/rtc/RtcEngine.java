package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * Stand-in for the Agora RTC SDK's engine (a native media SDK): no audio or video flows.
 * joinChannel reports onJoinChannelSuccess to the handler on the main thread; the channel,
 * profile, video set-up, mute, speaker and camera calls record their state. destroy() drops the
 * engine and any callback not yet delivered.
 */
public class RtcEngine {

    private static RtcEngine instance;

    private final IRtcEngineEventHandler handler;
    private final Handler callbacks = new Handler(Looper.getMainLooper());
    private int channelProfile;
    private boolean videoEnabled;
    private VideoEncoderConfiguration videoEncoderConfiguration;
    private VideoCanvas localCanvas;
    private VideoCanvas remoteCanvas;
    private String channel;
    private boolean localAudioMuted;
    private boolean speakerphoneEnabled;
    private boolean frontCamera = true;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        if (instance != null) {
            instance.callbacks.removeCallbacksAndMessages(null);
        }
        instance = new RtcEngine(handler);
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.callbacks.removeCallbacksAndMessages(null);
            instance = null;
        }
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int setChannelProfile(int profile) {
        channelProfile = profile;
        return 0;
    }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        videoEncoderConfiguration = config;
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        localCanvas = canvas;
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        remoteCanvas = canvas;
        return 0;
    }

    /**
     * No other event is ever raised here, so onFirstRemoteVideoDecoded, onUserOffline and
     * onUserMuteAudio never reach the handler.
     */
    public int joinChannel(String token, final String channelName, String optionalInfo, final int uid) {
        channel = channelName;
        callbacks.post(new Runnable() {
            @Override
            public void run() {
                // The uid is passed through as given, so 0 is reported as 0, whereas the SDK
                // assigns a nonzero uid when asked to join with 0.
                handler.onJoinChannelSuccess(channelName, uid, 0);
            }
        });
        return 0;
    }

    public int leaveChannel() {
        channel = null;
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        speakerphoneEnabled = enabled;
        return 0;
    }

    public int switchCamera() {
        frontCamera = !frontCamera;
        return 0;
    }
}
