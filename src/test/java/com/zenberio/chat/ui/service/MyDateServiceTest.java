package com.zenberio.chat.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.alibaba.fastjson.JSONObject;
import com.zenberio.chat.AppTest;
import com.zenberio.chat.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** SV3: the user's address from the location, sent to the server; the appointment pages polled. */
@Config(shadows = MyDateServiceTest.JakartaGeocoder.class)
public class MyDateServiceTest extends AppTest {

    /** The phone's geocoder: every position is in Jakarta, and every kind of place is on its main street. */
    @Implements(Geocoder.class)
    public static class JakartaGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            return place(null);
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int max, double south, double west, double north, double east) {
            return place(name + " Sudirman");
        }

        private static List<Address> place(String name) {
            Address address = new Address(Locale.getDefault());
            address.setFeatureName(name);
            address.setLocality("Jakarta");
            address.setAddressLine(0, "Jl. Sudirman 1, Jakarta");
            return Collections.singletonList(address);
        }
    }

    @Test
    public void sendsTheAddressAndPollsTheNextAppointmentPages() {
        loggedIn();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-6.2);
        here.setLongitude(106.8);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).simulateLocation(here);
        for (int i = 10; i < 40; i++) {
            JSONObject date = server.db.getJSONArray("appointments").getJSONObject(0).clone();
            server.db.getJSONArray("appointments").add(date.fluentPut("id", i).fluentPut("createTime", "2024-06-" + i / 2 + " 10:" + i + ":00"));
        }
        MyDateService.pageNumber = 2;
        Robolectric.buildService(MyDateService.class, new Intent(app, MyDateService.class)).create().startCommand(0, 1);
        waitUntil("the address update", () -> "Jl. Sudirman 1, Jakarta".equals(server.user("2000001").getString("address")));
        assertEquals("Jl. Sudirman 1, Jakarta", PreferenceUtils.getString(app, "address", ""));
        waitUntil("page 2 of the dates", () -> !PreferenceUtils.getString(app, "content_Sinta_2024-05-02 19:00:00", "").isEmpty());
        assertFalse(PreferenceUtils.getString(app, "content_Dewi_2024-05-03 18:00:00", "").isEmpty());
        assertFalse(PreferenceUtils.getString(app, "PhotoViewList", "").isEmpty());
        waitUntil("the nearest hotel", () -> PreferenceUtils.getString(app, "hotel", "").endsWith(" Sudirman"));
    }
}
