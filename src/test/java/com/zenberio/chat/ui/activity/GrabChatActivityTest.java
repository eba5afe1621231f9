/*
 * Checks the grab-chat screen, which picks among the online girls stored in AppConfig.girls and
 * lets the user grab one. The @Before step logs in and fills that store from the server's first
 * anchor page of 48, so every test starts from the same list. grab() keeps tapping until a
 * condition the caller passes holds, because some grabs end in the retry tip. The tests check what
 * follows success with enough coins, success with 100 coins, a grab left pending when the user
 * goes back, and a tap with an empty list.
 */
package com.zenberio.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenberio.chat.AppTest;
import com.zenberio.chat.R;
import com.zenberio.chat.config.AppConfig;
import com.zenberio.chat.model.entity.GirlBean;
import com.zenberio.chat.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** HM14: grab chat over the online girls the grid has kept (started by intent: HomeAdapter is out of the build). */
public class GrabChatActivityTest extends AppTest {

    @Before
    public void keptGirls() {
        loggedIn();
        Map<String, String> page = new HashMap<>(Map.of("page", "1", "pageSize", "48"));
        // AppConfig.girls is static and keeps its content between tests, so it is emptied before
        // the fresh list is saved.
        AppConfig.girls.clear();
        // The server's answer holds the list as a JSON string under "data", which is parsed into
        // GirlBean objects.
        AppConfig.saveGirls(JSON.parseArray(((JSONObject) server.call("/api/voice/anchor/list", page, null)).getString("data"), GirlBean.class));
    }

    /** Grabs until a grab succeeds (a third of them are "too slow") and returns the name grabbed. */
    private static String grab(GrabChatActivity grab, java.util.function.BooleanSupplier done) {
        TextView name = grab.findViewById(R.id.name);
        TextView tips = grab.findViewById(R.id.tips);
        waitUntil("a girl", () -> name.getText().length() > 0);
        // At most 30 attempts, so a screen that never succeeds fails with an error instead of
        // hanging; the name is read before each click because the one shown at the click is the
        // one a success grabbed.
        for (int i = 0; i < 30; i++) {
            String shown = name.getText().toString();
            grab.findViewById(R.id.grab_btn).performClick();
            // A round ends either when the caller's condition holds or when the tips start with
            // the retry text, which marks a failed grab.
            waitUntil("the grab", () -> done.getAsBoolean() || tips.getText().toString().startsWith("手慢了"));
            if (done.getAsBoolean()) return shown;
        }
        throw new AssertionError("no grab succeeded");
    }

    @Test
    public void grabWithEnoughCoinsStartsAVideoCall() {
        GrabChatActivity screen = Robolectric.buildActivity(GrabChatActivity.class).setup().get();
        String name = grab(screen, screen::isFinishing);
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoChatViewActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(name, call.getStringExtra("name"));
        // Any one of these four ids is accepted, since the test does not fix which girl is drawn.
        assertTrue(List.of("1001", "1003", "1000001", "1000003").contains(call.getStringExtra("friendid")));
    }

    @Test
    public void grabWithFewCoinsOffersTheCoinShop() {
        // With only 100 coins a success shows the connected toast and a dialog instead of starting
        // the call.
        PreferenceUtils.put(app, "coin", 100);
        GrabChatActivity screen = Robolectric.buildActivity(GrabChatActivity.class).setup().get();
        grab(screen, () -> ShadowDialog.getLatestDialog() != null);
        assertEquals("连接成功", ShadowToast.getTextOfLatestToast());
        // The dialog's ok button must lead to the coin shop.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertEquals(CoinActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGrabPendingWhenTheUserGoesBackStartsNoCall() {
        ActivityController<GrabChatActivity> controller = Robolectric.buildActivity(GrabChatActivity.class).setup();
        GrabChatActivity screen = controller.get();
        TextView name = screen.findViewById(R.id.name);
        waitUntil("a girl", () -> name.getText().length() > 0);
        AnchorDetailActivityTest.click(screen.findViewById(R.id.grab_btn));
        AnchorDetailActivityTest.click(screen.findViewById(R.id.back));
        // The screen is destroyed, and any pending grab then gets five seconds to finish; no call
        // may start and the tips keep the waiting text.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("抢占中，请稍等...", ((TextView) screen.findViewById(R.id.tips)).getText().toString());
    }

    @Test
    public void grabCannotBeTappedWhileNoGirlIsShown() {
        // With the kept list emptied the screen shows no girl.
        AppConfig.girls.clear();
        GrabChatActivity screen = Robolectric.buildActivity(GrabChatActivity.class).setup().get();
        View grab = screen.findViewById(R.id.grab_btn);
        long now = SystemClock.uptimeMillis();
        // Raw touch events pass through the view's enabled check, unlike performClick, so a
        // disabled button ignores them; the tips staying empty shows that no grab began.
        grab.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        grab.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("", ((TextView) screen.findViewById(R.id.tips)).getText().toString());
    }
}
