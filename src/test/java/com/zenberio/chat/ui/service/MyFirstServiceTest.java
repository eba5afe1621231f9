/*
 * Turns one server setting off, lets StartActivity start MyFirstService, and runs the service with
 * the intent it was given. It then checks that the settings are stored as preferences under their
 * names and that the first anchor page is stored as JSON in firstList.
 */
package com.zenberio.chat.ui.service;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.zenberio.chat.AppTest;
import com.zenberio.chat.model.entity.GirlBean;
import com.zenberio.chat.ui.activity.StartActivity;
import com.zenberio.chat.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** SV2: the server's settings become preferences and the first anchor page is kept. */
public class MyFirstServiceTest extends AppTest {

    @Test
    public void storesSettingsAndTheFirstAnchorPage() {
        // Only the first setting is changed to off; it is read back as appointment.show, while
        // vip.show keeps its on.
        server.db.getJSONArray("settings").getJSONObject(0).put("values", "off");
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent started = shadowOf(start).getNextStartedService();
        assertEquals(MyFirstService.class.getName(), started.getComponent().getClassName());
        // The recorded intent is passed on so that the service receives exactly what StartActivity
        // sent.
        Robolectric.buildService(MyFirstService.class, started).create().startCommand(0, 1);
        waitUntil("the settings", () -> PreferenceUtils.getString(app, "appointment.show", "").equals("off"));
        assertEquals("on", PreferenceUtils.getString(app, "vip.show", ""));
        waitUntil("the first list", () -> !PreferenceUtils.getString(app, "firstList", "").isEmpty());
        // Parsing the stored JSON back into GirlBean checks its shape as well: seven anchors, with
        // Sinta first.
        List<GirlBean> girls = JSON.parseArray(PreferenceUtils.getString(app, "firstList", ""), GirlBean.class);
        assertEquals(7, girls.size());
        assertEquals("Sinta", girls.get(0).getName());
    }
}
