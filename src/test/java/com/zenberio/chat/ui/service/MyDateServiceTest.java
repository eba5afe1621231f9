/*
 * Runs MyDateService with a simulated GPS fix and a Geocoder shadow that always answers with a
 * Jakarta address. It checks that the service sends the address to the server and stores it,
 * fetches the appointment page named by pageNumber, stores each date's content, picture list and
 * place, and that a restart or destroy cancels its Timer. FirstPicks fixes randomIndex at 0 so
 * that the type chosen for each date is known.
 */
package com.zenberio.chat.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.alibaba.fastjson.JSONObject;
import com.zenberio.chat.AppTest;
import com.zenberio.chat.R;
import com.zenberio.chat.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/** SV3: the user's address from the location, sent to the server; the appointment pages polled. */
@Config(shadows = MyDateServiceTest.JakartaGeocoder.class)
public class MyDateServiceTest extends AppTest {

    /** The phone's geocoder: every position is in Jakarta, and every kind of place is on its main street. */
    @Implements(Geocoder.class)
    public static class JakartaGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            // The coordinates are ignored, and place(null) leaves the feature name unset.
            return place(null);
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int max, double south, double west, double north, double east) {
            // A search for any name returns that name plus " Sudirman", which is why the stored
            // hotel is expected to end with " Sudirman".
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

    /** A service whose every random pick is the first: each new date is a film date (type 0). */
    public static class FirstPicks extends MyDateService {
        @Override
        public int randomIndex(int max) {
            return 0;
        }
    }

    /** The phone is in Jakarta. */
    private void located() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-6.2);
        here.setLongitude(106.8);
        here.setTime(System.currentTimeMillis());
        // simulateLocation gives the LocationManager shadow this fix as the GPS position the
        // service reads.
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).simulateLocation(here);
    }

    @Test
    public void sendsTheAddressAndPollsTheNextAppointmentPages() {
        loggedIn();
        located();
        // Thirty copies of the first appointment, with ids 10 to 39, make the list longer than one
        // page; for i = 25 the day part is 25 / 2 = 12 and the minute is 25.
        for (int i = 10; i < 40; i++) {
            // clone gives a separate record, so fluentPut changes only the copy's id and
            // createTime.
            JSONObject date = server.db.getJSONArray("appointments").getJSONObject(0).clone();
            server.db.getJSONArray("appointments").add(date.fluentPut("id", i).fluentPut("createTime", "2024-06-" + i / 2 + " 10:" + i + ":00"));
        }
        // pageNumber is static and outlives a test within the same JVM, so every test sets it
        // before starting the service.
        MyDateService.pageNumber = 2;
        Robolectric.buildService(MyDateService.class, new Intent(app, MyDateService.class)).create().startCommand(0, 1);
        waitUntil("the address update", () -> "Jl. Sudirman 1, Jakarta".equals(server.user("2000001").getString("address")));
        assertEquals("Jl. Sudirman 1, Jakarta", PreferenceUtils.getString(app, "address", ""));
        // The content keys are built from the anchor's name and the date's createTime, so Sinta's
        // and Dewi's keys prove that page 2 was read.
        waitUntil("page 2 of the dates", () -> !PreferenceUtils.getString(app, "content_Sinta_2024-05-02 19:00:00", "").isEmpty());
        assertFalse(PreferenceUtils.getString(app, "content_Dewi_2024-05-03 18:00:00", "").isEmpty());
        assertFalse(PreferenceUtils.getString(app, "PhotoViewList", "").isEmpty());
        waitUntil("the nearest hotel", () -> PreferenceUtils.getString(app, "hotel", "").endsWith(" Sudirman"));
    }

    @Test
    public void aFilmDateGetsACinema() {
        loggedIn();
        located();
        MyDateService.pageNumber = 1;
        // Every random pick is 0 here, so each date becomes a film date.
        Robolectric.buildService(FirstPicks.class, new Intent(app, FirstPicks.class)).create().startCommand(0, 1);
        // The place for 1001's date is waited for as the last one; after it, 1000001's place is
        // read without waiting.
        waitUntil("the last date's place", () -> !PreferenceUtils.getString(app, "location_1001_2024-05-02 19:00:00", "").isEmpty());
        String place = PreferenceUtils.getString(app, "location_1000001_2024-05-04 10:00:00", "");
        // The assert message is the place itself, so a failure shows what was stored instead of
        // the cinema string.
        assertTrue(place, place.startsWith(app.getString(R.string.bioskop)));
    }

    @Test
    public void aRestartOrTheEndStopsThePolling() {
        loggedIn();
        MyDateService.pageNumber = 1;
        ServiceController<MyDateService> service = Robolectric.buildService(MyDateService.class, new Intent(app, MyDateService.class)).create().startCommand(0, 1);
        // ReflectionHelpers reads the service's timer field directly, so the field's access
        // modifier does not matter.
        Timer first = ReflectionHelpers.getField(service.get(), "timer");
        // The second start should cancel the first Timer and replace it.
        service.startCommand(0, 2);
        Timer second = ReflectionHelpers.getField(service.get(), "timer");
        service.destroy();
        for (Timer timer : new Timer[]{first, second}) {
            // Timer.schedule throws IllegalStateException once a timer is cancelled, so both
            // timers must be dead: the first because of the restart, the second because of
            // destroy.
            assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 60_000));
        }
    }
}
