/*
 * Runs the splash screen against the test server and stored preferences to check each start path.
 * The paths are a first run with privacy consent, activation and a permission request; a stored
 * known or unknown user; missing settings data; declined privacy; and the setting that skips
 * permission use. Tests pick the path with preferences set before the activity is built and with
 * edits to server.db. They answer the permission request through onRequestPermissionsResult and
 * follow the started Intent with next. homesOpenedWithoutStorageWhenPermissionsAreNotUsed drains
 * every started Intent to count how often home is opened.
 */
package com.zenberio.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.zenberio.chat.AppTest;
import com.zenberio.chat.R;
import com.zenberio.chat.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** ST6: the "Zim" splash: settings, privacy dialog, device activation, login, routing. */
public class ZimStartActivityTest extends AppTest {

    @Test
    public void firstStartAsksConsentActivatesAndGoesToLoginSelect() {
        ZimStartActivity start = Robolectric.buildActivity(ZimStartActivity.class).setup().get();
        View privacy = start.findViewById(R.id.dialog_permission);
        waitUntil("the privacy dialog", () -> privacy.getVisibility() == View.VISIBLE);
        // Activation runs while the privacy dialog is still open, before any consent; it stores
        // the device with channel vivo and sets appointment.show.
        waitUntil("activation", () -> server.db.getJSONArray("devices") != null);
        JSONObject device = server.db.getJSONArray("devices").getJSONObject(0);
        assertEquals("vivo", device.getString("channel"));
        assertEquals("on", PreferenceUtils.getString(app, "appointment.show", ""));
        start.findViewById(R.id.dialog_yes).performClick();
        // Consent leads to a second dialog about location before the permission request.
        assertEquals(View.VISIBLE, start.findViewById(R.id.dialog_location).getVisibility());
        start.findViewById(R.id.dialog_location_yes).performClick();
        String[] asked = shadowOf(start).getLastRequestedPermission().requestedPermissions;
        // Grants phone state on the app as well; every requested permission is reported as granted
        // below.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        int[] granted = new int[asked.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        shadowOf(start).getNextStartedActivity(); // the system's permission screen
        // Returns all requested permissions as granted under request code 1000; with no user
        // stored, the splash then routes to LoginSelectActivity.
        start.onRequestPermissionsResult(1000, asked, granted);
        next(start, LoginSelectActivity.class);
    }

    @Test
    public void knownUserIsLoggedInAndOpensHome() {
        // These two flags and a stored userid skip the dialogs and activation; 2000001 is a user
        // the server knows, so login fills userName and opens home.
        PreferenceUtils.put(app, "isChangeFirsStart", true);
        PreferenceUtils.put(app, "isFirstActivate", true);
        PreferenceUtils.put(app, "userid", "2000001");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        next(Robolectric.buildActivity(ZimStartActivity.class).setup().get(), HomeActivity.class);
        assertEquals("Budi", PreferenceUtils.getString(app, "userName", ""));
        // devices stays absent, so activation is not repeated when isFirstActivate is already set.
        assertNull("activated once only", server.db.get("devices"));
    }

    @Test
    public void unknownUserKeepsTheOpenSwitch() {
        PreferenceUtils.put(app, "isChangeFirsStart", true);
        PreferenceUtils.put(app, "isFirstActivate", true);
        // The server does not know 999, so the splash routes to login select and the switch
        // preference keeps "开".
        PreferenceUtils.put(app, "userid", "999");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        next(Robolectric.buildActivity(ZimStartActivity.class).setup().get(), LoginSelectActivity.class);
        assertEquals("开", PreferenceUtils.getString(app, "switch", ""));
    }

    @Test
    public void settingsWithoutDataStillGoOn() {
        // Removing the settings entry checks that the splash still reaches the privacy dialog
        // without that data.
        server.db.remove("settings");
        ZimStartActivity start = Robolectric.buildActivity(ZimStartActivity.class).setup().get();
        waitUntil("the privacy dialog", () -> start.findViewById(R.id.dialog_permission).getVisibility() == View.VISIBLE);
    }

    @Test
    public void missingPermissionsLogInOnceWhenPermissionsAreNotUsed() {
        // is_reject_1 is set here and not in the next test; both expect exactly one home start.
        PreferenceUtils.put(app, "is_reject_1", true);
        assertEquals(1, homesOpenedWithoutStorageWhenPermissionsAreNotUsed());
    }

    @Test
    public void missingPermissionsLogInOnceBeforeAnyRefusal() {
        assertEquals(1, homesOpenedWithoutStorageWhenPermissionsAreNotUsed());
    }

    private int homesOpenedWithoutStorageWhenPermissionsAreNotUsed() {
        // Sets the third settings entry's values to off, the state these tests call permissions
        // not used.
        server.db.getJSONArray("settings").getJSONObject(2).put("values", "off");
        PreferenceUtils.put(app, "isChangeFirsStart", true);
        PreferenceUtils.put(app, "isFirstActivate", true);
        PreferenceUtils.put(app, "userid", "2000001");
        // Storage is denied up front, so the start path runs without it.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ZimStartActivity start = Robolectric.buildActivity(ZimStartActivity.class).setup().get();
        int[] homes = new int[1];
        BooleanSupplier countHomes = () -> {
            // Drains every started Intent, not only the next one, so repeated home starts are all
            // counted.
            for (Intent i; (i = shadowOf(start).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(HomeActivity.class.getName())) homes[0]++;
            }
            return homes[0] > 0;
        };
        waitUntil("home", countHomes);
        // After the first home start, draining goes on for another 500 ms so that a duplicate
        // login opening home again is counted.
        long end = System.currentTimeMillis() + 500;
        waitUntil("the other logins", () -> countHomes.getAsBoolean() && System.currentTimeMillis() > end);
        return homes[0];
    }

    @Test
    public void storageDeniedStillGoesOnWhenPermissionsAreNotUsed() {
        server.db.getJSONArray("settings").getJSONObject(2).put("values", "off");
        ZimStartActivity start = Robolectric.buildActivity(ZimStartActivity.class).setup().get();
        waitUntil("the privacy dialog", () -> start.findViewById(R.id.dialog_permission).getVisibility() == View.VISIBLE);
        start.findViewById(R.id.dialog_yes).performClick();
        String[] asked = shadowOf(start).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            // Only the two storage permissions are denied and everything else is granted; the
            // splash must still reach login select.
            results[i] = asked[i].endsWith("_EXTERNAL_STORAGE") ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
        }
        start.onRequestPermissionsResult(1000, asked, results);
        next(start, LoginSelectActivity.class);
    }

    @Test
    public void decliningPrivacyExits() {
        ZimStartActivity start = Robolectric.buildActivity(ZimStartActivity.class).setup().get();
        waitUntil("the privacy dialog", () -> start.findViewById(R.id.dialog_permission).getVisibility() == View.VISIBLE);
        // Declining privacy finishes the splash at once.
        start.findViewById(R.id.dialog_no).performClick();
        assertTrue(start.isFinishing());
    }

    @Test
    public void locationOffIsToldWhenPermissionsAreNotUsed() {
        server.db.getJSONArray("settings").getJSONObject(2).put("values", "off");
        LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        // With both providers off there is no location source, and under the permissions-not-used
        // setting the splash shows a toast asking the user to turn on GPS and restart.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Robolectric.buildActivity(ZimStartActivity.class).setup();
        assertEquals("为确保此软件的正常使用请打开GPS,重新启动", toast());
    }
}
