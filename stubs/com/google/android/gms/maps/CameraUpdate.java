// Stand-in for Google Maps Android API: CameraUpdate, a camera move that the map stand-in applies to its
// camera and its size in pixels.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public abstract class CameraUpdate {
    CameraUpdate() {
    }

    /**
     * The real CameraUpdate has no such method.
     */
    public abstract CameraPosition apply(CameraPosition current, int widthPx, int heightPx);
}
