// Stand-in for Google Maps Android API: BitmapDescriptor, names the image of a marker (a drawable resource id).
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
