package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Maps' GoogleMap: holds the camera centre, its zoom and the markers added;
 * nothing is drawn.
 */
public final class GoogleMap {

    LatLng target;
    float zoom = 2.0F;
    private final List<Marker> markers = new ArrayList<>();

    GoogleMap() {
    }

    public void moveCamera(CameraUpdate update) {
        target = update.target;
    }

    /** The camera never zooms out further than this from now on. */
    public void setMinZoomPreference(float minZoomPreference) {
        zoom = Math.max(zoom, minZoomPreference);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }
}
