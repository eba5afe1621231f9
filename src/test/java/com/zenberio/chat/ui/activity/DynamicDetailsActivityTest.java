/*
 * Reaches a post's detail as a user does: it opens the topic page for a topic id, waits for the
 * single post and taps the post's comment button. The tests read the detail's name, text, like
 * count and comments, and open the photo viewer. They like the post with the detail's Random
 * replaced by reflection, then check the backend count, the like flag in preferences and a thanks
 * message. A video post checks the VIP gate on comments and the player dialog.
 */
package com.zenberio.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.zenberio.chat.AppTest;
import com.zenberio.chat.R;
import com.zenberio.chat.ui.entity.TopicEntity;
import com.zenberio.chat.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Random;

/** DY4: a post's detail, its comments, photo and video, and DY3's like from the detail. */
public class DynamicDetailsActivityTest extends AppTest {

    /** Opens the first post of topic {@code topicId} from its topic page, as a card does. */
    private DynamicDetailsActivity open(int topicId) {
        loggedIn();
        TopicEntity.DataBean data = new TopicEntity.DataBean();
        data.setId(topicId);
        data.setName("topic");
        TopicActivity topic = Robolectric.buildActivity(TopicActivity.class,
                new android.content.Intent(app, TopicActivity.class).putExtra("data", data)).setup().get();
        RecyclerView posts = topic.findViewById(R.id.topic_rv);
        // Each topic used here must hold exactly one post; any other count keeps the wait polling
        // until it fails.
        waitUntil("the post", () -> posts.getChildCount() == 1);
        posts.getChildAt(0).findViewById(R.id.comment).performClick();
        return next(topic, DynamicDetailsActivity.class);
    }

    private static String text(android.app.Activity root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void photoPostShowsItsCommentsAndLikes() throws Exception {
        DynamicDetailsActivity detail = open(1);
        assertEquals("Sinta", text(detail, R.id.name));
        assertEquals("Pagi yang cerah di taman", text(detail, R.id.topic));
        assertEquals("12", text(detail, R.id.like_num));
        RecyclerView comments = detail.findViewById(R.id.commentRecycler);
        waitUntil("the comment", () -> comments.getChildCount() == 1);
        // Passing the texts as the message shows every row's text if the masked ending is missing.
        assertTrue(texts(comments).toString(), texts(comments).get(0).endsWith("***"));
        assertTrue(texts(comments).contains("[Pesan pribadi]"));

        detail.findViewById(R.id.onlyOneImage).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.vp).getVisibility());

        // The private random field gets a Random whose nextInt always returns 0, so whatever the
        // like draws is fixed.
        java.lang.reflect.Field random = DynamicDetailsActivity.class.getDeclaredField("random");
        random.setAccessible(true);
        random.set(detail, new Random() {
            @Override
            public int nextInt(int bound) {
                return 0;
            }
        });
        detail.findViewById(R.id.ll_liked).performClick();
        // The shown count goes from 12 to 13 at once, while the backend update is polled for after
        // it.
        assertEquals("13", text(detail, R.id.like_num));
        waitUntil("the like on the server", () -> server.db.getJSONArray("dynamics").getJSONObject(0).getIntValue("likeNum") == 13);
        // The key joins the post text, LikeBean and the creation time without separators, and Y
        // marks the post as liked.
        assertEquals("Y", PreferenceUtils.getString(app, "Pagi yang cerah di tamanLikeBean2024-05-01 08:00:00", ""));
        // The thanks message comes after the like, so the backend's messages are polled for its
        // text.
        waitUntil("the robot's thanks", () -> server.db.getJSONArray("messages").stream()
                .anyMatch(m -> ((JSONObject) m).getString("content").contains("Terima kasih sudah menyukai")));
    }

    @Test
    public void commentingIsForVipAndVideoPlays() {
        DynamicDetailsActivity detail = open(2);
        // This tap is on the detail's own comment control, and a non-VIP user gets only the toast.
        detail.findViewById(R.id.comment).performClick();
        assertEquals("Hanya VIP yang bisa berkomentar", toast());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.play).getVisibility());
        detail.findViewById(R.id.play).performClick();
        // Tapping play shows a dialog rather than starting a new screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
