package io.agora.rtm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Agora RTM SDK 1.x client (a native SDK with its own servers): clients in this
 * process reach each other. login registers the user id, logout removes it, and sendMessageToPeer
 * hands a copy of the message to the listener of the client logged in as the peer, or fails with
 * PEER_UNREACHABLE when no client is. A login with an id that another client holds aborts that
 * client's session. Results and messages are posted to the main thread, as a network would
 * deliver them later.
 */
public class RtmClient {

    private static final Map<String, RtmClient> LOGGED_IN = new HashMap<>();

    private final RtmClientListener listener;
    private String userId;

    private RtmClient(RtmClientListener listener) {
        this.listener = listener;
    }

    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) {
        return new RtmClient(listener);
    }

    public void login(String token, final String userId, final ResultCallback<Void> callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (RtmClient.this.userId != null) {
                    fail(callback, RtmStatusCode.LoginError.LOGIN_ERR_ALREADY_LOGIN, "already logged in");
                    return;
                }
                RtmClient previous = LOGGED_IN.put(userId, RtmClient.this);
                RtmClient.this.userId = userId;
                if (previous != null) {
                    previous.userId = null;
                    previous.listener.onConnectionStateChanged(RtmStatusCode.ConnectionState.CONNECTION_STATE_ABORTED,
                            RtmStatusCode.ConnectionChangeReason.CONNECTION_CHANGE_REASON_REMOTE_LOGIN);
                }
                // A successful login reports no connection state change, whereas the SDK also
                // tells the listener that it is connected.
                succeed(callback);
            }
        });
    }

    public void logout(final ResultCallback<Void> callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (userId != null && LOGGED_IN.get(userId) == RtmClient.this) {
                    LOGGED_IN.remove(userId);
                }
                userId = null;
                succeed(callback);
            }
        });
    }

    public RtmMessage createMessage() {
        return new RtmMessage(null);
    }

    public void sendMessageToPeer(final String peerId, RtmMessage message, final ResultCallback<Void> callback) {
        final String text = message.getText();
        post(new Runnable() {
            @Override
            public void run() {
                RtmClient peer = LOGGED_IN.get(peerId);
                if (userId == null) {
                    fail(callback, RtmStatusCode.PeerMessageError.PEER_MESSAGE_ERR_NOT_LOGGEDIN, "not logged in");
                } else if (peer == null) {
                    fail(callback, RtmStatusCode.PeerMessageError.PEER_MESSAGE_ERR_PEER_UNREACHABLE, "peer unreachable");
                } else {
                    peer.listener.onMessageReceived(new RtmMessage(text), userId);
                    succeed(callback);
                }
            }
        });
    }

    /** Runs the network's side of a call later on the main thread. */
    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static void succeed(ResultCallback<Void> callback) {
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    private static void fail(ResultCallback<Void> callback, int code, String description) {
        if (callback != null) {
            callback.onFailure(new ErrorInfo(code, description));
        }
    }
}
