/*
 * Creates a single RtmClient, using the app id from string resources, with one internal listener.
 * That listener forwards connection changes, incoming peer messages and token expiry to each
 * listener in a shared list. Listeners can be added or removed at any time, even before init().
 * getRtmClient() returns null until init() has run.
 */
package com.zenberio.chat.ui.app;

import android.content.Context;

import com.zenberio.chat.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;

/**
 * Owns the app's one Agora RTM client and hands its events to every registered listener.
 */
public class AppComponent {

    private final Context context;
    /**
     * Copy-on-write, so a listener may add or remove listeners from inside a callback. The loop in
     * progress keeps iterating the snapshot it began with.
     */
    private final List<RtmClientListener> listeners = new CopyOnWriteArrayList<>();
    private RtmClient rtmClient;

    public AppComponent(Context context) {
        this.context = context;
    }

    /** Creates the RTM client; later calls keep the first one. */
    public void init() {
        // Repeated calls return here, so there is never more than one client and the list of
        // listeners is never reset.
        if (rtmClient != null) {
            return;
        }
        // The list is read when each event arrives, not when the client is created, so listeners
        // registered later still receive events.
        rtmClient = RtmClient.createInstance(context, context.getString(R.string.agora_app_id), new RtmClientListener() {
            @Override
            public void onConnectionStateChanged(int state, int reason) {
                for (RtmClientListener listener : listeners) {
                    listener.onConnectionStateChanged(state, reason);
                }
            }

            @Override
            public void onMessageReceived(RtmMessage message, String peerId) {
                for (RtmClientListener listener : listeners) {
                    listener.onMessageReceived(message, peerId);
                }
            }

            @Override
            public void onTokenExpired() {
                for (RtmClientListener listener : listeners) {
                    listener.onTokenExpired();
                }
            }
        });
    }

    /**
     * Returns null if init() has not been called yet.
     */
    public RtmClient getRtmClient() {
        return rtmClient;
    }

    public void addListener(RtmClientListener listener) {
        listeners.add(listener);
    }

    public void removeListener(RtmClientListener listener) {
        listeners.remove(listener);
    }
}
