// Stand-in for de.jockels.open.Environment2 (a device's secondary SD card): reports no secondary storage and
// gives the primary external storage.
package de.jockels.open;

import android.content.Context;

import java.io.File;

public final class Environment2 {
    private static final Device PRIMARY = new Device();

    private Environment2() {
    }

    public static boolean isSecondaryExternalStorageAvailable() {
        return false;
    }

    /** No secondary storage, so no cache dir on it. */
    public static File getSecondaryExternalCacheDir(Context context) {
        return null;
    }

    public static Device getPrimaryExternalStorage() {
        return PRIMARY;
    }
}
