/*
 * Checks a VIP user's third bottom-navigation tab, NavVideoFragment. It covers the anchors listed
 * nearest first, the profile and video-call actions on each row, the coin and online-state checks
 * made before a call, the grid emptying on refresh, and that nothing throws in the fragment or in
 * OnlineStateCallback when HomeActivity is destroyed while a server answer is pending. The helpers
 * set the preferences the tab reads, open it, and return the fragment once its rows exist. The
 * controller and home fields are kept so that later steps can read started intents and tear the
 * activity down.
 */
package com.zenberio.chat.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zenberio.chat.AppTest;
import com.zenberio.chat.R;
import com.zenberio.chat.ui.activity.HomeActivity;
import com.zenberio.chat.ui.activity.RealAnchorDetailActivity;
import com.zenberio.chat.ui.activity.VideoChatViewActivity;
import com.zenberio.chat.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** HM10: a VIP user's third tab, the video anchors nearby, and video calls from it. */
public class NavVideoFragmentTest extends AppTest {

    /**
     * Kept so that a test can pause, stop and destroy the activity while a server answer is still
     * outstanding.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    private NavVideoFragment videoTab(int coin) {
        // Three rows is the default because the server's list holds three video anchors: Rina,
        // Putri and Maya.
        return videoTab(coin, 3);
    }

    /** Opens the tab and waits until it shows {@code count} anchors. */
    private NavVideoFragment videoTab(int coin, int count) {
        loggedIn();
        // vip 1 is what makes the third tab this user's video tab, and coin is the balance the
        // call check reads.
        PreferenceUtils.put(app, "vip", 1);
        PreferenceUtils.put(app, "coin", coin);
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // Selecting item_tab3 on the bottom navigation makes HomeActivity show the tab, and the
        // loop then finds the fragment among the activity's fragments, keeping the last match.
        home = controller.get();
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.item_tab3);
        NavVideoFragment tab = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof NavVideoFragment) tab = (NavVideoFragment) f;
        }
        // tab is reassigned inside the loop, so the lambda needs this effectively final copy.
        NavVideoFragment shown = tab;
        // With a count of 0 the wait ends at once, before the list has arrived; one test relies on
        // this to leave the list request pending.
        waitUntil("the video anchors", () -> shown.videoRecycler.getChildCount() == count);
        return tab;
    }

    /** Taps view {@code id} in row {@code row}: the list is nearest first (Rina, Putri, Maya). */
    private static void tap(NavVideoFragment tab, int row, int id) {
        tab.videoRecycler.findViewHolderForAdapterPosition(row).itemView.findViewById(id).performClick();
        // Idling the main looper runs what the click posted, such as toasts and activity starts,
        // before the caller checks for them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent started() {
        Intent[] intent = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled; intents without a
        // component are consumed and polled past.
        waitUntil("a screen", () -> (intent[0] = shadowOf(home).getNextStartedActivity()) != null && intent[0].getComponent() != null);
        return intent[0];
    }

    @Test
    public void videoAnchorsOpenTheirProfileAndCallWhenOnline() {
        // 1000 coins is enough for a call, whereas the 164 set later is refused for the balance.
        NavVideoFragment tab = videoTab(1000);
        assertEquals("Rina", ((TextView) tab.videoRecycler.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("Maya", ((TextView) tab.videoRecycler.getChildAt(2).findViewById(R.id.name)).getText().toString());
        tap(tab, 0, R.id.iv_url);
        Intent profile = started();
        assertEquals(RealAnchorDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("1000003", profile.getStringExtra("userid"));
        // The profile tap also stores the row's distance under a key built from the anchor's name,
        // "0.9km" for Rina.
        assertEquals("0.9km", PreferenceUtils.get(app, "video_Rinakm", ""));

        List<String> invites = new ArrayList<>();
        // invites is handed to rtmPeer for peer 1000003; the wait below reads the messages
        // collected in it.
        rtmPeer("1000003", invites);
        tap(tab, 0, R.id.ll_queryApp);
        Intent call = started();
        assertEquals(VideoChatViewActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("1000003", call.getStringExtra("friendid"));
        // The invite arrives asynchronously, so it is waited for rather than asserted straight
        // away, and only a message whose JSON type matches counts.
        waitUntil("the invite", () -> invites.stream().anyMatch(m -> "视频".equals(JSON.parseObject(m).getString("type"))));
    }

    @Test
    public void videoCallChecksCoinsAndOnlineState() {
        NavVideoFragment tab = videoTab(1000);
        // Row 2, Maya, is refused with the busy-or-offline toast.
        tap(tab, 2, R.id.ll_queryApp);
        assertEquals("pengguna ini lagi sibuk atau sudah offline", toast());
        // Putri is online but not on RTM: the user is told, and the call still starts.
        tap(tab, 1, R.id.ll_queryApp);
        // This toast comes only after the online-state answer, so it is waited for and not read at
        // once.
        waitUntil("the toast", () -> "Pengguna ini belum online".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // Putri's user id is 1003, and her call screen starts even after the toast.
        assertEquals("1003", started().getStringExtra("friendid"));

        // Rina is the online anchor, so when the same call is refused at 164 coins the cause can
        // only be the balance.
        PreferenceUtils.put(app, "coin", 164);
        tap(tab, 0, R.id.ll_queryApp);
        assertEquals("Saldo Anda tidak mencukupi", toast());
    }

    @Test
    public void refreshingEmptiesTheGridUntilTheAnswer() {
        NavVideoFragment tab = videoTab(1000);
        // While this lock is held the answer to the refresh cannot come back, so the emptied grid
        // can be seen before it refills.
        synchronized (server) {
            tab.onRefresh();
            waitUntil("the emptied grid", () -> tab.videoRecycler.getChildCount() == 0);
        }
        // Once the lock is released the answer arrives and the three rows come back.
        waitUntil("the video anchors again", () -> tab.videoRecycler.getChildCount() == 3);
    }

    @Test
    public void leavingBeforeTheListArrivesCrashesNothing() throws Throwable {
        // An empty list means NavVideoFragment threw nothing while the block ran.
        assertEquals(List.of(), thrownWhile(NavVideoFragment.class, () -> {
            Set<Thread> list;
            synchronized (server) {
                // A count of 0 returns before the list answer, which the held lock keeps from
                // coming back.
                videoTab(1000, 0);
                // The in-flight calls are captured before the teardown so that done can wait,
                // after the lock is released, for their answers to reach the destroyed activity.
                list = calls("www.server.example");
                controller.pause().stop().destroy();
            }
            done(list, "www.server.example");
        }));
    }

    @Test
    public void leavingBeforeTheOnlineStateArrivesCrashesNothing() throws Throwable {
        NavVideoFragment tab = videoTab(1000);
        assertEquals(List.of(), thrownWhile(OnlineStateCallback.class, () -> {
            Set<Thread> state;
            synchronized (server) {
                // The count taken before the tap tells the wait when the tap's online-state
                // request has gone out.
                int before = calls("www.server.example").size();
                tap(tab, 0, R.id.ll_queryApp);
                waitUntil("the online state's call", () -> calls("www.server.example").size() > before);
                state = calls("www.server.example");
                controller.pause().stop().destroy();
            }
            done(state, "www.server.example");
        }));
    }
}
