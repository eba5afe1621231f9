/*
 * Tests the my-posts list and its detail against posts seeded in the fake backend for the
 * logged-in user. One test follows a commenter's avatar to her page, which needs her in
 * ChatPeopleFragment's static dates list. Others check that two overlapping loads leave one row
 * and that a server error page is handled without an uncaught exception on any thread. The rest
 * cover a rebound row without a photo hiding the image view, and an empty list showing the empty
 * text.
 */
package com.zenberio.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenberio.chat.AppTest;
import com.zenberio.chat.R;
import com.zenberio.chat.ui.entity.ChatPeopleEntity;
import com.zenberio.chat.ui.fragment.ChatPeopleFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** DY6: my posts and one of them. */
public class DynamicListActivityTest extends AppTest {

    @Test
    public void myPostOpensWithItsComments() {
        loggedIn();
        // The seeded comment has a name, content and time but no user id.
        server.db.getJSONArray("dynamics").add(new JSONObject().fluentPut("dynamicid", 9).fluentPut("userid", 2000001)
                .fluentPut("content", "Halo semua").fluentPut("createTime", "2024-05-04 10:00:00").fluentPut("topicId", 0)
                .fluentPut("likeNum", 0).fluentPut("likes", new JSONArray()).fluentPut("comments", new JSONArray().fluentAdd(
                        new JSONObject().fluentPut("name", "Sinta").fluentPut("content", "Halo juga").fluentPut("createTime", "2024-05-04 11:00:00"))));
        DynamicListActivity list = Robolectric.buildActivity(DynamicListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.dynamicRecycler);
        waitUntil("my post", () -> rows.getChildCount() == 1);
        assertTrue(texts(rows).contains("Budi"));
        rows.getChildAt(0).findViewById(R.id.ll_dynamic).performClick();
        NavMyReleaseDynamicDetailActivity detail = next(list, NavMyReleaseDynamicDetailActivity.class);
        assertEquals("Halo semua", ((TextView) detail.findViewById(R.id.tvDynamicContent)).getText().toString());
        RecyclerView comments = detail.findViewById(R.id.commentRecycler);
        waitUntil("the comment", () -> comments.getChildCount() == 1);
        assertTrue(texts(comments).toString(), texts(comments).contains("Halo juga"));
        // Sinta has a date in the dates list: her avatar opens her page.
        ChatPeopleEntity sinta = new ChatPeopleEntity();
        sinta.setUserid(1000001);
        sinta.setName("Sinta");
        // Adding to the static list that the fragment normally fills lets the avatar find Sinta
        // without opening that fragment.
        ChatPeopleFragment.chatPeopleList.add(sinta);
        comments.getChildAt(0).findViewById(R.id.ivTalkPhoto).performClick();
        Intent page = shadowOf(detail).getNextStartedActivity();
        assertEquals(AnchorDetailActivity.class.getName(), page.getComponent().getClassName());
        // The user id travels as a String extra, so it is compared with "1000001" rather than with
        // an int.
        assertEquals("1000001", page.getStringExtra("userid"));
    }

    @Test
    public void twoLoadsInFlightShowMyPostOnce() {
        loggedIn();
        server.db.getJSONArray("dynamics").add(new JSONObject().fluentPut("dynamicid", 9).fluentPut("userid", 2000001)
                .fluentPut("content", "Halo semua").fluentPut("createTime", "2024-05-04 10:00:00").fluentPut("topicId", 0)
                .fluentPut("likeNum", 0).fluentPut("likes", new JSONArray()).fluentPut("comments", new JSONArray()));
        // Back on the screen before the first load has come in.
        DynamicListActivity list = Robolectric.buildActivity(DynamicListActivity.class).create().start().resume().pause().resume().get();
        RecyclerView.Adapter<?> rows = ((RecyclerView) list.findViewById(R.id.dynamicRecycler)).getAdapter();
        // A one-element array lets the anonymous observer raise a counter that the wait's lambda
        // reads.
        int[] loads = {0};
        rows.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                loads[0]++;
            }
        });
        // Two onChanged calls mean both replies were applied, and one item afterwards shows the
        // second reply replaced the rows instead of appending to them.
        waitUntil("both loads", () -> loads[0] == 2);
        assertEquals(1, rows.getItemCount());
    }

    @Test
    public void anErrorPageOfTheServerIsNoCrash() {
        loggedIn();
        server.db.put("dynamics", "down"); // the server fails on the list and answers with its error page
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // The default handler is swapped so that an exception on any thread is recorded instead of
        // lost, and finally restores the earlier one.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            Robolectric.buildActivity(DynamicListActivity.class).setup();
            // A log entry under this tag shows the error page reached the screen's handling.
            waitUntil("the error page", () -> !ShadowLog.getLogsForTag("2020年11月30日新需求").isEmpty());
            // After that log, the handling gets 200 ms in which a crash would be caught, and the
            // wait ends early if one is.
            long end = System.currentTimeMillis() + 200;
            waitUntil("its handling", () -> !crashes.isEmpty() || System.currentTimeMillis() > end);
            // Comparing with an empty list puts any caught throwables into the failure message.
            assertEquals(List.of(), crashes);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void aPostWithoutPhotoShowsNoOtherPhoto() {
        loggedIn();
        // Post 8 has a photo URL and post 9 has a null one, so the list holds one post of each
        // kind.
        for (int i = 8; i < 10; i++) {
            server.db.getJSONArray("dynamics").add(new JSONObject().fluentPut("dynamicid", i).fluentPut("userid", 2000001)
                    .fluentPut("content", "Post " + i).fluentPut("createTime", "2024-05-04 10:0" + i + ":00").fluentPut("topicId", 0)
                    .fluentPut("photoUrl", i == 8 ? "http://media.example/d/1.jpg" : null).fluentPut("likeNum", 0)
                    .fluentPut("likes", new JSONArray()).fluentPut("comments", new JSONArray()));
        }
        DynamicListActivity list = Robolectric.buildActivity(DynamicListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.dynamicRecycler);
        waitUntil("my posts", () -> rows.getChildCount() == 2);
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(0);
        // Position 0 holds the photo post, so its image view is visible.
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.item_iv).getVisibility());
        // Rebinding the same holder to the photoless post works like recycling: the image view
        // must turn GONE rather than keep the earlier photo.
        rows.getAdapter().bindViewHolder(holder, 1);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.item_iv).getVisibility());
    }

    @Test
    public void noPostsShowsTheEmptyLayout() {
        loggedIn();
        DynamicListActivity list = Robolectric.buildActivity(DynamicListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.dynamicRecycler);
        // With no posts seeded, the adapter's empty layout shows the placeholder text.
        waitUntil("the empty layout", () -> texts(rows).contains("Belum ada data"));
    }
}
