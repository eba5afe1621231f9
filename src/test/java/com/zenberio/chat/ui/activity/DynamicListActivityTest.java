package com.zenberio.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenberio.chat.AppTest;
import com.zenberio.chat.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** DY6: my posts and one of them. */
public class DynamicListActivityTest extends AppTest {

    @Test
    public void myPostOpensWithItsComments() {
        loggedIn();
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
    }

    @Test
    public void aPostWithoutPhotoShowsNoOtherPhoto() {
        loggedIn();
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
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.item_iv).getVisibility());
        rows.getAdapter().bindViewHolder(holder, 1);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.item_iv).getVisibility());
    }

    @Test
    public void noPostsShowsTheEmptyLayout() {
        loggedIn();
        DynamicListActivity list = Robolectric.buildActivity(DynamicListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.dynamicRecycler);
        waitUntil("the empty layout", () -> texts(rows).contains("Belum ada data"));
    }
}
