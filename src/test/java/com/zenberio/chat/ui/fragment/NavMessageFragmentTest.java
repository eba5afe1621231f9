/*
 * Checks the messages tab of HomeActivity: two messages from user 1000003 to 2000001 create unread
 * counts, which the conversation list and the bottom badge show, and reading a conversation clears
 * its count. The test needs the order of pausing and stopping home, running MessageActivity
 * through its whole lifecycle, and restarting home, so the tab refreshes on its return.
 */
package com.zenberio.chat.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zenberio.chat.AppTest;
import com.zenberio.chat.R;
import com.zenberio.chat.ui.activity.HomeActivity;
import com.zenberio.chat.ui.activity.MessageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

/** HM11: the messages tab: the conversations with their unread counts, each opening its chat, which reads it. */
public class NavMessageFragmentTest extends AppTest {

    @Test
    public void conversationsShowUnreadCountsAndReadingOneClearsItsCount() {
        // Sent before login, so the two messages are unread when the tab first loads.
        server.call("/api/message/add", new HashMap<>(Map.of("userid", "1000003", "friendid", "2000001", "content", "Hai")), null);
        server.call("/api/message/add", new HashMap<>(Map.of("userid", "1000003", "friendid", "2000001", "content", "Halo?")), null);
        loggedIn();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.item_tab4);
        ListView list = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // The fragment's root view is itself the ListView.
            if (f instanceof NavMessageFragment) list = (ListView) f.getView();
        }
        ListView conversations = list;
        waitUntil("two conversations", () -> conversations.getChildCount() == 2);
        assertEquals("[Rina  (2), Halo?, Sinta  (1), Halo, apa kabar?]", texts(conversations).toString());
        // The badge shows the sum of the unread counts, 2 plus 1.
        waitUntil("the badge", () -> "3".equals(((android.widget.TextView) home.findViewById(R.id.tv_msg_count)).getText().toString()));

        // Position 1 is the second conversation, the one with one unread message.
        conversations.performItemClick(conversations.getChildAt(1), 1, 1);
        Intent chat = shadowOf(home).getNextStartedActivity();
        while (chat.getComponent() == null) chat = shadowOf(home).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("1000001", chat.getStringExtra("friendId"));
        assertEquals("Sinta", chat.getStringExtra("targetName"));
        assertEquals("2000001", chat.getStringExtra("userId"));

        controller.pause().stop();
        // The chat is run through its whole lifecycle from the same intent, so it marks the
        // conversation read before home returns.
        Robolectric.buildActivity(MessageActivity.class, chat).setup().pause().stop().destroy();
        controller.restart().start().resume();
        waitUntil("Sinta's count cleared", () -> texts(conversations).toString().equals("[Rina  (2), Halo?, Sinta, Halo, apa kabar?]"));
        // The badge drops from 3 to 2 once the read conversation's 1 is cleared.
        waitUntil("the badge lowered", () -> "2".equals(((android.widget.TextView) home.findViewById(R.id.tv_msg_count)).getText().toString()));
    }
}
