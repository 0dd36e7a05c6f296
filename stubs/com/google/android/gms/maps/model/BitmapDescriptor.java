// Stand-in for Google Maps Android API: BitmapDescriptor, the image of a marker (the stand-in map draws none).
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
