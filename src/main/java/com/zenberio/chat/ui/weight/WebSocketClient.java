/*
 * All clients share one OkHttpClient, one main-thread Handler and the static listeners, so a later
 * setMessageListener or setRecordListener on any client replaces the earlier one for every client.
 * Each client owns its socket and push callback under its own lock. Every request method funnels
 * into post(SocketPayload), which opens a socket if none is set before sending. receive() runs on
 * the main thread, writes the preferences that send(text, friendId, question) and the chat screen
 * read back, and then calls a listener.
 */
package com.zenberio.chat.ui.weight;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenberio.chat.ui.activity.HomeActivity;
import com.zenberio.chat.ui.app.ChatApplication;
import com.zenberio.chat.ui.entity.message.MsgRuleRecord;
import com.zenberio.chat.ui.entity.message.MsgStateEntity;
import com.zenberio.chat.ui.entity.message.SocketPayload;
import com.zenberio.chat.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The robot chat socket, wss://&lt;host&gt;/chatserver/robot/chat/&lt;user id&gt;, on okhttp's WebSocket.
 * <p>
 * The app asks the server to act for a virtual anchor (id &lt; 1000000) after a delay in seconds:
 * start its script, say a given answer, read the greeting, thank for a like, answer what the user
 * typed or chose. Each request is a {@link SocketPayload} as JSON. The server answers with an
 * anchor's message (MsgRuleRecord JSON), a chat state ({"userid","state"}: 读 read, 输 typing,
 * 语 talking, 名 back to the name) or a push ({"type":"push","userid": sender, ...}), which
 * asks the home screen to offer that anchor's call. One client per URL; it connects on first use
 * and again after a failure. Incoming messages reach the app's listeners on the main thread,
 * whichever socket brought them; a push reaches only the callback set on its own socket.
 */
public class WebSocketClient {

    private static final String TAG = "WebSocketClient";

    /** Request type beyond SocketPayload's: the user's own chat message. */
    private static final String TYPE_WORD = "word";

    /**
     * Guarded by the class lock through create(). Entries are never removed, so a URL keeps its
     * client for the life of the process.
     */
    private static final Map<String, WebSocketClient> clients = new HashMap<>();
    /**
     * One client, so every socket shares its connection pool and threads.
     */
    private static final OkHttpClient http = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** The user's city, the date's city and the date's day of month, set by MyDateService. */
    public static String city;
    public static String dateCity;
    public static String dateDay;

    private static MessageListener messageListener;
    private static RecordListener recordListener;
    /**
     * Every create() sets it, including getInstance and connect. The static send therefore uses
     * the client looked up last, which may not be the one connected first.
     */
    private static WebSocketClient lastClient;

    private final String url;
    private HomeActivity.PushTriggerListener pushCallback;
    /**
     * Null before the first post or connect, and again after a close or failure. It is only read
     * or written under this client's lock.
     */
    private WebSocket socket;

    public interface MessageListener {
        void postMsgState(MsgStateEntity msgStateEntity);
    }

    public interface RecordListener {
        /** isVibrate: the message is from an anchor whose chat is not open. */
        void postVibrateAndRule(boolean isVibrate, MsgRuleRecord msgRuleRecord);
    }

    private WebSocketClient(String url) {
        this.url = url;
    }

    /** The client of this URL, made on first call; it connects when first used. */
    public static synchronized WebSocketClient create(String url) {
        WebSocketClient client = clients.get(url);
        if (client == null) {
            client = new WebSocketClient(url);
            clients.put(url, client);
        }
        // Updated even when the client already existed.
        lastClient = client;
        return client;
    }

    public static WebSocketClient getInstance(String url) {
        return create(url);
    }

    public static WebSocketClient connect(String url) {
        WebSocketClient client = create(url);
        client.connect();
        return client;
    }

    /**
     * Tells the server the user wrote to friendId; json is the message as a MsgRuleRecord. The
     * flag is always true: the text is the user's own.
     */
    public static void send(String json, String friendId, boolean self) {
        // Nothing is sent before any create() call. Delay 0 asks for no wait.
        if (lastClient != null) {
            lastClient.post(TYPE_WORD, friendId, json, 0);
        }
    }

    public synchronized void connect() {
        // newWebSocket returns at once and connects in the background. Text sent before the
        // handshake completes is queued by OkHttp.
        if (socket == null) {
            socket = http.newWebSocket(new Request.Builder().url(url).build(), new Listener());
        }
    }

    /** Called every few seconds; reopens a dropped connection. */
    public void keepAlive() {
        // A null anchorId and null content become null fields in the JSON. A dropped socket is
        // reopened because post() calls connect() first.
        post(SocketPayload.TYPE_PING, null, null, 0);
    }

    public void setMessageListener(MessageListener listener) {
        messageListener = listener;
    }

    public void setRecordListener(RecordListener listener) {
        recordListener = listener;
    }

    public void setPushCallback(HomeActivity.PushTriggerListener callback) {
        pushCallback = callback;
    }

    // The anchor says the given text (its answer to the user's question) after delay seconds.

    public void sendReply(String anchorId, String text, int delay) {
        post(SocketPayload.TYPE_INIT_DEFAULT, anchorId, text, delay);
    }

    /**
     * sendAnswer, sendGreeting and recordAuctionReply send exactly the request sendReply does.
     */
    public void sendAnswer(String anchorId, String text, int delay) {
        sendReply(anchorId, text, delay);
    }

    public void sendGreeting(String anchorId, String text, int delay) {
        sendReply(anchorId, text, delay);
    }

    public void recordAuctionReply(String anchorId, String text, int delay) {
        sendReply(anchorId, text, delay);
    }

    // The user greeted the anchor with text; after delay seconds the anchor starts its script.

    public void sendText(String anchorId, String text, int delay) {
        post(SocketPayload.TYPE_HI, anchorId, text, delay);
    }

    /**
     * sendGreetingReply, sendRandomGreeting, recordAutoReply and sendMessage send exactly the
     * request sendText does.
     */
    public void sendGreetingReply(String anchorId, String text, int delay) {
        sendText(anchorId, text, delay);
    }

    public void sendRandomGreeting(String anchorId, String text, int delay) {
        sendText(anchorId, text, delay);
    }

    public void recordAutoReply(String anchorId, String text, int delay) {
        sendText(anchorId, text, delay);
    }

    public void sendMessage(String anchorId, String text, int delay) {
        sendText(anchorId, text, delay);
    }

    // The anchor reads the greeting after delay seconds without answering.

    public void sendRead(String anchorId, int delay) {
        post(SocketPayload.TYPE_HI_SIMPLE, anchorId, null, delay);
    }

    /**
     * scheduleReply, sendQuickGreeting, sendRequest and recordLike send exactly the request
     * sendRead does.
     */
    public void scheduleReply(String anchorId, int delay) {
        sendRead(anchorId, delay);
    }

    public void sendQuickGreeting(String anchorId, int delay) {
        sendRead(anchorId, delay);
    }

    public void sendRequest(String anchorId, int delay) {
        sendRead(anchorId, delay);
    }

    public void recordLike(String anchorId, int delay) {
        sendRead(anchorId, delay);
    }

    // The user liked the anchor's post; the anchor thanks for it.

    public void sendLikeReply(String anchorId) {
        // Delay 0 asks for the thanks at once.
        post(SocketPayload.TYPE_LIKE, anchorId, null, 0);
    }

    /**
     * Same request as sendLikeReply.
     */
    public void send(String anchorId) {
        sendLikeReply(anchorId);
    }

    /** The user picked the option text on the anchor's question record (the stored one if it has no id). */
    public void send(String text, String friendId, MsgRuleRecord question) {
        // The last anchor message receive() stored for this friend, or "" if none is stored.
        String stored = PreferenceUtils.get(ChatApplication.getInstance(), friendId + "msgRuleRecord", "");
        // A question without an id is swapped for the stored one only when one is stored.
        // Otherwise recordId is sent as null.
        if (question.getId() == null && !stored.isEmpty()) {
            question = JSON.parseObject(stored, MsgRuleRecord.class);
        }
        // Cleared before sending, so a stored record is used for one choice only.
        PreferenceUtils.put(ChatApplication.getInstance(), friendId + "msgRuleRecord", "");
        // The chosen text goes in both content and option.
        SocketPayload payload = payload(SocketPayload.TYPE_CHOOSE, friendId, text, 0);
        payload.setRecordId(question.getId());
        payload.setOption(text);
        post(payload);
    }

    /** The user typed text to the anchor; the anchor answers what it recognises. */
    public void record(Long anchorId, String text) {
        // A null anchorId becomes the string "null", which Long.valueOf in payload() rejects with
        // NumberFormatException.
        post(SocketPayload.TYPE_KEYWORD, String.valueOf(anchorId), text, 0);
    }

    private static SocketPayload payload(String type, String anchorId, String content, int delay) {
        SocketPayload payload = new SocketPayload();
        payload.setType(type);
        // anchorId must be a decimal long or null. "1024" becomes 1024L, and other text throws
        // NumberFormatException before anything is sent.
        payload.setAnchorid(anchorId == null ? null : Long.valueOf(anchorId));
        payload.setContent(content);
        payload.setDelay(delay);
        return payload;
    }

    private void post(String type, String anchorId, String content, int delay) {
        post(payload(type, anchorId, content, delay));
    }

    private synchronized void post(SocketPayload payload) {
        // connect() and send run under this client's lock, as does dropped(), so socket cannot be
        // cleared between them.
        connect();
        socket.send(JSON.toJSONString(payload));
    }

    private synchronized void dropped(WebSocket webSocket) {
        // Only a callback from the current socket clears it. A late close of an older socket
        // leaves a newer connection in place.
        if (socket == webSocket) {
            socket = null;
        }
    }

    /**
     * Keeps what the chat screen reads back (last anchor message, chat state, retracted ids) and
     * hands the message to the listeners.
     */
    private void receive(String text) {
        // A state key is checked first, then a push type. Anything else is taken as an anchor
        // message.
        JSONObject json = JSON.parseObject(text);
        ChatApplication app = ChatApplication.getInstance();
        if (json.containsKey("state")) {
            MsgStateEntity state = json.toJavaObject(MsgStateEntity.class);
            // Stored under the user id followed by "ChatState"; for example, user 42 uses
            // "42ChatState".
            PreferenceUtils.put(app, state.getUserid() + "ChatState", state.getState());
            if (messageListener != null) {
                messageListener.postMsgState(state);
            }
        } else if ("push".equals(json.getString("type"))) {
            if (pushCallback != null) {
                pushCallback.onPushTrigger(json.getString("userid"));
            }
        } else {
            MsgRuleRecord record = json.toJavaObject(MsgRuleRecord.class);
            String anchorId = String.valueOf(record.getAnchorid());
            if ("reverse".equals(record.getType())) {
                // Marks the record named by reverseId as retracted, under that id followed by
                // "isBackMessage".
                PreferenceUtils.put(app, record.getReverseId() + "isBackMessage", true);
            }
            // The raw text is kept per anchor, and send(text, friendId, question) reads it back
            // for a question with no id.
            PreferenceUtils.put(app, anchorId + "msgRuleRecord", text);
            // Vibrate is false only when the anchor's chat is the one stored as open. With chat 7
            // open, a message from 9 vibrates, as does any message when no chat is stored.
            boolean vibrate = !anchorId.equals(PreferenceUtils.get(app, "currentChatFriendId", ""));
            if (recordListener != null) {
                recordListener.postVibrateAndRule(vibrate, record);
            }
        }
    }

    private class Listener extends WebSocketListener {

        @Override
        public void onMessage(WebSocket webSocket, final String text) {
            // OkHttp calls the listener on its own reader thread. Posting to mainHandler runs
            // receive() and the app's listeners on the main thread, in arrival order.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    receive(text);
                }
            });
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            // The close handshake has finished, so the next post opens a new socket.
            dropped(webSocket);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            Log.w(TAG, url + " failed", t);
            // After a failure the socket is cleared so the next post, such as keepAlive's ping,
            // reconnects.
            dropped(webSocket);
        }
    }
}
