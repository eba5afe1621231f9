/*
 * Shared base for Robolectric tests. Before each test it resets ChatServer's ChatState, fakes a
 * phone's location, permissions and device id, and clears static state of the app and its
 * libraries. After each test it runs the looper for 300 ms. Helpers log a user in, drive a second
 * RTM client as the peer, wait on the main looper with a real-time limit, follow started
 * activities, read toasts and on-screen texts, track OkHttp call threads and collect exceptions
 * from background threads.
 */
package com.zenberio.chat;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.zenberio.chat.model.send.SendMessageBean;
import com.zenberio.chat.ui.fragment.ChatPeopleFragment;
import com.zenberio.chat.utils.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import backend.ChatServer;
import backend.ChatState;
import butterknife.internal.DebouncingOnClickListener;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;

/**
 * Base of the job tests: the backend stand-in started once and reset to its seed before each test,
 * location on and the app's permissions granted, as on a phone, and helpers that play the host.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** The device id the backend's seed knows (user 2000001). */
    public static final String KNOWN_DEVICE = "test-device";

    protected Application app;
    /**
     * The server's state, reset at the start of every test.
     */
    protected ChatState server;

    @Before
    public void setUpDevice() {
        app = RuntimeEnvironment.getApplication();
        server = ChatServer.state();
        server.reset();
        // Set after reset on every test, so each test sees this static value whatever the last
        // test changed.
        ChatState.msPerSecond = 1;
        device(app, KNOWN_DEVICE);
        // What a new process would start with: the app's static state the last test left behind goes.
        // ButterKnife's click blocker is static: a click the last test left unreleased would drop this one's.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // Clearing the default EventBus drops subscribers registered by the last test's screens,
        // and the next getDefault builds a new one.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // FileProvider keeps its path strategies by authority in this static map, and clearing it
        // makes them be read again for this test.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // A static list that would otherwise carry the last test's people.
        ChatPeopleFragment.chatPeopleList.clear();
    }

    /** Lets the work this test started finish here rather than in the next test. */
    @After
    public void settle() {
        // Runs the looper through waitUntil for 300 ms of real time, and each pass also advances
        // Robolectric's clock by 100 ms.
        long end = System.currentTimeMillis() + 300;
        waitUntil("the end", () -> System.currentTimeMillis() > end);
    }

    /** Location on, permissions granted and the given device id: what a phone gives the app. */
    public static void device(Application app, String deviceId) {
        LocationManager lm = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // Granted on the shadow application, so permission checks pass without any dialog.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        // Set directly as well as through ANDROID_ID, so code reading either one sees the same id.
        com.zenberio.chat.config.AppConfig.deviceId = deviceId;
    }

    /** Logs the seed's user in the way StartActivity stores it. */
    protected void loggedIn() {
        // coin and vip are stored as ints, so code must read them with getInt.
        PreferenceUtils.put(app, "userid", "2000001");
        PreferenceUtils.put(app, "userName", "Budi");
        PreferenceUtils.put(app, "coin", 1000);
        PreferenceUtils.put(app, "vip", 0);
    }

    /** Logs a second RTM client in as anchor {@code id}: the peer. Each text it receives goes to {@code got}. */
    protected RtmClient rtmPeer(String id, List<String> got) {
        RtmClient peer = RtmClient.createInstance(app, "", new RtmClientListener() {
            public void onConnectionStateChanged(int state, int reason) {
            }

            public void onMessageReceived(RtmMessage message, String peerId) {
                got.add(message.getText());
            }

            public void onTokenExpired() {
            }
        });
        // Login and the send below pass null callbacks, so neither waits for nor reports a result.
        peer.login(null, id, null);
        return peer;
    }

    /** The peer sends the user a signal of the given type (a call invite, an answer, a text), as the anchor's app does. */
    public static void rtmSend(RtmClient peer, String from, String name, String type) {
        SendMessageBean bean = new SendMessageBean();
        bean.setSenderid(from);
        bean.setSenderName(name);
        bean.setType(type);
        RtmMessage message = peer.createMessage();
        message.setText(JSON.toJSONString(bean));
        // Always addressed to 2000001, the seed's user, with the bean as fastjson JSON for its
        // text.
        peer.sendMessageToPeer("2000001", message, null);
    }

    /** Runs the main looper, with the clock, until the condition holds; fails after ten seconds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        // The condition is checked before anything runs, so one that is already true returns at
        // once without running the looper.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            // idleFor advances the clock 100 ms and runs whatever falls due, and the sleep gives
            // background threads real time. A task posted 1 s ahead therefore needs about 10
            // passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Waits for the screen the activity starts, and starts it as the host would. Requests to the
     * system (permissions and other intents with no component) are passed over.
     */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent[] started = new Intent[1];
        // getNextStartedActivity takes each intent off the queue, so system requests with no
        // component are dropped while waiting. The array holds the intent because the lambda
        // cannot assign a local.
        waitUntil(expected.getSimpleName(), () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null
                && started[0].getComponent() != null);
        // A different screen fails at once rather than waiting for the expected one.
        if (!started[0].getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("started " + started[0].getComponent().getClassName());
        }
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    /** Waits for a toast and returns its text. */
    public static String toast() {
        // Any toast shown earlier in the test already satisfies this.
        waitUntil("a toast", () -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts a user sees on the screen, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // An invisible or gone view hides its whole subtree. Empty texts are skipped, and buttons
        // count as text views.
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The walk is depth-first with the parent before its children, which gives layout
                // order.
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * The app's OkHttp calls to {@code host} under way now: OkHttp names a call's thread after its host while it runs
     * (an open web socket's reader keeps its thread, and is no call).
     */
    protected static Set<Thread> calls(String host) {
        // Pattern.quote keeps the host's dots literal, and threads with okhttp3.internal.ws frames
        // are left out. The result is a snapshot taken at call time.
        return Thread.getAllStackTraces().entrySet().stream().filter(t -> t.getKey().getName().matches("OkHttp https?://" + Pattern.quote(host) + "/.*")
                && Arrays.stream(t.getValue()).noneMatch(f -> f.getClassName().startsWith("okhttp3.internal.ws."))).map(Map.Entry::getKey).collect(Collectors.toSet());
    }

    /** Waits, without running the main looper, until each of {@code calls} to {@code host} is done. */
    protected static void done(Set<Thread> calls, String host) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        // Loops while any given thread is still on a call to host, so a pooled thread that starts
        // another call to host keeps the wait going.
        while (!Collections.disjoint(calls, calls(host))) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the calls to " + host);
            Thread.sleep(10);
        }
    }

    /** Runs {@code run} and returns what the app's background threads threw meanwhile in code of class {@code in}. */
    protected static List<Throwable> thrownWhile(Class<?> in, ThrowingRunnable run) throws Throwable {
        // A thread-safe list, because the handler runs on the failing threads.
        List<Throwable> thrown = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            // Matched by class name prefix, so nested and anonymous classes of in count. Threads
            // with their own handler never reach this one.
            if (Arrays.stream(e.getStackTrace()).anyMatch(f -> f.getClassName().startsWith(in.getName()))) thrown.add(e);
        });
        try {
            run.run();
        } finally {
            // Restored even when run throws, and exceptions after this point are not collected.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        return thrown;
    }
}
