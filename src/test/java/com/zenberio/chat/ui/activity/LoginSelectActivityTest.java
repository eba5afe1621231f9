/*
 * Checks the boy-or-girl choice screen. Reached from StartActivity on a new device, it must record
 * the device on the server, and its boy button must open BoyRegisterActivity and finish itself.
 * The privacy and protocol links must each open TermsActivity with its own title and page.
 */
package com.zenberio.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.zenberio.chat.AppTest;
import com.zenberio.chat.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** ST2: choose boy or girl, device activation, terms. */
public class LoginSelectActivityTest extends AppTest {

    @Test
    public void activatesTheDeviceAndBoyOpensRegistration() {
        device(app, "new-device");
        LoginSelectActivity select = next(Robolectric.buildActivity(StartActivity.class).setup().get(), LoginSelectActivity.class);
        // Activation runs in the background; the server's devices array exists only once it has
        // run.
        waitUntil("activation", () -> server.db.getJSONArray("devices") != null);
        JSONObject device = server.db.getJSONArray("devices").getJSONObject(0);
        // The stored record needs a non-empty imei and the official channel.
        assertFalse(device.getString("imei").isEmpty());
        assertEquals("official", device.getString("channel"));
        select.findViewById(R.id.boy).performClick();
        next(select, BoyRegisterActivity.class);
        // Choosing boy closes the choice screen, so back does not return to it.
        assertTrue(select.isFinishing());
    }

    @Test
    public void privacyAndProtocolShowTheirOwnTerms() {
        LoginSelectActivity select = Robolectric.buildActivity(LoginSelectActivity.class).setup().get();
        select.findViewById(R.id.privacy).performClick();
        TermsActivity privacy = next(select, TermsActivity.class);
        assertEquals("隐私政策", privacy.termsTitle.getText().toString());
        assertEquals("https://api.example/public/bdjy/privacy.html", shadowOf(privacy.termsWeb).getLastLoadedUrl());
        // Running the main looper settles the first terms screen's start before the second click,
        // so next() picks up the protocol screen.
        shadowOf(Looper.getMainLooper()).idle();
        select.findViewById(R.id.protocol).performClick();
        TermsActivity protocol = next(select, TermsActivity.class);
        assertEquals("用户协议", protocol.termsTitle.getText().toString());
        assertEquals("https://api.example/public/bdjy/protocol.html", shadowOf(protocol.termsWeb).getLastLoadedUrl());
    }
}
