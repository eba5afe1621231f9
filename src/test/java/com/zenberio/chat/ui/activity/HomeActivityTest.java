/*
 * Exercises HomeActivity, the tabbed shell, against the test server and RTM peers. Once built, it
 * signs in for the day, may show the greet-six dialog, and reacts to RTM messages and socket
 * pushes. Tests shape this through preferences, the server's stored users and the static
 * DailyFlags and AppConfig state. sixGirls() prepares six online anchors and the saved list.
 * peer() and send() act as an anchor over RTM. started() waits for the next real screen, and
 * idle() lets time and the network pass. AppConfig.inCall is static, so the tests that set it
 * reset it.
 */
package com.zenberio.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zenberio.chat.AppTest;
import com.zenberio.chat.R;
import com.zenberio.chat.config.AppConfig;
import com.zenberio.chat.config.DailyFlags;
import com.zenberio.chat.config.LocationConfig;
import com.zenberio.chat.ui.fragment.NavAppointFragment;
import com.zenberio.chat.ui.fragment.NavDynamicFragment;
import com.zenberio.chat.ui.fragment.NavMessageFragment;
import com.zenberio.chat.ui.fragment.NavMyFragment;
import com.zenberio.chat.ui.fragment.NavVideoFragment;
import com.zenberio.chat.ui.service.MyFirstService;
import com.zenberio.chat.ui.service.MySocketService;
import com.zenberio.chat.ui.weight.WebSocketClient;
import com.zenberio.chat.utils.PreferenceUtils;
import com.zenberio.chat.utils.TimeUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import io.agora.rtm.RtmClient;

/** HM1-HM5: the home shell, its tabs, the daily reward, the greet-six dialog, RTM and push calls. */
public class HomeActivityTest extends AppTest {

    /**
     * Shared entry for the tests that need the seeded user 2000001 logged in before the activity
     * is built.
     */
    private HomeActivity home() {
        loggedIn();
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void tabsShowTheirPagesAndTheConversationLinkOpensMessages() {
        HomeActivity home = home();
        BottomNavigationView nav = home.findViewById(R.id.bottom_navigation);
        // Without the appointment setting the dates tab is absent from the menu.
        assertNull(nav.getMenu().findItem(R.id.item_tab2));
        // Selecting a menu item moves the pager; the page shown is checked through the adapter's
        // fragment at the pager's current position.
        nav.setSelectedItemId(R.id.item_tab4);
        assertTrue(home.pagerAdapter.getItem(home.viewPager.getCurrentItem()) instanceof NavMessageFragment);
        nav.setSelectedItemId(R.id.item_tab3);
        assertTrue(home.pagerAdapter.getItem(home.viewPager.getCurrentItem()) instanceof NavDynamicFragment);
        nav.setSelectedItemId(R.id.item_tab5);
        assertTrue(home.pagerAdapter.getItem(home.viewPager.getCurrentItem()) instanceof NavMyFragment);
        // The seed holds one unread message for this user: the badge shows it.
        TextView badge = home.findViewById(R.id.tv_msg_count);
        waitUntil("the badge", () -> badge.getText().toString().equals("1"));

        // A view intent carrying the conversation link, delivered as a new intent, must switch to
        // the messages page and check its tab.
        home.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("pp://chat/conversation?status=1")));
        assertTrue(home.pagerAdapter.getItem(home.viewPager.getCurrentItem()) instanceof NavMessageFragment);
        assertTrue(nav.getMenu().findItem(R.id.item_tab4).isChecked());
    }

    @Test
    public void datesTabOnlyWithTheSettingAndVideoTabForVip() {
        // Both preferences are written straight to storage without loggedIn(): "on" brings in the
        // dates tab, and vip 1 turns the third tab into the video anchors.
        PreferenceUtils.put(app, "appointment.show", "on");
        PreferenceUtils.put(app, "vip", 1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        BottomNavigationView nav = home.findViewById(R.id.bottom_navigation);
        nav.setSelectedItemId(R.id.item_tab2);
        assertTrue(home.pagerAdapter.getItem(home.viewPager.getCurrentItem()) instanceof NavAppointFragment);
        nav.setSelectedItemId(R.id.item_tab3);
        assertTrue(home.pagerAdapter.getItem(home.viewPager.getCurrentItem()) instanceof NavVideoFragment);
        // The third tab's title changes together with its page for VIP users.
        assertEquals("Ngobrol lalu panggilan video", nav.getMenu().findItem(R.id.item_tab3).getTitle().toString());
    }

    @Test
    public void becomingVipSwapsThePostsTabForTheVideoAnchors() {
        HomeActivity home = home();
        BottomNavigationView nav = home.findViewById(R.id.bottom_navigation);
        // Only the server's copy of the user changes here, so the new level has to reach the app
        // through the "my" tab's reload.
        server.user("2000001").put("vip", 1);
        // The "my" tab reloads the user and tells home of the new level.
        nav.setSelectedItemId(R.id.item_tab5);
        // The stored vip preference turns 1 once the reload has saved the new level.
        waitUntil("the new level", () -> PreferenceUtils.get(app, "vip", 0) == 1);
        nav.setSelectedItemId(R.id.item_tab3);
        assertEquals("Ngobrol lalu panggilan video", nav.getMenu().findItem(R.id.item_tab3).getTitle().toString());
        assertTrue(home.pagerAdapter.getItem(home.viewPager.getCurrentItem()) instanceof NavVideoFragment);
        // Being the adapter's current item is not enough: the video fragment must also reach the
        // resumed state.
        waitUntil("the video page", () -> home.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof NavVideoFragment && f.isResumed()));
    }

    @Test
    public void firstResumeOfTheDaySignsInAndShowsTheReward() {
        // signedDays is static; clearing it makes this the app's first resume of the day.
        DailyFlags.signedDays.clear();
        home();
        waitUntil("the reward", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Koin +10"));
        // The seeded user starts at 1000 coins, so the reward of 10 gives 1010.
        assertEquals(1010, server.user("2000001").getIntValue("coin"));
    }

    @Test
    public void signedInAlreadyShowsNoReward() {
        DailyFlags.signedDays.clear();
        // The server's user gets today's date in ISO yyyy-MM-dd form in its sign list, so the day
        // counts as already signed on the server side.
        server.user("2000001").put("signs", JSON.parseArray("[\"" + java.time.LocalDate.now() + "\"]"));
        home();
        // About three seconds, long enough for a reward dialog to have appeared.
        idle(30);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1000, server.user("2000001").getIntValue("coin"));
    }

    /** Three more online virtual anchors, so that six can be greeted; the list comes as MyFirstService keeps it. */
    private void sixGirls() {
        // Clones of user 1001 with ids 1004 to 1006 and their own nicknames; together with 1001 to
        // 1003 that makes six anchors once 1002 is marked online.
        for (int id = 1004; id <= 1006; id++) {
            server.db.getJSONArray("users").add(server.user("1001").clone().fluentPut("userid", id).fluentPut("nickName", "Girl" + id));
        }
        server.user("1002").put("onlineState", "在线");
        // The service is started once with start id 1; the wait below ends when it has stored a
        // non-empty firstList.
        Robolectric.buildService(MyFirstService.class).create().startCommand(0, 1);
        waitUntil("the first list", () -> !PreferenceUtils.get(app, "firstList", "").isEmpty());
        LocationConfig.init(25, "Jakarta", "pagi");
        // Today's key, in the same yyyy-MM-dd format, is marked signed, so no reward dialog is
        // shown and the greet dialog is the latest one.
        DailyFlags.signedDays.put(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), "YES");
    }

    @Test
    public void greetSixDialogGreetsTheGirlsLeftChosen() {
        sixGirls();
        home();
        waitUntil("the dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView girls = dialog.findViewById(R.id.dialog_rv);
        waitUntil("six girls", () -> girls.getChildCount() == 6);
        // Each girl deselected and chosen again, then the second one left out.
        for (int i = 0; i < 13; i++) girls.getChildAt(i < 12 ? i / 2 : 1).findViewById(R.id.item_lot_bx).performClick();
        String left = ((TextView) girls.getChildAt(1).findViewById(R.id.item_dialog_tv)).getText().toString();
        dialog.findViewById(R.id.dialog_accost).performClick();

        List<String> greeted = new ArrayList<>();
        for (int id : new int[]{1001, 1002, 1003, 1004, 1005, 1006}) {
            // Each greeted girl gets a "hi_<id>" flag; their nicknames are collected for
            // comparison with the one left out.
            if (PreferenceUtils.get(app, "hi_" + id, false)) greeted.add(server.user("" + id).getString("nickName"));
        }
        assertEquals(5, greeted.size());
        assertFalse(greeted.contains(left));
        // The greetings reach the server asynchronously, so the test waits until user 2000001 has
        // sent exactly five messages.
        waitUntil("five greetings", () -> server.db.getJSONArray("messages").stream()
                .filter(m -> ((com.alibaba.fastjson.JSONObject) m).getLongValue("senderid") == 2000001).count() == 5);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void greetSixDialogGreetsOnlineGirlsTheUserLikedWhateverTheDraw() {
        sixGirls();
        // Every one of the six is stored as liked under "<id>liked".
        for (int id = 1001; id <= 1006; id++) PreferenceUtils.put(app, id + "liked", true);
        HomeActivity home = home();
        // The random source is swapped after the activity is built but before the dialog is
        // answered, so every draw uses the fixed value.
        home.random = new Random() {
            @Override
            public int nextInt(int bound) {
                return bound - 1; // a plain greeting, and the last entry of the robot's plan
            }
        };
        waitUntil("the dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_accost).performClick();
        // All six must get a message, the one left unchosen by the draw included.
        waitUntil("six greetings", () -> server.db.getJSONArray("messages").stream()
                .filter(m -> ((com.alibaba.fastjson.JSONObject) m).getLongValue("senderid") == 2000001).count() == 6);
    }

    @Test
    public void greetSixDialogComesBackFourHoursAfterTheLastVisitUntilTurnedOff() {
        sixGirls();
        PreferenceUtils.put(app, "isFirstStart", true);
        // The last visit is moved back with offsetTime(-300), which must lie past the four-hour
        // gap for the dialog to come back.
        PreferenceUtils.put(app, "endTime", TimeUtils.offsetTime(TimeUtils.getCurrentTime(), -300));
        home();
        waitUntil("the dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.no_lot_bx).performClick();
        // Ticking the "no lot" box stores isNoLot, which turns the dialog off.
        assertTrue(PreferenceUtils.get(app, "isNoLot", false));
    }

    @Test
    public void rtmInviteOpensTheCallScreenAndTheCallerCancels() {
        // Not in a call, so the invite is not answered busy.
        AppConfig.inCall = false;
        HomeActivity home = home();
        // The screen is off, so the test can check the wake lock taken for the call.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsScreenOn(false);
        List<String> got = new ArrayList<>();
        RtmClient sinta = peer("1000001", got);
        // The first type string is the invite that must open VoiceChatViewActivity as an incoming
        // call (isSelfCall false); the second, sent after that screen is built, must close it.
        send(sinta, "1000001", "语音", "Sinta");
        Intent call = started(home);
        assertEquals(VoiceChatViewActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("1000001", call.getStringExtra("friendid"));
        assertEquals("Sinta", call.getStringExtra("name"));
        assertFalse(call.getBooleanExtra("isSelfCall", true));
        // Robolectric only records the start, so the call screen is built by hand from the
        // recorded intent.
        VoiceChatViewActivity screen = Robolectric.buildActivity(VoiceChatViewActivity.class, call).setup().get();
        send(sinta, "1000001", "取消", "Sinta");
        waitUntil("the call screen to close", screen::isFinishing);
        screenWokenThenLetGo();
    }

    @Test
    public void rtmTextRefreshesMessagesAndAnInviteInACallIsAnsweredBusy() {
        HomeActivity home = home();
        TextView badge = home.findViewById(R.id.tv_msg_count);
        waitUntil("the badge", () -> badge.getText().toString().equals("1"));
        List<String> got = new ArrayList<>();
        RtmClient rina = peer("1000003", got);
        // The message is stored on the server first, so the refresh the RTM text triggers finds a
        // second unread one and the badge goes from 1 to 2.
        server.call("/api/message/add", new java.util.HashMap<>(java.util.Map.of("userid", "1000003", "friendid", "2000001", "content", "Hai")), null);
        send(rina, "1000003", "文字", "Rina");
        waitUntil("the badge", () -> badge.getText().toString().equals("2"));

        // During a call the video invite must be answered with a message to the peer whose type
        // field is the busy string, and it must start no screen.
        AppConfig.inCall = true;
        try {
            send(rina, "1000003", "视频", "Rina");
            waitUntil("busy", () -> !got.isEmpty());
            assertEquals("忙碌", JSON.parseObject(got.get(0)).getString("type"));
            // Drains every recorded start; only intents without a component, such as the system's
            // permission request, may be among them.
            for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; ) assertNull(i.getComponent());
        } finally {
            AppConfig.inCall = false;
        }
    }

    @Test
    public void pushOnTheSocketOpensTheAnchorsVoiceCallOnce() {
        AppConfig.inCall = false;
        HomeActivity home = home();
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsScreenOn(false);
        // The user's own socket, which HomeActivity binds MySocketService for, gets the push too.
        Robolectric.buildService(MySocketService.class).create().bind();
        WebSocketClient.connect("wss://chat.example/chatserver/robot/chat/2000001"); // as its first heartbeat does
        idle(5);
        // The push names 2000001 as anchorId and 1000001 as sender; the call must open with the
        // sender's id as channelName and the sender's nickname.
        server.call("/api/msg/push", new java.util.HashMap<>(java.util.Map.of("anchorId", "2000001", "senderid", "1000001", "content", "hi")), null);
        Intent call = started(home);
        assertEquals(VoiceChatViewActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("1000001", call.getStringExtra("channelName"));
        assertEquals("Sinta", call.getStringExtra("name"));
        // Waits again and then drains all starts, so a second call screen from the same push fails
        // the test.
        idle(5);
        for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; ) assertNull("a second call screen", i.getComponent());
        screenWokenThenLetGo();
    }

    /** The screen, off when the call came, was woken for it and is let go again. */
    private static void screenWokenThenLetGo() {
        // Checked right after the call starts; the screen must then release the lock by itself.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        waitUntil("the wake lock released", () -> !ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    /** A second RTM client, logged in as the anchor, that keeps what it receives. */
    private RtmClient peer(String id, List<String> got) {
        // rtmPeer logs the client in as the given id; the short idle lets that login finish before
        // anything is sent.
        RtmClient client = rtmPeer(id, got);
        idle(1);
        return client;
    }

    private void send(RtmClient from, String id, String type, String name) {
        // rtmSend takes the name before the type, the reverse of this method's order.
        rtmSend(from, id, name, type);
        idle(1);
    }

    /** The next screen the activity starts; the system's permission request aside. */
    private static Intent started(android.app.Activity from) {
        Intent[] intent = new Intent[1];
        // Intents without a component are skipped; the result is written into a one-element array
        // because the lambda cannot assign a captured local.
        waitUntil("a screen", () -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null && intent[0].getComponent() != null);
        return intent[0];
    }

    /** Lets the main looper and the network run for about n tenths of a second. */
    private static void idle(int n) {
        // waitUntil polls the condition repeatedly, so the wait ends after n polls; the counter
        // lives in an array because the lambda cannot assign a captured local.
        int[] count = {0};
        waitUntil("time to pass", () -> count[0]++ >= n);
    }
}
