/*
 * Runs the services the app uses. It checks that HomeActivity starts HeartService and that the
 * heartbeat reaches the server, that MyChatService posts robot-socket answers to EventBus until it
 * is destroyed, that MySocketService opens the user's socket, and that MyTimerService and
 * IntentReceiver are declared. Each chat test registers a Posted on the default EventBus and
 * unregisters it in finally, so that later tests never post into it.
 */
package com.zenberio.chat.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.zenberio.chat.AppTest;
import com.zenberio.chat.ui.activity.HomeActivity;
import com.zenberio.chat.ui.entity.isVibrateEntity;
import com.zenberio.chat.ui.entity.message.MsgRuleRecord;
import com.zenberio.chat.ui.weight.WebSocketClient;
import com.zenberio.chat.utils.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.ChatServer;
import okhttp3.mockwebserver.RecordedRequest;

/** SV1, SV4-SV6: the services HomeActivity runs, and the two only declared. */
public class HomeServicesTest extends AppTest {

    /** Keeps what MyChatService posts on EventBus. */
    public static class Posted {
        /**
         * Events are kept in arrival order, and the chat test expects the isVibrateEntity first
         * and then the MsgRuleRecord.
         */
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void on(isVibrateEntity event) {
            events.add(event);
        }

        @Subscribe
        public void on(MsgRuleRecord record) {
            events.add(record);
        }
    }

    @Test
    public void homeStartsTheHeartbeatWhichReportsTheUserOnline() throws Exception {
        loggedIn();
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The first service HomeActivity asks to start is HeartService; Robolectric only records
        // the request, so the service is built on its own below.
        assertEquals(HeartService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        HeartService heart = Robolectric.buildService(HeartService.class).create().get();
        // The beat comes each minute; waking the worker from its sleep beats now.
        java.lang.reflect.Field worker = HeartService.class.getDeclaredField("worker");
        // setAccessible lets the test read the worker field whatever its access modifier is.
        worker.setAccessible(true);
        ((Thread) worker.get(heart)).interrupt();
        // The beat shows up as a lastTime value on the server's record of user 2000001.
        waitUntil("the heartbeat", () -> server.user("2000001").getString("lastTime") != null);
    }

    @Test
    public void chatServiceForwardsTheRobotSocketToEventBus() {
        loggedIn();
        Posted posted = new Posted();
        EventBus.getDefault().register(posted);
        try {
            Robolectric.buildService(MyChatService.class).create().bind();
            // A message on KNOWN_DEVICE's robot socket on behalf of anchor 1001 should lead
            // MyChatService to post two events.
            WebSocketClient.create("wss://www.server.example/chatserver/robot/chat/" + KNOWN_DEVICE).record(1001L, "halo kak");
            // Exactly two events are expected: anchor 1001's isVibrateEntity, then the answer's
            // MsgRuleRecord.
            waitUntil("the anchor's answer", () -> posted.events.size() == 2);
            assertEquals("1001", ((isVibrateEntity) posted.events.get(0)).getUserid());
            assertEquals("Halo juga! Apa kabar?", ((MsgRuleRecord) posted.events.get(1)).getContent());
        } finally {
            EventBus.getDefault().unregister(posted);
        }
    }

    @Test
    public void chatServiceForwardsNothingOnceDestroyed() {
        loggedIn();
        Posted posted = new Posted();
        EventBus.getDefault().register(posted);
        try {
            // The whole lifecycle runs through destroy before any message is sent.
            Robolectric.buildService(MyChatService.class).create().bind().unbind().destroy();
            WebSocketClient.create("wss://www.server.example/chatserver/robot/chat/" + KNOWN_DEVICE).record(1001L, "halo kak");
            // The answer appearing in preferences shows it was processed, and only then does an
            // empty event list prove that nothing was forwarded.
            waitUntil("the anchor's answer", () -> !PreferenceUtils.getString(app, "1001msgRuleRecord", "").isEmpty());
            assertEquals(0, posted.events.size());
        } finally {
            EventBus.getDefault().unregister(posted);
        }
    }

    @Test
    public void socketServiceKeepsTheUsersSocketOpen() throws Exception {
        loggedIn();
        Robolectric.buildService(MySocketService.class).create().bind();
        RecordedRequest request;
        do {
            // start returns the running https server, and takeRequest hands over recorded requests
            // in order, waiting up to 10 seconds for each; null means none came.
            request = ChatServer.start().takeRequest(10, TimeUnit.SECONDS);
            // The loop passes other requests until it finds the socket path for user 2000001 sent
            // to the chat host.
            assertNotNull("no socket for the user", request);
        } while (!request.getPath().equals("/chatserver/robot/chat/2000001") || !"chat.example".equals(request.getHeader("Host")));
    }

    @Test
    public void timerServiceAndScreenReceiverAreDeclared() throws Exception {
        PackageManager pm = app.getPackageManager();
        // getServiceInfo and getReceiverInfo throw NameNotFoundException for undeclared
        // components, so reaching these asserts already shows the declarations exist.
        assertNotNull(pm.getServiceInfo(new ComponentName(app, MyTimerService.class), 0));
        assertNotNull(pm.getReceiverInfo(new ComponentName(app, IntentReceiver.class), 0));
    }
}
