/*
 * Sets the SimpleFacebook library's default configuration, requesting photo, email and publishing
 * permissions.
 */
package cz.bravorio.utils;

import android.content.Context;

import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.SimpleFacebookConfiguration;

import cz.bravorio.R;

public class FB {
    public static final Permission[] permissions = new Permission[] {
            Permission.USER_PHOTOS,
            Permission.EMAIL,
            Permission.PUBLISH_ACTION
    };

    /**
     * Reads the app id and namespace from string resources, which is why a Context is needed. The
     * built configuration replaces the library-wide default.
     */
    public static void init(Context context) {
        // Create configuration
        SimpleFacebookConfiguration configuration = new SimpleFacebookConfiguration.Builder()
                .setAppId(context.getString(R.string.app_id))
                .setNamespace(context.getString(R.string.app_namespace))
                .setPermissions(permissions)
                .build();

        // Set as default
        SimpleFacebook.setConfiguration(configuration);
    }
}
