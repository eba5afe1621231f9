/*
 * Covers StartActivity's launch, which logs the user in by device ID and then picks the next
 * screen. The default device belongs to user 2000001, so the launch stores that user's ID, name
 * and 1000 coins, then opens home. An unknown device goes to registration, and the "switch" value
 * from the server, which is also stored in preferences, chooses between LoginSelectActivity and
 * BoyRegisterActivity. The remaining tests cover disabled location providers and a server reply
 * that isn't JSON.
 */
package com.zenberio.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.location.LocationManager;

import com.zenberio.chat.AppTest;
import com.zenberio.chat.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** ST1: start and log in by device id. */
public class StartActivityTest extends AppTest {

    @Test
    public void knownDeviceIsLoggedInAndOpensHome() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        next(start, HomeActivity.class);
        assertEquals("2000001", PreferenceUtils.getString(app, "userid", ""));
        assertEquals("Budi", PreferenceUtils.getString(app, "userName", ""));
        assertEquals(1000, PreferenceUtils.getInt(app, "coin", 0));
    }

    @Test
    public void unknownDeviceGoesToRegistrationChosenBySwitch() {
        device(app, "new-device");
        // With the server's default switch value the unknown device gets the login choice, and
        // after it is changed the same device gets the registration screen.
        next(Robolectric.buildActivity(StartActivity.class).setup().get(), LoginSelectActivity.class);
        assertEquals("开", PreferenceUtils.getString(app, "switch", ""));
        server.db.put("switch", "关");
        next(Robolectric.buildActivity(StartActivity.class).setup().get(), BoyRegisterActivity.class);
        assertEquals("关", PreferenceUtils.getString(app, "switch", ""));
    }

    @Test
    public void locationOffStopsOnTheSplash() {
        LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        // With both the GPS and network providers off, the splash shows a toast asking for GPS and
        // goes no further.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Robolectric.buildActivity(StartActivity.class).setup();
        assertEquals("Harap aktifkan GPS", toast());
    }

    @Test
    public void gpsOnlyLocationStarts() {
        LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        // Only the network provider is off, so GPS alone is enough to reach home.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        next(Robolectric.buildActivity(StartActivity.class).setup().get(), HomeActivity.class);
    }

    @Test
    public void aReplyThatIsNotJsonIsTold() {
        // A null database makes the fake server's reply something other than JSON, and the screen
        // must show both the server-error and network toasts.
        server.db = null;
        Robolectric.buildActivity(StartActivity.class).setup();
        waitUntil("both toasts", () -> ShadowToast.showedToast("Koneksi server tidak normal")
                && ShadowToast.showedToast("Silakan periksa apakah jaringannya bagus！"));
    }
}
