/*
 * Checks the say-hi action from a post card in a topic and from a row of the following list. Each
 * test opens the screen, waits until its RecyclerView has children and clicks a child's button. It
 * then checks the messages stored on the server, the hi_ preference for that anchor and the row's
 * hi mark. LocationConfig.init supplies the location the greeting needs; without it the following
 * list shows a toast and sends nothing.
 */
package com.zenberio.chat.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.zenberio.chat.AppTest;
import com.zenberio.chat.R;
import com.zenberio.chat.config.DailyFlags;
import com.zenberio.chat.config.LocationConfig;
import com.zenberio.chat.ui.activity.AnchorDetailActivityTest;
import com.zenberio.chat.ui.activity.CommonActivity;
import com.zenberio.chat.ui.activity.TopicActivity;
import com.zenberio.chat.ui.entity.TopicEntity;
import com.zenberio.chat.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Random;

/** AN4 from a post's card (DynamicAdapter) and from a row of the following list (RelateAdapter). */
public class GreetingAdaptersTest extends AppTest {

    @Test
    public void sayHiFromAVirtualAnchorsPostCard() {
        loggedIn();
        LocationConfig.init(28, "Jakarta", "sore");
        RecyclerView cards = topic(1).findViewById(R.id.topic_rv);
        ((DynamicAdapter) cards.getAdapter()).random = new Random() {
            @Override
            public int nextInt(int bound) {
                return bound == 100 ? 50 : 0;
            }
        };
        // The first card in topic 1 belongs to anchor 1001, a virtual anchor, so the click sends a
        // greeting and stores the anchor's opening line.
        cards.getChildAt(0).findViewById(R.id.attention).performClick();
        waitUntil("the anchor's opening", () -> AnchorDetailActivityTest.messages("1001", "2000001").contains("Hai, kamu suka jalan-jalan?"));
        // The user's greeting is stored by its own request: the anchor's answer may be stored first.
        waitUntil("the user's greeting", () -> AnchorDetailActivityTest.messages("2000001", "1001").contains(LocationConfig.getGreeting()));
        assertTrue(PreferenceUtils.getBoolean(app, "hi_1001", false));
        waitUntil("the card's hi mark", () -> cards.getChildAt(0).findViewById(R.id.tvSayHi).getVisibility() == View.VISIBLE);

        RecyclerView real = topic(2).findViewById(R.id.topic_rv);
        real.getChildAt(0).findViewById(R.id.attention).performClick();
        assertEquals("a real anchor's card sends nothing", false, PreferenceUtils.getBoolean(app, "hi_1000003", false));
    }

    @Test
    public void sayHiFromTheFollowingList() throws Exception {
        loggedIn();
        // Clears the daily greeting flags so greetings sent earlier in the same run do not block
        // this one.
        DailyFlags.greetings.clear();
        AnchorDetailActivityTest.noLocationYet();
        // Adds a follow from 2000001 to 1000003, giving the list a second row for a real anchor.
        server.db.getJSONArray("follows").add(new JSONArray().fluentAdd(2000001).fluentAdd(1000003));
        RecyclerView rows = following().findViewById(R.id.rv_list);
        rows.getChildAt(0).findViewById(R.id.hi).performClick();
        // With no location loaded yet, the click only shows this toast.
        assertEquals("Informasi lokasi Anda sedang dimuat,silakan membuka GPS dengan manual.", toast());

        LocationConfig.init(28, "Jakarta", "sore");
        rows.getChildAt(0).findViewById(R.id.hi).performClick();
        waitUntil("the greeting", () -> !AnchorDetailActivityTest.messages("2000001", "1001").isEmpty());
        assertTrue(PreferenceUtils.getBoolean(app, "hi_1001", false));
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.tvSayHi).getVisibility());

        // The second row is flagged and marked at once, with no wait for a stored message.
        rows.getChildAt(1).findViewById(R.id.hi).performClick();
        assertTrue(PreferenceUtils.getBoolean(app, "hi_1000003", false));
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.tvSayHi).getVisibility());
    }

    private TopicActivity topic(int id) {
        TopicEntity.DataBean topic = new TopicEntity.DataBean();
        topic.setId(id);
        topic.setName("Topik");
        TopicActivity screen = Robolectric.buildActivity(TopicActivity.class, new Intent().putExtra("data", topic)).setup().get();
        RecyclerView cards = screen.findViewById(R.id.topic_rv);
        // Waits for the cards to load so callers can click getChildAt(0) directly.
        waitUntil("the cards", () -> cards.getChildCount() > 0);
        return screen;
    }

    private CommonActivity following() {
        // The "关注" type makes CommonActivity show the following list.
        CommonActivity screen = Robolectric.buildActivity(CommonActivity.class, new Intent().putExtra("type", "关注")).setup().get();
        RecyclerView rows = screen.findViewById(R.id.rv_list);
        waitUntil("the rows", () -> rows.getChildCount() > 0);
        return screen;
    }
}
