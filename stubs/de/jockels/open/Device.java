// Stand-in for de.jockels.open.Device: the primary external storage, whose cache dir is the app's external cache dir.
package de.jockels.open;

import android.content.Context;

import java.io.File;

public class Device {
    Device() {
    }

    public File getCacheDir(Context context) {
        return context.getExternalCacheDir();
    }
}
