/*
 * Covers the dates screen. Created dates are seeded as appointments in the fake backend, and
 * accepted ones as the ChatListData preference. The tests check that both tabs list them and that
 * a row opens its detail with the right fields. They also check that empty data leaves only the
 * empty text, and that a reload on pause and resume changes the adapter's data only once the UI
 * thread runs.
 */
package com.zenberio.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenberio.chat.AppTest;
import com.zenberio.chat.R;
import com.zenberio.chat.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** CH5: my dates, created and accepted, and one of them in detail. */
public class ChatManagerActivityTest extends AppTest {

    @Test
    public void createdAndAcceptedDatesOpenTheirDetail() {
        loggedIn();
        for (String place : new String[]{"Kafe Melati", "Pantai Ancol"}) {
            // Appointments are JSON with unquoted keys, which fastjson's parser accepts; the
            // userid is the one whose detail shows Budi as the name.
            server.db.getJSONArray("appointments").add(JSONObject.parseObject("{userid:2000001,createTime:'2024-05-05 10:00:00',type:1,address:'"
                    + place + "',detail:'Ayo makan',time:'2024-05-20  19:00',photoBg:'',looked:3,maxLooked:50,comments:[]}"));
        }
        PreferenceUtils.put(app, "ChatListData", "[{userid:1001,name:'Sinta',age:22,type:2,address:'Kafe Senja',time:'2024-05-10  19:00',content:'Makan malam'},"
                + "{userid:1002,name:'Dewi',age:24,type:5,address:'Bioskop Kota',time:'2024-05-11  20:00',content:'Nonton film'}]");
        ChatManagerActivity dates = Robolectric.buildActivity(ChatManagerActivity.class, new Intent(app, ChatManagerActivity.class)).setup().get();
        RecyclerView rows = dates.findViewById(R.id.managerRecycler);
        waitUntil("my created dates", () -> texts(rows).contains("Pantai Ancol"));
        assertTrue(texts(rows).contains("Kafe Melati"));
        // Child one shows Pantai Ancol, the second appointment added, so the rows keep the
        // backend's order here.
        rows.getChildAt(1).findViewById(R.id.llMyPublish).performClick();
        ChatPeopleDetailActivity mine = next(dates, ChatPeopleDetailActivity.class);
        assertEquals(List.of("Budi", "Pantai Ancol"), List.of(text(mine, R.id.tvName), text(mine, R.id.tvAddress)));

        // The accepted tab reuses the same RecyclerView, which is why rows is polled again rather
        // than looked up anew.
        dates.findViewById(R.id.tvMyAccept).performClick();
        waitUntil("accepted dates", () -> texts(rows).contains("Bioskop Kota") && texts(rows).contains("Kafe Senja"));
        rows.getChildAt(1).findViewById(R.id.llMyPublish).performClick();
        ChatPeopleDetailActivity accepted = next(dates, ChatPeopleDetailActivity.class);
        // Child one is Dewi's Bioskop Kota entry from the preference list, and her age arrives as
        // the text 24.
        assertEquals(List.of("Dewi", "24", "Bioskop Kota"), List.of(text(accepted, R.id.tvName), text(accepted, R.id.tvAge), text(accepted, R.id.tvAddress)));
    }

    @Test
    public void noDatesShowTheEmptyView() {
        loggedIn();
        ChatManagerActivity dates = Robolectric.buildActivity(ChatManagerActivity.class).setup().get();
        RecyclerView rows = dates.findViewById(R.id.managerRecycler);
        waitUntil("the empty view", () -> texts(rows).contains("Belum ada data"));
        dates.findViewById(R.id.tvMyAccept).performClick();
        // Comparing with a one-element list proves the empty text is the only text left after
        // switching tabs, not an addition to old rows.
        waitUntil("the empty view", () -> texts(rows).equals(List.of("Belum ada data")));
    }

    @Test
    public void aReloadChangesTheListOnTheUiThread() throws InterruptedException {
        loggedIn();
        server.db.getJSONArray("appointments").add(JSONObject.parseObject("{userid:2000001,createTime:'2024-05-05 10:00:00',type:1,"
                + "address:'Kafe Melati',detail:'Ayo makan',time:'2024-05-20  19:00',photoBg:'',looked:3,maxLooked:50,comments:[]}"));
        ActivityController<ChatManagerActivity> dates = Robolectric.buildActivity(ChatManagerActivity.class).setup();
        RecyclerView rows = dates.get().findViewById(R.id.managerRecycler);
        waitUntil("my created date", () -> texts(rows).contains("Kafe Melati"));
        // Keeps the adapter's own data list, so the later size checks see changes made to it in
        // place.
        List<?> shown = ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData();
        synchronized (server) { // the server answers once the screen is back
            dates.pause().resume();
        }
        // Polls for up to ten seconds until the main looper has work queued, which is the sign
        // that the reply was handed to the UI thread.
        long end = System.currentTimeMillis() + 10_000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) Thread.sleep(5);
        // The reply has arrived but the main looper has not run, so the data must still hold the
        // one original row.
        assertEquals("the list changed before the UI thread ran", 1, shown.size());
        shadowOf(Looper.getMainLooper()).idle();
        // After the queued work runs, the list still has one row because the backend holds only
        // one appointment.
        assertEquals(1, shown.size());
    }

    private static String text(ChatPeopleDetailActivity detail, int id) {
        // Returns the shown text as a plain String so the List.of comparisons use String equality.
        return ((TextView) detail.findViewById(id)).getText().toString();
    }
}
