/*
 * Logs in, opens HomeActivity, adds a NavRecommendFragment over its content view, and then checks
 * three things: the first list load, a reload after the server's data changes, and the profile
 * screen that a tap on an anchor's picture opens. Each step waits on the recycler view because the
 * list is filled only when the server's answer arrives.
 */
package com.zenberio.chat.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.zenberio.chat.AppTest;
import com.zenberio.chat.R;
import com.zenberio.chat.ui.activity.AnchorDetailActivity;
import com.zenberio.chat.ui.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * HM9: the recommended anchors. Nothing in the app places this fragment (MainPagerAdapter's tabs
 * hold the others), so it is shown in HomeActivity, the host of the Nav fragments.
 */
public class NavRecommendFragmentTest extends AppTest {

    @Test
    public void recommendedAnchorsOnlineFirstReloadAndOpenTheProfile() {
        loggedIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NavRecommendFragment recommend = new NavRecommendFragment();
        // commitNow attaches the fragment at once, so its view and mRecyclerView exist before the
        // wait below starts reading them.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, recommend).commitNow();
        // The wait needs both an adapter, for the item count, and at least one laid-out child,
        // because row 0's name is read from a view.
        waitUntil("the list", () -> recommend.mRecyclerView.getAdapter() != null && recommend.mRecyclerView.getChildCount() > 0);
        assertEquals(7, recommend.mRecyclerView.getAdapter().getItemCount());
        assertEquals("Sinta", ((TextView) recommend.mRecyclerView.getChildAt(0).findViewById(R.id.name)).getText().toString());

        // Changing user 1002 in the server's state before onRefresh is what lets the reload prove
        // it fetched again: the new nickname can only come from a fresh answer.
        server.user("1002").put("nickName", "Dewi Ayu");
        server.user("1002").put("onlineState", "在线");
        recommend.onRefresh();
        waitUntil("the reload", () -> texts(recommend.mRecyclerView).contains("Dewi Ayu"));

        recommend.mRecyclerView.getChildAt(0).findViewById(R.id.iv_url).performClick();
        // Started intents that name no component are skipped by the loop below until one names an
        // activity class.
        Intent detail = shadowOf(home).getNextStartedActivity();
        while (detail.getComponent() == null) detail = shadowOf(home).getNextStartedActivity();
        assertEquals(AnchorDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The first row after the reload opens the profile of user 1001, passed under the userid
        // extra.
        assertEquals("1001", detail.getStringExtra("userid"));
    }
}
