/*
 * Tests choosing a place for a date. ReleaseDateActivity opens MapSearchActivity, whose search
 * goes through the phone's Geocoder, here shadowed by Places. The map object is read by reflection
 * for its markers and camera target. The picked place must come back as the release screen's
 * address through the activity result. Places.KNOWN is static, so the test clears and refills it,
 * and the user's position is set on MyDateService before the screens are built.
 */
package com.zenberio.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zenberio.chat.AppTest;
import com.zenberio.chat.R;
import com.zenberio.chat.ui.service.MyDateService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** DT3: searching a place on the map for a date's address. */
@Config(shadows = MapSearchActivityTest.Places.class)
public class MapSearchActivityTest extends AppTest {

    /** The phone's geocoding service for these tests: it knows the places in {@link #KNOWN}. */
    @Implements(Geocoder.class)
    public static class Places {
        /**
         * Static, so the shadow Robolectric creates for each Geocoder and the test share one list.
         */
        public static final List<Address> KNOWN = new ArrayList<>();

        public static Address place(String name, double latitude, double longitude) {
            Address address = new Address(Locale.getDefault());
            address.setFeatureName(name);
            address.setAddressLine(0, name + ", Jakarta");
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            return address;
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            // Delegates with the whole globe as bounds, so only the name decides.
            return getFromLocationName(name, max, -90, -180, 90, 180);
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int max, double south, double west, double north, double east) {
            List<Address> found = new ArrayList<>();
            for (Address a : KNOWN) {
                // A place matches when its feature name contains the query ignoring case and it
                // lies inside the bounds; matching stops at max, and an empty name finds nothing;
                // "kafe" finds both places.
                if (!name.isEmpty() && a.getFeatureName().toLowerCase().contains(name.toLowerCase()) && a.getLatitude() >= south
                        && a.getLatitude() <= north && a.getLongitude() >= west && a.getLongitude() <= east && found.size() < max) {
                    found.add(a);
                }
            }
            return found;
        }
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, not its superclasses, and
        // setAccessible allows reading a private field.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void pickedPlaceBecomesTheDatesAddress() throws Exception {
        loggedIn();
        Places.KNOWN.clear();
        Places.KNOWN.add(Places.place("Kafe Senja", -6.20, 106.82));
        Places.KNOWN.add(Places.place("Kafe Pagi", -6.25, 106.80));
        // The user sits between the two places; one marker is expected before any search.
        MyDateService.latitude = -6.21;
        MyDateService.longitude = 106.81;
        ReleaseDateActivity release = Robolectric.buildActivity(ReleaseDateActivity.class).setup().get();
        release.findViewById(R.id.ivLocation).performClick();
        Intent search = shadowOf(release).getNextStartedActivity();
        MapSearchActivity map = Robolectric.buildActivity(MapSearchActivity.class, search).setup().get();
        waitUntil("the map", () -> {
            try {
                // The map arrives asynchronously; reflection errors are turned into assertion
                // errors because the lambda cannot throw checked exceptions.
                return field(map, "googleMap") != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        Object googleMap = field(map, "googleMap");
        assertEquals(1, ((List<?>) field(googleMap, "markers")).size());

        map.findViewById(R.id.edtSearch).performClick();
        ((EditText) map.findViewById(R.id.edtSearch)).setText("kafe");
        RecyclerView results = map.findViewById(R.id.search_map);
        waitUntil("the results", () -> results.getChildCount() == 2);
        // Results keep the order of KNOWN, Senja then Pagi, so row 1 is "Kafe Pagi".
        assertEquals("Kafe Pagi", texts(results.getChildAt(1)).get(0));
        results.getChildAt(1).performClick();
        // Picking a result moves the camera to its latitude, -6.25, and adds a second marker.
        assertEquals(-6.25, ((com.google.android.gms.maps.model.LatLng) field(googleMap, "target")).latitude, 1e-9);
        assertEquals(2, ((List<?>) field(googleMap, "markers")).size());

        map.findViewById(R.id.ivRight).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric does not pass results between activities by itself, so the map's result is
        // handed to the release screen as the answer to the search intent.
        shadowOf(release).receiveResult(search, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        // The address field takes the picked feature name.
        assertEquals("Kafe Pagi", ((EditText) release.findViewById(R.id.tvAddress)).getText().toString());
    }
}
