/*
 * Keeps the home-screen callbacks in a list and at most one chat callback per anchor id in a map.
 * Each push is then routed: a matching chat callback takes it alone, otherwise every home callback
 * gets it. push is package-private, so only code in this package, such as ChatHelper, can deliver.
 */
package com.zenberio.chat.config;

import android.content.Context;

import com.zenberio.chat.ui.activity.HomeActivity;
import com.zenberio.chat.ui.activity.MessageActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands a message an anchor pushes to the app to whoever waits for it: the open chat with that
 * anchor, else the home screen's event callbacks (code = anchor id).
 */
public class PushRegistry {

    private static PushRegistry instance;

    private final List<HomeActivity.EventCallback> eventCallbacks = new ArrayList<>();
    private final Map<String, MessageActivity.PushCallback> chatCallbacks = new HashMap<>();

    /**
     * Creates the single instance lazily under the class lock.
     */
    public static synchronized PushRegistry getInstance(Context context) {
        if (instance == null) {
            instance = new PushRegistry();
        }
        return instance;
    }

    public void register(HomeActivity.EventCallback callback) {
        // A callback that is registered twice is kept once, so it runs once per push.
        if (!eventCallbacks.contains(callback)) {
            eventCallbacks.add(callback);
        }
    }

    /** A later registration for the same anchor replaces the earlier one. */
    public void register(String friendId, MessageActivity.PushCallback callback) {
        chatCallbacks.put(friendId, callback);
    }

    void push(int anchorId, String content) {
        // Chat callbacks are keyed by the anchor id as a string: anchor 42 matches a registration
        // made under "42".
        MessageActivity.PushCallback chat = chatCallbacks.get(String.valueOf(anchorId));
        if (chat != null) {
            chat.onResult(content);
            return;
        }
        // The loop runs over a copy, so a callback that registers another one during onEvent does
        // not cause a ConcurrentModificationException.
        for (HomeActivity.EventCallback callback : new ArrayList<>(eventCallbacks)) {
            callback.onEvent(anchorId, content);
        }
    }
}
