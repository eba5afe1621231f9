/*
 * Posts a beg chat with chosen labels and an optional message, with the coin balance deciding the
 * outcome. With 500 coins the beg is stored in the server's begs table and deleted when the screen
 * pauses. With 100 coins no beg is stored; a girl from AppConfig.girls is shown and a video call
 * starts. The girls list is cleared and refilled from the server's anchor list, page 1, so the
 * pick draws only from known data.
 */
package com.zenberio.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenberio.chat.AppTest;
import com.zenberio.chat.R;
import com.zenberio.chat.config.AppConfig;
import com.zenberio.chat.model.entity.GirlBean;
import com.zenberio.chat.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** HM15: beg chat: post the wanted labels (started by intent: HomeAdapter is out of the build). */
public class BegChatActivityTest extends AppTest {

    /**
     * The first two label views are clicked. Their texts are joined with a trailing comma after
     * each, giving the posted label string.
     */
    private static void chooseTwoLabels(BegChatActivity beg) {
        ViewGroup labels = beg.findViewById(R.id.labels);
        labels.getChildAt(0).performClick();
        labels.getChildAt(1).performClick();
    }

    @Test
    public void publishPostsTheLabelsAndLeavingDeletesThem() {
        loggedIn();
        PreferenceUtils.put(app, "coin", 500); // the least that posts the beg
        ActivityController<BegChatActivity> controller = Robolectric.buildActivity(BegChatActivity.class).setup();
        BegChatActivity beg = controller.get();
        beg.findViewById(R.id.publish).performClick();
        assertEquals("pilihan label tidak boleh kosong", toast());
        // The main looper is idled so the refusal's posted work runs before the labels are chosen.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        chooseTwoLabels(beg);
        ((EditText) beg.findViewById(R.id.leave_msg)).setText("Mau ngobrol?");
        beg.findViewById(R.id.publish).performClick();
        // begs is null until the first post creates it, so both null and size are checked.
        waitUntil("the beg", () -> server.db.getJSONArray("begs") != null && server.db.getJSONArray("begs").size() == 1);
        JSONObject posted = server.db.getJSONArray("begs").getJSONObject(0);
        assertEquals("长腿,皮肤白,", posted.getString("label"));
        assertEquals("Mau ngobrol?", posted.getString("message"));

        controller.pause();
        // Pausing alone makes the screen delete its beg on the server and finish.
        waitUntil("the beg deleted", () -> server.db.getJSONArray("begs").isEmpty() && beg.isFinishing());
    }

    @Test
    public void withFewCoinsAGirlAnswersAndTheVideoCallStarts() {
        loggedIn();
        PreferenceUtils.put(app, "coin", 100);
        AppConfig.girls.clear();
        AppConfig.saveGirls(JSON.parseArray(((JSONObject) server.call("/api/voice/anchor/list",
                new HashMap<>(Map.of("page", "1")), null)).getString("data"), GirlBean.class));
        BegChatActivity beg = Robolectric.buildActivity(BegChatActivity.class).setup().get();
        chooseTwoLabels(beg);
        beg.findViewById(R.id.publish).performClick();
        Intent[] call = new Intent[1];
        // A one-element array lets the lambda keep the intent it takes, because
        // getNextStartedActivity removes it from the queue.
        waitUntil("the call", () -> (call[0] = shadowOf(beg).getNextStartedActivity()) != null);
        assertEquals(VideoChatViewActivity.class.getName(), call[0].getComponent().getClassName());
        assertTrue(call[0].getBooleanExtra("isBeg", false));
        // With 100 coins no beg is stored: the table is absent or empty.
        assertTrue(server.db.getJSONArray("begs") == null || server.db.getJSONArray("begs").isEmpty());
    }

    @Test
    public void aGirlWithFourStateTagsShowsTheFirstThree() {
        loggedIn();
        PreferenceUtils.put(app, "coin", 100);
        AppConfig.girls.clear();
        List<GirlBean> girls = JSON.parseArray(((JSONObject) server.call("/api/voice/anchor/list",
                new HashMap<>(Map.of("page", "1")), null)).getString("data"), GirlBean.class);
        // Every girl gets four comma-separated state tags. Only three slots exist, so state3 shows
        // the third tag.
        girls.forEach(girl -> girl.setState("Ramah,Lucu,Manis,Ceria"));
        AppConfig.saveGirls(girls);
        BegChatActivity beg = Robolectric.buildActivity(BegChatActivity.class).setup().get();
        chooseTwoLabels(beg);
        beg.findViewById(R.id.publish).performClick();
        waitUntil("a girl", () -> beg.findViewById(R.id.videoCover).getVisibility() == View.VISIBLE);
        assertEquals("Manis", ((TextView) beg.findViewById(R.id.state3)).getText().toString());
    }
}
