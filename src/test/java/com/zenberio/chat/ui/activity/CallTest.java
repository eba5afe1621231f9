/*
 * Each call screen test starts from cleared static call state in AppConfig and a logged-in user.
 * The anchor is a second RTM client whose received messages pile up as raw JSON in peerGot, read
 * back by position. Other helpers filter the fake backend's records and messages, read fields of
 * the RtcEngine singleton by reflection, and click views by the start of their text.
 */
package com.zenberio.chat.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenberio.chat.AppTest;
import com.zenberio.chat.config.AppConfig;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import io.agora.rtc.RtcEngine;
import io.agora.rtm.RtmClient;

/** Base of the call screen tests: the anchor is a second RTM client, the backend keeps the records. */
public abstract class CallTest extends AppTest {
    /** The name the anchor calls under. */
    protected String peerName = "Sinta";
    /**
     * Holds each RTM message the anchor receives as raw JSON text in arrival order; lastPeerGot
     * indexes it from one.
     */
    protected final List<String> peerGot = new ArrayList<>();

    @Before
    public void noCallLeft() {
        // These call flags are static, so a call left over from an earlier test would carry into
        // this one without the reset.
        AppConfig.inCall = false;
        AppConfig.currentPeerId = "";
        loggedIn();
    }

    /** Logs an anchor in over RTM and returns it; what it receives goes to peerGot. */
    protected RtmClient peer(String id) {
        return rtmPeer(id, peerGot);
    }

    protected void say(RtmClient peer, String from, String type) {
        rtmSend(peer, from, peerName, type);
    }

    protected String lastPeerGot(int count) {
        waitUntil(count + " RTM messages", () -> peerGot.size() >= count);
        // With count 2 it waits for at least two messages and returns the type of the second, not
        // of the newest one.
        return JSON.parseObject(peerGot.get(count - 1)).getString("type");
    }

    protected List<JSONObject> records(String kind) {
        List<JSONObject> list = new ArrayList<>();
        // A backend without a records array yields an empty list instead of a null dereference.
        for (Object record : server.db.getJSONArray("records") == null ? new ArrayList<>() : server.db.getJSONArray("records")) {
            if (kind.equals(((JSONObject) record).getString("kind"))) list.add((JSONObject) record);
        }
        return list;
    }

    protected String lastMessage() {
        List<Object> messages = server.db.getJSONArray("messages");
        // Requires the messages array to exist and be non-empty; it returns the content of the
        // last entry.
        return ((JSONObject) messages.get(messages.size() - 1)).getString("content");
    }

    protected static HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitUntil("home", () -> true);
        while (shadowOf(home).getNextStartedActivity() != null) ;
        return home;
    }

    protected static Object rtc(String field) {
        // Reads the field from the static instance held by RtcEngine, so the engine must already
        // have been created.
        return ReflectionHelpers.getField(ReflectionHelpers.getStaticField(RtcEngine.class, "instance"), field);
    }

    protected static void click(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            // The search goes on after a match, so every text view whose text starts with the
            // prefix gets clicked, not just the first.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) click(((ViewGroup) view).getChildAt(i), text);
        }
    }
}
