/*
 * Opens HomeActivity's posts tab under Robolectric and checks NavDynamicFragment's topics strip
 * and feed against the test server's topics and posts. postsTab logs in, enables topics through
 * topic.run, clicks the third tab and waits for the feed's count; card scrolls so a holder exists
 * before it is read. home and feed are set by postsTab, so each test calls it first. The threading
 * tests hold the server's lock while they capture the outgoing calls, then hand them to done
 * afterwards, so the list state can be checked before and after the answers land.
 */
package com.zenberio.chat.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenberio.chat.AppTest;
import com.zenberio.chat.R;
import com.zenberio.chat.ui.activity.DynamicDetailsActivity;
import com.zenberio.chat.ui.activity.HomeActivity;
import com.zenberio.chat.ui.activity.ReleaseDynamicActivity;
import com.zenberio.chat.ui.activity.TopicActivity;
import com.zenberio.chat.ui.activity.TopicListActivity;
import com.zenberio.chat.ui.adapter.DynamicAdapter;
import com.zenberio.chat.utils.PreferenceUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.Set;

/** DY1 the posts tab (topics strip and feed) and DY3 liking a post from its card. */
public class NavDynamicFragmentTest extends AppTest {
    /**
     * Set by postsTab; the lifecycle checks pause, resume and destroy this controller.
     */
    private ActivityController<HomeActivity> home;
    private RecyclerView feed;

    /** Opens HomeActivity's posts tab as a logged-in user whose settings let topics run. */
    private View postsTab(int count) {
        loggedIn();
        PreferenceUtils.put(app, "topic.run", "on");
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().findViewById(R.id.item_tab3).performClick();
        View tab = null;
        for (Fragment f : home.get().getSupportFragmentManager().getFragments()) if (f instanceof NavDynamicFragment) tab = f.getView();
        feed = tab.findViewById(R.id.rv_msg);
        // Waits only for the count; card waits separately for layout.
        waitUntil("the feed", () -> feed.getAdapter().getItemCount() == count);
        return tab;
    }

    private View card(int position) {
        feed.scrollToPosition(position);
        waitUntil("card " + position, () -> feed.findViewHolderForAdapterPosition(position) != null);
        return feed.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void feedShowsPostsNewestFirstAndJpgTopics() {
        // The added topic's background is a .png, and the strip must still show only the three
        // other topics.
        server.db.getJSONArray("topics").add(new JSONObject().fluentPut("id", 4).fluentPut("name", "Musik").fluentPut("bgPic", "http://media.example/t/4.png"));
        View tab = postsTab(3);
        RecyclerView topics = tab.findViewById(R.id.dynamic_topic);
        waitUntil("the topics", () -> topics.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("Jalan-jalan", "Video call", "Kuliner"), texts(topics));
        // Card 0 is the newest post, and its first text is the author's name.
        assertEquals("Dewi", texts(card(0)).get(0));
        assertTrue(texts(card(0)).contains("Kuliner Kopi sore"));
        assertTrue(texts(card(2)).contains("Jalan-jalan Pagi yang cerah di taman"));

        // The first topic opens TopicActivity showing that topic's name.
        topics.getChildAt(0).performClick();
        TopicActivity topic = next(home.get(), TopicActivity.class);
        assertEquals("Jalan-jalan", ((android.widget.TextView) topic.findViewById(R.id.topic_topic)).getText().toString());
        tab.findViewById(R.id.dynamic_lookMore).performClick();
        next(home.get(), TopicListActivity.class);
        tab.findViewById(R.id.ivEdit).performClick();
        next(home.get(), ReleaseDynamicActivity.class);
    }

    @Test
    public void morePostsPageInAndBlockedOnesHide() {
        for (int i = 0; i < 20; i++) {
            // Twenty extra posts by user 1003 fill a first page of 20, so load-more adds the 3
            // base posts, 23 in all.
            server.db.getJSONArray("dynamics").add(new JSONObject().fluentPut("dynamicid", 100 + i).fluentPut("userid", 1003).fluentPut("content", "Halo " + i)
                    .fluentPut("createTime", "2024-06-01 10:" + (10 + i) + ":00").fluentPut("likeNum", 0).fluentPut("likes", new JSONArray()).fluentPut("comments", new JSONArray()));
        }
        View tab = postsTab(20);
        ((SmartRefreshLayout) tab.findViewById(R.id.refresh_layout)).autoLoadMore();
        waitUntil("the second page", () -> feed.getAdapter().getItemCount() == 23);
        // Blocking user 1003 must take effect on resume: 3 remain, checked without waiting, and
        // the first card is the newest base post.
        PreferenceUtils.put(app, "block_1003", true);
        home.pause().resume();
        assertEquals(3, feed.getAdapter().getItemCount());
        assertTrue(texts(card(0)).contains("Kuliner Kopi sore"));
    }

    @Test
    public void likeFromCardCountsOnceAndTheRobotThanks() throws Exception {
        postsTab(3);
        java.lang.reflect.Field random = DynamicAdapter.class.getDeclaredField("random");
        random.setAccessible(true);
        // A Random whose nextInt always returns 0 fixes the adapter's random choice, so the
        // robot's thanks can be matched.
        random.set(feed.getAdapter(), new Random() {
            @Override
            public int nextInt(int bound) {
                return 0;
            }
        });
        View sinta = card(2);
        sinta.findViewById(R.id.ll_liked).performClick();
        // The count on the card updates at once, before the server sees the like.
        assertEquals("13", ((android.widget.TextView) sinta.findViewById(R.id.like_num)).getText().toString());
        // The server's first stored post is the one shown as card 2.
        waitUntil("the like on the server", () -> server.db.getJSONArray("dynamics").getJSONObject(0).getIntValue("likeNum") == 13);
        waitUntil("the robot's thanks", () -> server.db.getJSONArray("messages").stream()
                .anyMatch(m -> ((JSONObject) m).getString("content").contains("Terima kasih sudah menyukai")));
        // A second tap must not count again: the number stays 13.
        sinta.findViewById(R.id.ll_liked).performClick();
        assertEquals("13", ((android.widget.TextView) sinta.findViewById(R.id.like_num)).getText().toString());
    }

    @Test
    public void likeInTheDetailShowsOnTheCardOnce() {
        postsTab(3);
        card(2).findViewById(R.id.comment).performClick();
        // The detail gets its own copy of the post, as through a phone's parcel.
        Parcel parcel = Parcel.obtain();
        // The started intent is written to a parcel and read back from position 0, so the detail
        // gets a separate copy and a like there cannot touch the feed's object.
        shadowOf(home.get()).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        DynamicDetailsActivity detail = Robolectric.buildActivity(DynamicDetailsActivity.class, copy).setup().get();
        detail.findViewById(R.id.ll_liked).performClick();
        // Resumed twice: the first check shows the detail's like reached the card, the second that
        // another resume does not add it again.
        home.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("13", ((android.widget.TextView) card(2).findViewById(R.id.like_num)).getText().toString());
        home.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("13", ((android.widget.TextView) card(2).findViewById(R.id.like_num)).getText().toString());
    }

    @Test
    public void aLaterPageChangesTheFeedOnlyOnTheMainThread() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            server.db.getJSONArray("dynamics").add(new JSONObject().fluentPut("dynamicid", 100 + i).fluentPut("userid", 1003).fluentPut("content", "Halo " + i)
                    .fluentPut("createTime", "2024-06-01 10:" + (10 + i) + ":00").fluentPut("likeNum", 0).fluentPut("likes", new JSONArray()).fluentPut("comments", new JSONArray()));
        }
        View tab = postsTab(20);
        Set<Thread> page2;
        synchronized (server) {
            ((SmartRefreshLayout) tab.findViewById(R.id.refresh_layout)).autoLoadMore();
            // Exactly one call must go out, so the captured set is the second page's call alone.
            waitUntil("the second page's call", () -> calls("www.chatserver.example").size() == 1);
            page2 = calls("www.chatserver.example");
        }
        done(page2, "www.chatserver.example");
        // The main thread has not run since: the list the feed shows is the one it was told of.
        assertEquals(20, feed.getAdapter().getItemCount());
        waitUntil("the second page", () -> feed.getAdapter().getItemCount() == 23);
    }

    @Test
    public void leavingBeforeTheTopicsArriveCrashesNothing() throws Throwable {
        assertEquals(List.of(), thrownWhile(NavDynamicFragment.class, () -> {
            Set<Thread> topicsAndPosts;
            synchronized (server) {
                // postsTab(0) returns with the feed still empty, before the held calls are
                // answered.
                postsTab(0);
                // One call for the topics and one for the posts.
                waitUntil("the topics' and posts' calls", () -> calls("www.chatserver.example").size() == 2);
                topicsAndPosts = calls("www.chatserver.example");
                // Destroyed inside the lock, so both answers arrive after the fragment is gone.
                home.pause().stop().destroy();
            }
            done(topicsAndPosts, "www.chatserver.example");
        }));
    }

    @Test
    public void recreatedViewShowsEachPostAndTopicOnce() throws InterruptedException {
        postsTab(3);
        NavDynamicFragment fragment = null;
        for (Fragment f : home.get().getSupportFragmentManager().getFragments()) if (f instanceof NavDynamicFragment) fragment = (NavDynamicFragment) f;
        RecyclerView topics = fragment.getView().findViewById(R.id.dynamic_topic);
        waitUntil("the topics", () -> topics.getAdapter().getItemCount() == 3);
        FragmentManager fm = home.get().getSupportFragmentManager();
        Set<Thread> reloads;
        synchronized (server) {
            // Detach and attach rebuild the fragment's view, which makes it load topics and posts
            // again.
            fm.beginTransaction().detach(fragment).commitNow();
            fm.beginTransaction().attach(fragment).commitNow();
            waitUntil("the reloads", () -> calls("www.chatserver.example").size() == 2);
            reloads = calls("www.chatserver.example");
        }
        done(reloads, "www.chatserver.example");
        shadowOf(Looper.getMainLooper()).idle();
        // Both lists must still hold 3 items: the reload must not append to what the fragment
        // already had.
        assertEquals(3, ((RecyclerView) fragment.getView().findViewById(R.id.rv_msg)).getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) fragment.getView().findViewById(R.id.dynamic_topic)).getAdapter().getItemCount());
    }
}
