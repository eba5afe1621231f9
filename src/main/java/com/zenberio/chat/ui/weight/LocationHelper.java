/*
 * start() registers one static listener with every enabled provider, and each fix it receives
 * overwrites lastLocation. getLocation() returns that cached fix if present; otherwise it scans
 * each enabled provider's last known fix and picks the newest. stopLocation() unregisters the
 * listener but leaves lastLocation as it was, so getLocation keeps returning the last fix.
 */
package com.zenberio.chat.ui.weight;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Log;

import com.zenberio.chat.ui.app.ChatApplication;

/**
 * The user's location: updates from every enabled provider while started, else the newest last
 * known fix. Null when no fix exists or location permission is missing.
 */
public class LocationHelper {

    private static final String TAG = "LocationHelper";

    /**
     * Volatile because the listener writes it on the main looper while getLocation may read it
     * from any thread.
     */
    private static volatile Location lastLocation;

    private static final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            lastLocation = location;
        }
    };

    private static LocationManager manager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Starts location updates on the main thread's looper. */
    public static void start() {
        LocationManager manager = manager(ChatApplication.getInstance());
        try {
            for (String provider : manager.getProviders(true)) {
                // Each provider reports at most once per 60 s and only after at least 100 m of
                // movement. Passing the main looper lets start() be called from a thread without
                // its own Looper.
                manager.requestLocationUpdates(provider, 60000L, 100f, listener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            Log.w(TAG, "no location permission", e);
        }
    }

    public static Location getLocation(Context context) {
        if (lastLocation != null) {
            return lastLocation;
        }
        Location best = null;
        LocationManager manager = manager(context);
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                // The newest fix wins by getTime(), not by accuracy. A gps fix at time 1000 loses
                // to a network fix at time 2000.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            Log.w(TAG, "no location permission", e);
        }
        return best;
    }

    public static void stopLocation(Context context) {
        manager(context).removeUpdates(listener);
    }
}
