/*
 * Wraps Geocoder in three kinds of lookup: a name search anywhere, a keyword search inside a box
 * around a point, and a reverse lookup at a point. Every nearby-based method goes through
 * nearby(), which caches non-empty answers per keyword and never returns null. Errors are logged
 * and become empty results.
 */
package com.zenberio.chat.ui.weight;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;
import android.util.Log;

import com.zenberio.chat.ui.app.ChatApplication;
import com.zenberio.chat.ui.entity.MlocationEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Place search through Android's Geocoder. A device without a geocoder answers nothing: the
 * searches then return null, "" or an empty list.
 */
public class LocationSearcher {

    private static final String TAG = "LocationSearcher";

    /** Half the side of the box searched around the user, in degrees (about 10 km). */
    private static final double NEAR = 0.1;

    /** Places around the user, shown before the user types a search. */
    public static List<Address> recentAddresses = new CopyOnWriteArrayList<>();

    /** Places near the user by keyword, so each keyword asks the geocoder once. */
    private static final Map<String, List<Address>> nearbyCache = new ConcurrentHashMap<>();

    /** Places matching the keyword anywhere; null when the geocoder fails. */
    public static List<Address> search(String keyword) {
        // Returns at most 10 matches using the application context. Geocoder throws
        // IllegalArgumentException for a null keyword, which also yields null here.
        try {
            return new Geocoder(ChatApplication.getInstance()).getFromLocationName(keyword, 10);
        } catch (IOException | IllegalArgumentException e) {
            Log.w(TAG, "search " + keyword, e);
            return null;
        }
    }

    /** Name of the nearest place of the kind (e.g. "bioskop"), or "". */
    public static String search(Context context, double lat, double lng, String place) {
        // nearby() returns an empty list instead of null, so no null check is needed.
        List<Address> places = nearby(context, lat, lng, place);
        if (places.isEmpty()) {
            return "";
        }
        Address address = places.get(0);
        // The feature name is preferred, and the first address line is used when it is null or
        // empty.
        return TextUtils.isEmpty(address.getFeatureName()) ? address.getAddressLine(0) : address.getFeatureName();
    }

    /**
     * Same result as search(context, lat, lng, type).
     */
    public static String searchPlaceName(Context context, double lat, double lng, String type) {
        return search(context, lat, lng, type);
    }

    public static List<MlocationEntity> searchPlaces(Context context, double lat, double lng, String type) {
        List<MlocationEntity> result = new ArrayList<>();
        // An empty nearby result gives an empty list. The name may be null when Geocoder has no
        // feature name.
        for (Address address : nearby(context, lat, lng, type)) {
            MlocationEntity entity = new MlocationEntity();
            entity.setName(address.getFeatureName());
            entity.setAddress(address.getAddressLine(0));
            result.add(entity);
        }
        return result;
    }

    /**
     * Only fills nearbyCache for later calls; the result is discarded.
     */
    public static void cacheNearbyPlaces(Context context, double lat, double lng, String keyword) {
        nearby(context, lat, lng, keyword);
    }

    /** Fills recentAddresses with the places at the user's position. */
    public static void preloadNearbyPlaces(double lat, double lng, Context context) {
        try {
            // Reverse lookup of up to 10 addresses at the given point.
            List<Address> found = new Geocoder(context).getFromLocation(lat, lng, 10);
            // On null or on an exception the previous list stays as it was, while an empty answer
            // clears it. CopyOnWriteArrayList lets readers iterate a snapshot without a
            // ConcurrentModificationException.
            if (found != null) {
                recentAddresses.clear();
                recentAddresses.addAll(found);
            }
        } catch (IOException | IllegalArgumentException e) {
            Log.w(TAG, "preload", e);
        }
    }

    private static List<Address> nearby(Context context, double lat, double lng, String keyword) {
        List<Address> cached = nearbyCache.get(keyword);
        if (cached != null) {
            return cached;
        }
        List<Address> found = null;
        try {
            // The box spans NEAR on each side of the point. At lat -6.2 and lng 106.8 it runs from
            // -6.3 to -6.1 and from 106.7 to 106.9.
            found = new Geocoder(context).getFromLocationName(keyword, 10,
                    lat - NEAR, lng - NEAR, lat + NEAR, lng + NEAR);
        } catch (IOException | IllegalArgumentException e) {
            Log.w(TAG, "nearby " + keyword, e);
        }
        // Empty and failed answers are not cached, so the next call with the same keyword asks
        // Geocoder again.
        if (found == null || found.isEmpty()) {
            return new ArrayList<>();
        }
        // Two threads missing at once may both query, and the later put wins.
        nearbyCache.put(keyword, found);
        return found;
    }
}
