/*
 * Opens the following and fans lists with the type extras NavMyFragment passes, checks each
 * localized title, and waits for the backend's users to appear. One pair of ids is added to the
 * backend's follows before the screens load. Following must show Sinta without Rina, and fans must
 * show Rina, so the two types read the same data differently.
 */
package com.zenberio.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.zenberio.chat.AppTest;
import com.zenberio.chat.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** ME11: following and fans, as NavMyFragment opens them. */
public class CommonActivityTest extends AppTest {

    private CommonActivity open(String type) {
        return Robolectric.buildActivity(CommonActivity.class, new Intent(app, CommonActivity.class).putExtra("type", type)).setup().get();
    }

    @Test
    public void followingAndFansListTheBackendsUsers() {
        loggedIn();
        server.db.getJSONArray("follows").add(new JSONArray().fluentAdd(1000003).fluentAdd(2000001));
        CommonActivity following = open("关注");
        assertEquals("Mengikuti", ((TextView) following.findViewById(R.id.title)).getText().toString());
        View list = following.findViewById(R.id.rv_list);
        waitUntil("following", () -> texts(list).contains("Sinta"));
        // This rules out a list that simply shows every user it knows.
        assertFalse(texts(list).contains("Rina"));
        CommonActivity fans = open("粉丝");
        assertEquals("Pengikut", ((TextView) fans.findViewById(R.id.title)).getText().toString());
        View fanList = fans.findViewById(R.id.rv_list);
        waitUntil("fans", () -> texts(fanList).contains("Rina"));
    }
}
