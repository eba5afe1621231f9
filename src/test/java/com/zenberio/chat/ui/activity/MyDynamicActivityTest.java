/*
 * Opens anchor 1001's posts from AnchorDetailActivity and expects its single seeded post. It then
 * adds a post to the server's dynamics and calls onRefresh to see two. Last, it starts
 * MyDynamicActivity directly with anchorId 1002 and expects that anchor's one post, which shows
 * the list follows the extra rather than a fixed anchor.
 */
package com.zenberio.chat.ui.activity;


import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.zenberio.chat.AppTest;
import com.zenberio.chat.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** AN8: an anchor's posts, opened from the profile, and pulled again. */
public class MyDynamicActivityTest extends AppTest {

    @Test
    public void anchorsPostsShowAndRefresh() {
        loggedIn();
        AnchorDetailActivity sinta = AnchorDetailActivityTest.open("1001", "voice");
        AnchorDetailActivityTest.click(sinta.findViewById(R.id.fl_dynamic));
        MyDynamicActivity posts = next(sinta, MyDynamicActivity.class);
        RecyclerView list = posts.findViewById(R.id.rv_msg);
        // The adapter is checked for null first because it is set only once the posts have loaded.
        waitUntil("the posts", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1
                && texts(list).contains("Jalan-jalan Pagi yang cerah di taman"));

        // The new post's userid is 1001, so it belongs to the list already open.
        server.db.getJSONArray("dynamics").add(JSON.parseObject("{dynamicid: 9, userid: 1001, content: 'Sore di pantai', topicId: 1,"
                + " createTime: '2024-06-01 17:00:00', likeNum: 0, likes: [], comments: []}"));
        // onRefresh is called directly, without a swipe gesture, and must fetch the list again.
        posts.onRefresh();
        waitUntil("the new post", () -> list.getAdapter().getItemCount() == 2);

        Intent dewi = new Intent().putExtra("anchorId", "1002");
        RecyclerView other = Robolectric.buildActivity(MyDynamicActivity.class, dewi).setup().get().findViewById(R.id.rv_msg);
        waitUntil("Dewi's posts", () -> other.getAdapter() != null && other.getAdapter().getItemCount() == 1
                && texts(other).contains("Kuliner Kopi sore"));
    }
}
