// Stand-in for android-maps-extensions' Marker: a marker on the stand-in GoogleMap, made from its MarkerOptions.
package com.androidmapsextensions;

import com.google.android.gms.maps.model.LatLng;

public class Marker {
    private final GoogleMap map;
    final MarkerOptions options;

    Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public Object getData() {
        return options.data;
    }

    /** The stand-in map does not cluster markers. */
    public boolean isCluster() {
        return false;
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }

    public void remove() {
        map.remove(this);
    }
}
