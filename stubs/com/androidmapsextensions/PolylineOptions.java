// Stand-in for android-maps-extensions' PolylineOptions: points and style of a new polyline (the stand-in map draws
// no lines).
package com.androidmapsextensions;

import com.google.android.gms.maps.model.LatLng;

public class PolylineOptions {
    /**
     * Points and style are ignored, unlike the real builder.
     */
    public PolylineOptions add(LatLng point) {
        return this;
    }

    public PolylineOptions color(int color) {
        return this;
    }

    public PolylineOptions width(float width) {
        return this;
    }

    public PolylineOptions zIndex(float zIndex) {
        return this;
    }
}
