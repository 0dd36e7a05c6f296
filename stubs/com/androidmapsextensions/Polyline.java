// Stand-in for android-maps-extensions' Polyline: a line on the stand-in GoogleMap, made from its PolylineOptions.
package com.androidmapsextensions;

public class Polyline {
    private final GoogleMap map;
    final PolylineOptions options;

    Polyline(GoogleMap map, PolylineOptions options) {
        this.map = map;
        this.options = options;
    }

    public void remove() {
        map.remove(this);
    }
}
