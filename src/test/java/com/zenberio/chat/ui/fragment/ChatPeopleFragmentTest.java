/*
 * Drives HomeActivity under Robolectric to its dates tab and checks the ChatPeopleFragment list
 * against the test server's appointments. datesTab logs in, turns the tab on through the
 * appointment.show setting, clicks the second tab and waits for the wanted count. datesFragment
 * then finds the list nested in the tab's child fragment manager, and row scrolls so a view holder
 * exists before it is read. The shared home and dates fields are set by datesTab, so each test
 * calls it, or builds home itself, before using row or datesFragment. Dates also leave state in
 * PreferenceUtils under keys built from a name or user id plus the date's time, which tests seed
 * beforehand or read back.
 */
package com.zenberio.chat.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.zenberio.chat.AppTest;
import com.zenberio.chat.R;
import com.zenberio.chat.ui.activity.AnchorDetailActivity;
import com.zenberio.chat.ui.activity.ChatPeopleDetailActivity;
import com.zenberio.chat.ui.activity.HomeActivity;
import com.zenberio.chat.ui.activity.MapSearchActivityTest;
import com.zenberio.chat.ui.activity.ReleaseDateActivity;
import com.zenberio.chat.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Set;

/** DT1: the dates tab, browsing and accepting dates. */
@Config(shadows = MapSearchActivityTest.Places.class)
public class ChatPeopleFragmentTest extends AppTest {
    /**
     * Set by datesTab, or directly by the teardown test; next(...) and datesFragment read the
     * started screens and fragments from it.
     */
    private ActivityController<HomeActivity> home;
    /**
     * Points at the list of the latest datesTab call, so a second call re-points it at the new
     * screen's list.
     */
    private RecyclerView dates;

    /** Opens HomeActivity's dates tab, which the settings show, and waits for {@code count} dates. */
    private View datesTab(int count) {
        loggedIn();
        // Stored before buildActivity, so the setting is already in place while the activity is
        // created.
        PreferenceUtils.put(app, "appointment.show", "on");
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().findViewById(R.id.item_tab2).performClick();
        View tab = datesFragment().getView();
        dates = tab.findViewById(R.id.appointRecycler);
        // Waits for both the count and at least one laid-out child, so row(0) does not run before
        // the first layout.
        waitUntil(count + " dates", () -> dates.getAdapter().getItemCount() == count && dates.getChildCount() > 0);
        return tab;
    }

    /** The dates list, a page of the dates tab's own pager; null before the tab made it. */
    private ChatPeopleFragment datesFragment() {
        // Searches one level down, in each top-level fragment's child manager, because the list is
        // a page inside the tab's own pager; a list added at the top level would not be found.
        for (Fragment f : home.get().getSupportFragmentManager().getFragments()) {
            for (Fragment page : f.getChildFragmentManager().getFragments()) if (page instanceof ChatPeopleFragment) return (ChatPeopleFragment) page;
        }
        return null;
    }


    /**
     * Scrolls first so the RecyclerView lays that position out, then waits because the layout
     * follows the scroll request. The view is looked up on each call, so callers get a fresh row
     * after the list rebinds rather than keeping a stale one.
     */
    private View row(int position) {
        dates.scrollToPosition(position);
        waitUntil("row " + position, () -> dates.findViewHolderForAdapterPosition(position) != null);
        return dates.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        // The found view is cast to TextView; an id that names another kind of view throws
        // ClassCastException.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void datesShowTheirGeneratedContentAndAcceptOnce() {
        View tab = datesTab(3);
        View row = row(0);
        assertEquals("Sinta", text(row, R.id.tvName));
        // The intro text is generated, so the test reads it back from its content_ key (name plus
        // the date's time) instead of fixing its wording, then requires the row to show exactly
        // that and that it is non-empty.
        String content = PreferenceUtils.getString(app, "content_Sinta_2024-05-04 10:00:00", "");
        assertEquals(content, text(row, R.id.tvIntroduce));
        assertTrue(content.length() > 0);

        row.findViewById(R.id.btnMyCommissioned).performClick();
        assertEquals("Berhasil diterima", toast());
        // The button label changes after the toast, so the test waits and fetches row 0 again
        // rather than reusing the old view.
        waitUntil("the row", () -> text(row(0), R.id.btnMyCommissioned).equals("Sudah setuju"));
        // This key joins user id and time with no separator, unlike the content_ and location_
        // keys.
        assertTrue(PreferenceUtils.getBoolean(app, "answer_10000012024-05-04 10:00:00", false));
        // A second tap on an accepted date must add nothing: ChatListData must still parse to a
        // one-element array.
        row(0).findViewById(R.id.btnMyCommissioned).performClick();
        assertEquals(1, com.alibaba.fastjson.JSON.parseArray(PreferenceUtils.getString(app, "ChatListData", "")).size());

        // Read before opening the detail, so the detail's payment text can be compared with the
        // row's.
        String payment = text(row(0), R.id.tvForMoney);
        row(0).findViewById(R.id.llayout).performClick();
        ChatPeopleDetailActivity detail = next(home.get(), ChatPeopleDetailActivity.class);
        assertEquals(content, ((TextView) detail.findViewById(R.id.tvIntroduce)).getText().toString());
        assertEquals(payment, ((TextView) detail.findViewById(R.id.tvForMoney)).getText().toString());
        // The second row's head photo opens that user's profile, identified by the userid extra.
        row(1).findViewById(R.id.ivHeadPhoto).performClick();
        AnchorDetailActivity anchor = next(home.get(), AnchorDetailActivity.class);
        assertEquals("1002", anchor.getIntent().getStringExtra("userid"));
        tab.findViewById(R.id.ivEditMarry).performClick();
        next(home.get(), ReleaseDateActivity.class);
    }

    @Test
    public void aRecycledRowShowsOnlyItsOwnDate() {
        // The second row's user loses its photo, and the first date is already answered, so rows 0
        // and 1 differ in both image and button state.
        server.user("1002").remove("photo");
        PreferenceUtils.put(app, "answer_10000012024-05-04 10:00:00", true);
        datesTab(3);
        waitUntil("the first row", () -> dates.findViewHolderForAdapterPosition(0) != null);
        RecyclerView.ViewHolder holder = dates.findViewHolderForAdapterPosition(0);
        ImageView head = holder.itemView.findViewById(R.id.ivHeadPhoto);
        // Row 0 must first show its own photo, so a placeholder seen below can only come from the
        // rebind.
        waitUntil("Sinta's photo", () -> shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.img_060);
        // Rebinding the same holder to position 1 must swap in the placeholder image and set the
        // button text white; a holder that kept row 0's state fails both assertions.
        dates.getAdapter().bindViewHolder(holder, 1);
        assertEquals(R.drawable.img_060, shadowOf(head.getDrawable()).getCreatedFromResId());
        assertEquals(app.getColor(R.color.white), ((TextView) holder.itemView.findViewById(R.id.btnMyCommissioned)).getCurrentTextColor());
    }

    @Test
    public void moreDatesPageInAndBlockedOnesHide() throws InterruptedException {
        // Thirty extra dates of user 1003 fill the first page with 30, so load-more brings the 3
        // remaining dates, 33 in all.
        for (int i = 0; i < 30; i++) {
            // Minutes run from 10 to 39, so each time stays a valid two-digit value.
            server.db.getJSONArray("appointments").add(new JSONObject().fluentPut("id", 100 + i).fluentPut("userid", 1003)
                    .fluentPut("createTime", "2024-04-01 10:" + (10 + i) + ":00").fluentPut("comments", new com.alibaba.fastjson.JSONArray()));
        }
        View tab = datesTab(30);
        Set<Thread> page2;
        // The call is started and captured inside the lock, and only handed to done after it.
        synchronized (server) {
            ((com.scwang.smartrefresh.layout.SmartRefreshLayout) tab.findViewById(R.id.swipeRefreshLayout)).autoLoadMore();
            waitUntil("the second page's call", () -> !calls("chat.example").isEmpty());
            page2 = calls("chat.example");
        }
        // The answer is handled on the network thread; the list the screen shows changes on the UI thread only.
        done(page2, "chat.example");
        // Still 30 right after done; the 33 appears only after the wait below.
        assertEquals(30, dates.getAdapter().getItemCount());
        waitUntil("the second page", () -> dates.getAdapter().getItemCount() == 33);
        // Blocking user 1003 must take effect on resume: its 30 dates vanish and 3 remain, checked
        // without waiting.
        PreferenceUtils.put(app, "block_1003", true);
        home.pause().resume();
        assertEquals(3, dates.getAdapter().getItemCount());
    }

    @Test
    public void placeFoundForADateIsItsAddress() {
        // KNOWN belongs to the shadow installed by @Config and is static, so it is cleared first
        // to drop places that other tests left.
        MapSearchActivityTest.Places.KNOWN.clear();
        MapSearchActivityTest.Places.KNOWN.add(MapSearchActivityTest.Places.place("bioskop Senja", -6.20, 106.82));
        MapSearchActivityTest.Places.KNOWN.add(MapSearchActivityTest.Places.place("sate Pak Kumis", -6.21, 106.83));
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-6.21);
        here.setLongitude(106.81);
        here.setTime(System.currentTimeMillis());
        // A fresh last-known GPS fix near both places gives the fragment a location to search
        // around.
        shadowOf((LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // Sinta's date was seen before as a film date.
        PreferenceUtils.put(app, "content_Sinta_2024-05-04 10:00:00", "Nonton film terbaru di bioskop bareng yuk");
        // Type and content are seeded together under the same name-and-time key suffix, as a date
        // seen before.
        PreferenceUtils.put(app, "type_Sinta_2024-05-04 10:00:00", 0);
        datesTab(3);
        // The found place is stored under location_ plus user id, an underscore and the time.
        waitUntil("the place", () -> "bioskop Senja".equals(PreferenceUtils.getString(app, "location_1000001_2024-05-04 10:00:00", "")));

        // A new home screen lists each date once, with the place found.
        datesTab(3);
        // chatPeopleList is static and outlives the first screen, so the count of 3 below checks
        // that the new screen did not append the dates again.
        waitUntil("the new list", () -> "bioskop Senja".equals(ChatPeopleFragment.chatPeopleList.get(0).getAddress()));
        assertEquals(3, dates.getAdapter().getItemCount());
        row(0).findViewById(R.id.llayout).performClick();
        ChatPeopleDetailActivity detail = next(home.get(), ChatPeopleDetailActivity.class);
        assertEquals("bioskop Senja", ((TextView) detail.findViewById(R.id.tvAddress)).getText().toString());
    }

    @Test
    public void leavingBeforeTheDatesArriveIsNoCrash() throws Throwable {
        loggedIn();
        PreferenceUtils.put(app, "appointment.show", "on");
        // The empty list expected means nothing thrown from ChatPeopleFragment was recorded while
        // the block ran.
        assertEquals(List.of(), thrownWhile(ChatPeopleFragment.class, () -> {
            Set<Thread> list;
            synchronized (server) {
                home = Robolectric.buildActivity(HomeActivity.class).setup();
                // Waits until the list exists and its call has gone out, so the teardown lands
                // while the answer is outstanding.
                waitUntil("the dates' call", () -> datesFragment() != null && !calls("chat.example").isEmpty());
                list = calls("chat.example");
                // Destroyed inside the lock, before done lets the captured call finish.
                home.pause().stop().destroy();
            }
            done(list, "chat.example");
        }));
    }

    @Test
    public void datesComeBackWhenTheirTabIsMadeAgain() {
        datesTab(3);
        Fragment tab = null;
        for (Fragment f : home.get().getSupportFragmentManager().getFragments()) if (f instanceof NavAppointFragment) tab = f;
        // Detaching and reattaching NavAppointFragment destroys and rebuilds its view; the dates
        // must show again in the rebuilt view. If no such fragment was found, tab stays null and
        // detach fails.
        home.get().getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        home.get().getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        View made = tab.getView();
        waitUntil("the dates in the new tab", () -> texts(made).contains("Sinta"));
    }
}
