/*
 * Exercises GirlPagerFragment, the grid on the home screen's first tab, under Robolectric against
 * the test server's users. grid runs MyFirstService once and waits for its firstList preference
 * before building HomeActivity, so the grid starts from that stored list; it also stores vip and
 * coin, which decide how the voice-call tests end. tap finds an anchor's adapter position by
 * userid, scrolls there and clicks a child view, and started skips started intents until one names
 * a component. controller and home are set by grid and used afterwards by started and the teardown
 * tests.
 */
package com.zenberio.chat.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenberio.chat.AppTest;
import com.zenberio.chat.R;
import com.zenberio.chat.config.LocationConfig;
import com.zenberio.chat.model.entity.GirlBean;
import com.zenberio.chat.ui.activity.AnchorDetailActivity;
import com.zenberio.chat.ui.activity.HomeActivity;
import com.zenberio.chat.ui.activity.VoiceChatViewActivity;
import com.zenberio.chat.ui.adapter.GirlListPageAdapter;
import com.zenberio.chat.ui.service.MyFirstService;
import com.zenberio.chat.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** HM6-HM8: the girls grid on the home screen's first tab: paging, say hi, voice call. */
public class GirlPagerFragmentTest extends AppTest {

    /**
     * Kept so the teardown test can drive the activity's lifecycle.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    /** Home opened as after the start: MyFirstService has kept the first list. */
    private GirlPagerFragment grid(int vip, int coin) {
        loggedIn();
        PreferenceUtils.put(app, "vip", vip);
        PreferenceUtils.put(app, "coin", coin);
        // Creates the service and delivers one start command (flags 0, start id 1).
        Robolectric.buildService(MyFirstService.class).create().startCommand(0, 1);
        waitUntil("the first list", () -> !PreferenceUtils.get(app, "firstList", "").isEmpty());
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        GirlPagerFragment grid = null;
        // The last GirlPagerFragment in the list is kept if there are several.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof GirlPagerFragment) grid = (GirlPagerFragment) f;
        }
        // An effectively final copy, so the lambda can read it.
        GirlPagerFragment shown = grid;
        waitUntil("the grid", () -> shown.mRv.getChildCount() > 0);
        return grid;
    }

    private static int count(GirlPagerFragment grid) {
        return grid.mRv.getAdapter().getItemCount();
    }

    /** Taps the view {@code id} on the row of anchor {@code userid}. */
    private static void tap(GirlPagerFragment grid, long userid, int id) {
        // A linear search by userid; an id missing from the data runs past the end and get throws
        // IndexOutOfBoundsException.
        List<GirlBean> girls = ((GirlListPageAdapter) grid.mRv.getAdapter()).getData();
        int position = 0;
        while (girls.get(position).getUserid() != userid) position++;
        grid.mRv.scrollToPosition(position);
        int at = position;
        waitUntil("the row", () -> grid.mRv.findViewHolderForAdapterPosition(at) != null);
        grid.mRv.findViewHolderForAdapterPosition(at).itemView.findViewById(id).performClick();
        // Runs what the click posted to the main looper, so the caller can check toasts and
        // preferences at once.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void gridShowsTheFirstListRefreshesAndLoadsMore() {
        for (int i = 0; i < 50; i++) {
            // Fifty clones of user 1000001 with ids 1100000 to 1100049 give the server enough
            // anchors for two pages.
            server.db.getJSONArray("users").add(server.user("1000001").clone().fluentPut("userid", 1100000 + i));
        }
        GirlPagerFragment grid = grid(0, 1000);
        // Before any refresh the grid holds the 24 anchors of the stored first list.
        assertEquals(24, count(grid));
        grid.refreshLayout.autoRefresh();
        // Page 1 holds 48 anchors, of them 45 voice anchors (the grid keeps those).
        waitUntil("page 1", () -> count(grid) == 45);
        // A one-element array lets the anonymous observer add to a count that the test reads; it
        // is registered after page 1, so only load-more's additions count.
        int[] inserted = {0};
        grid.mRv.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] += itemCount;
            }
        });
        grid.refreshLayout.autoLoadMore();
        // Page 2 takes the count from 45 to 54, and inserted must be 9: the adapter must report
        // the additions as inserted ranges, which a full data-set change would not trigger.
        waitUntil("page 2", () -> count(grid) == 54);
        assertEquals("the grid is told of each added girl", 9, inserted[0]);

        tap(grid, 1001, R.id.iv_url);
        Intent detail = started();
        assertEquals(AnchorDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("userid"));
        assertEquals("voice", detail.getStringExtra("anchorType"));
    }

    @Test
    public void sayHiGreetsEachGirlOnceAndWaitsForTheLocation() throws Exception {
        GirlPagerFragment grid = grid(0, 1000);
        // greeting is private and static, so reflection sets it before the first tap; that tap
        // must then show the location toast and leave hi_1001 unset.
        java.lang.reflect.Field greeting = LocationConfig.class.getDeclaredField("greeting");
        greeting.setAccessible(true);
        greeting.set(null, "");
        tap(grid, 1001, R.id.hi_container);
        assertEquals("Informasi lokasi sedang dimuat, harap nyalakan GPS secara manual ...", toast());
        assertFalse(PreferenceUtils.get(app, "hi_1001", false));

        // After init the same tap must greet, set hi_ plus the id, and send exactly one message.
        LocationConfig.init(25, "Jakarta", "pagi");
        for (long id : new long[]{1001, 1000001}) {
            tap(grid, id, R.id.hi_container);
            assertTrue(PreferenceUtils.get(app, "hi_" + id, false));
            waitUntil("the greeting to " + id, () -> messagesTo(id) == 1);
            // Waits past 1700 ms so the popup from this greeting has closed before the next tap.
            long start = System.currentTimeMillis();
            waitUntil("the popup to close", () -> System.currentTimeMillis() > start + 1700);
        }
        // Greeted already: a second tap sends nothing more.
        tap(grid, 1001, R.id.hi_container);
        assertEquals(1, messagesTo(1001));
    }

    @Test
    public void voiceCallGoesToTheRealAnchorWhenTheCoinsSuffice() {
        // vip 1 with 1000 coins, enough for the call.
        GirlPagerFragment grid = grid(1, 1000);
        List<String> invites = new ArrayList<>();
        // Records the invites the peer 1000001 receives.
        rtmPeer("1000001", invites);
        tap(grid, 1001, R.id.ll_queryApp);
        // The tapped card is 1001, but the call goes to 1000001: zid carries the tapped id and
        // friendid the anchor the call reaches.
        Intent call = started();
        assertEquals(VoiceChatViewActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("1000001", call.getStringExtra("friendid"));
        assertEquals("1001", call.getStringExtra("zid"));
        assertEquals("Sinta", call.getStringExtra("name"));
        waitUntil("the invite", () -> invites.stream().anyMatch(m -> "语音".equals(JSON.parseObject(m).getString("type"))));
    }

    @Test
    public void voiceCallWithTooFewCoinsOnlyTellsTheUser() {
        // Same vip but only 50 coins, too few for the call.
        GirlPagerFragment grid = grid(1, 50);
        tap(grid, 1000001, R.id.ll_queryApp);
        assertEquals("Saldo Anda tidak mencukupi", toast());
        // Drains every started intent; only ones without a component, such as the system
        // permission request, may appear, so no screen was opened.
        for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; ) assertNull(i.getComponent());
    }

    /** The next screen home starts; the system's permission request aside. */
    private Intent started() {
        Intent[] intent = new Intent[1];
        // The array holds the intent that the lambda last saw, and intents without a component are
        // skipped.
        waitUntil("a screen", () -> (intent[0] = shadowOf(home).getNextStartedActivity()) != null && intent[0].getComponent() != null);
        return intent[0];
    }

    private long messagesTo(long id) {
        // Counts messages from user 2000001 to the given receiver.
        return server.db.getJSONArray("messages").stream()
                .filter(m -> ((JSONObject) m).getLongValue("receiverid") == id && ((JSONObject) m).getLongValue("senderid") == 2000001).count();
    }

    @Test
    public void aPageTheServerFailsIsAskedForAgain() throws InterruptedException {
        // 150 extra anchors ensure there is a third page to ask for.
        for (int i = 0; i < 150; i++) {
            server.db.getJSONArray("users").add(server.user("1000001").clone().fluentPut("userid", 1100000 + i));
        }
        GirlPagerFragment grid = grid(0, 1000);
        // Kept so the working photos data can be restored after the failure.
        Object photos = server.db.get("photos");
        Set<Thread> page3;
        synchronized (server) {
            // The anchor list fails on the server (HTTP 500).
            server.db.put("photos", "down");
            // Calls the load-more handler directly while the lock is held, so the failing call is
            // captured before it is answered.
            grid.onLoadMore(grid.refreshLayout);
            waitUntil("page 3's call", () -> !calls("www.server.example").isEmpty());
            page3 = calls("www.server.example");
        }
        done(page3, "www.server.example");
        // Runs the grid's handling of the failed answer before the server is repaired.
        shadowOf(Looper.getMainLooper()).idle();
        server.db.put("photos", photos);
        // Loading more again must ask for the same page again; a count above 24 shows that page
        // arrived.
        grid.refreshLayout.autoLoadMore();
        waitUntil("page 3", () -> count(grid) > 24);
    }

    @Test
    public void leavingBeforeTheRealAnchorIsFoundIsNoCrash() throws Throwable {
        GirlPagerFragment grid = grid(1, 1000);
        // The empty list expected means nothing thrown from RealAnchorCallback was recorded,
        // though the activity was destroyed before the lookup's answer.
        assertEquals(List.of(), thrownWhile(RealAnchorCallback.class, () -> {
            Set<Thread> lookup;
            synchronized (server) {
                tap(grid, 1001, R.id.ll_queryApp);
                waitUntil("the real anchor's call", () -> !calls("www.server.example").isEmpty());
                lookup = calls("www.server.example");
                // Torn down inside the lock, before done lets the lookup finish.
                controller.pause().stop().destroy();
            }
            done(lookup, "www.server.example");
        }));
    }
}
