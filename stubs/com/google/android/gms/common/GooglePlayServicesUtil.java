// Stand-in for Google Play services: GooglePlayServicesUtil's availability check; the stand-in maps are always
// there, so it reports success.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {
    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
