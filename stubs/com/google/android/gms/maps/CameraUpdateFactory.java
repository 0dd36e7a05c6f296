// Stand-in for Google Maps Android API: CameraUpdateFactory, camera moves to a point and zoom, or to fit bounds
// (Web Mercator, 256 px tiles) inside the map's size less the padding.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Defers each camera move until the map applies it with its size.
 */
public final class CameraUpdateFactory {
    private static final float MAX_ZOOM = 21f;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate() {
            @Override
            public CameraPosition apply(CameraPosition current, int widthPx, int heightPx) {
                return new CameraPosition(latLng, zoom);
            }
        };
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            public CameraPosition apply(CameraPosition current, int widthPx, int heightPx) {
                LatLng center = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                        (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
                int w = widthPx - 2 * padding, h = heightPx - 2 * padding;
                // Leaving no room after padding keeps the current zoom here; the Maps API throws
                // IllegalStateException for a map not yet laid out.
                if (w <= 0 || h <= 0) {
                    return new CameraPosition(center, current.zoom);
                }
                double xSpan = (bounds.northeast.longitude - bounds.southwest.longitude) / 360.0;
                double ySpan = (mercatorY(bounds.northeast.latitude) - mercatorY(bounds.southwest.latitude)) / (2 * Math.PI);
                double zoom = Math.min(log2(w / (256.0 * xSpan)), log2(h / (256.0 * ySpan)));
                return new CameraPosition(center, (float) Math.max(0, Math.min(MAX_ZOOM, zoom)));
            }
        };
    }

    private static double mercatorY(double latitude) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(Math.max(-85, Math.min(85, latitude))) / 2));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
