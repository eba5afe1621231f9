package com.zenberio.chat.ui.activity;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.zenberio.chat.AppTest;
import com.zenberio.chat.R;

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
        assertEquals(Arrays.asList("Jalan-jalan", "2 Dinamika", "Video call", "1 Dinamika", "Kuliner", "0 Dinamika"), texts(rows));

        rows.getChildAt(0).findViewById(R.id.item_ll_topic).performClick();
        TopicActivity topic = next(list, TopicActivity.class);
        RecyclerView posts = topic.findViewById(R.id.topic_rv);
        waitUntil("the topic's posts", () -> posts.getAdapter().getItemCount() == 2 && texts(posts).contains("Jalan-jalan Kopi sore"));
    }
}
