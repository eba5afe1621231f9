/*
 * Each queued question is scheduled on a main-thread Handler. When its delay passes, the question
 * and the anchor id go to PushRegistry. One instance is kept per process and holds the application
 * context, so it outlives any screen. hiStep changes when a question is scheduled, not when it is
 * delivered. release cancels every pending delivery at once.
 */
package com.zenberio.chat.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The chat assistant: after a delay, an anchor asks the user the question queued for it.
 * Message.what is the anchor id and obj the question; the question reaches the app through
 * PushRegistry.
 */
public class ChatHelper {

    private static ChatHelper instance;

    /** The question most recently handed over, "" when none. */
    private static String hiStep = "";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ChatHelper(Context context) {
        // Keeping the application context rather than the caller's keeps the singleton from
        // holding on to an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized ChatHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ChatHelper(context);
        }
        return instance;
    }

    public static String getHiStep() {
        return hiStep;
    }

    /** delay is in seconds. */
    public void sendMessage(Message msg, int delay) {
        final int anchorId = msg.what;
        // String.valueOf turns a null obj into the text "null" rather than failing.
        final String question = String.valueOf(msg.obj);
        hiStep = question;
        // The multiplication is done in long, so large second counts cannot overflow int; a delay
        // of 3 posts the delivery after 3000 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PushRegistry.getInstance(context).push(anchorId, question);
            }
        }, delay * 1000L);
    }

    public void send(Message msg, int delay) {
        sendMessage(msg, delay);
    }

    /** Drops the questions not yet asked. */
    public void release() {
        // A null token removes every callback and message on this handler, including questions
        // queued by other callers.
        handler.removeCallbacksAndMessages(null);
    }
}
