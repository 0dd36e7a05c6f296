// Stand-in for android-maps-extensions' Polyline: a line on the stand-in GoogleMap.
package com.androidmapsextensions;

public class Polyline {
    private final GoogleMap map;

    Polyline(GoogleMap map) {
        this.map = map;
    }

    public void remove() {
        map.remove(this);
    }
}
