/*
 * Checks the topic list with its post counts, and a topic's own screen with that topic's posts.
 * The first test moves the third seeded post into topic 1 so that "Jalan-jalan" counts 2 posts,
 * then opens it. The second test builds TopicActivity while holding the server's lock, so the
 * reply can't arrive during setup. The posts must reach the adapter only when the main looper
 * runs, not on the thread that got the reply.
 */
package com.zenberio.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.zenberio.chat.AppTest;
import com.zenberio.chat.R;
import com.zenberio.chat.ui.entity.TopicEntity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

/** DY2: the topic list and one topic's posts. */
public class TopicListActivityTest extends AppTest {

    @Test
    public void topicOpensItsPosts() {
        loggedIn();
        server.db.getJSONArray("dynamics").getJSONObject(2).put("topicId", 1);
        TopicListActivity list = Robolectric.buildActivity(TopicListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.topiclist_rv);
        waitUntil("the topics", () -> rows.getAdapter() != null && rows.getChildCount() == 3);
        // Each row gives two texts, name then count, in list order: "Jalan-jalan" 2, "Video call"
        // 1, "Kuliner" 0.
        assertEquals(Arrays.asList("Jalan-jalan", "2 Dinamika", "Video call", "1 Dinamika", "Kuliner", "0 Dinamika"), texts(rows));

        rows.getChildAt(0).findViewById(R.id.item_ll_topic).performClick();
        TopicActivity topic = next(list, TopicActivity.class);
        RecyclerView posts = topic.findViewById(R.id.topic_rv);
        // Topic 1 must show both of its posts, one of them "Kopi sore" shown after the topic name.
        waitUntil("the topic's posts", () -> posts.getAdapter().getItemCount() == 2 && texts(posts).contains("Jalan-jalan Kopi sore"));
    }

    @Test
    public void aTopicsPostsAreAddedOnTheUiThread() throws InterruptedException {
        loggedIn();
        // The topic is passed as the "data" extra, as the list passes it; only its ID and name are
        // set.
        TopicEntity.DataBean travel = new TopicEntity.DataBean();
        travel.setId(1);
        travel.setName("Jalan-jalan");
        TopicActivity topic;
        synchronized (server) { // the server answers once the screen is up
            topic = Robolectric.buildActivity(TopicActivity.class, new Intent(app, TopicActivity.class).putExtra("data", travel)).setup().get();
        }
        RecyclerView posts = topic.findViewById(R.id.topic_rv);
        long end = System.currentTimeMillis() + 10_000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) Thread.sleep(5);
        // The looper hasn't run yet, so no posts may be in the adapter; adding them from the
        // reply's own thread would fail this.
        assertEquals("posts added before the UI thread ran", 0, posts.getAdapter().getItemCount());
        waitUntil("the topic's posts", () -> posts.getAdapter().getItemCount() > 0);
    }
}
