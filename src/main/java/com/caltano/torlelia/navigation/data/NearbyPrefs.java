package com.caltano.torlelia.navigation.data;

import android.content.Context;

import com.torlelia.net.net.util.SharePreferenceUtils;
import com.caltano.torlelia.MyApplication;

import java.io.File;

/**
 * Saves settings of the search and route screens.
 */
public class NearbyPrefs {

    /**
     * The app's own storage directory, used as the map cache root; it needs no storage
     * permission. Uses the application set up in MyApplication.onCreate.
     */
    public static String getDirPath() {
        // If getInstance returns null, the result is "".
        return getDirPath(MyApplication.getInstance());
    }

    /**
     * The external files directory of the app, or its internal files directory when no external
     * storage is mounted; "" without a context.
     */
    public static String getDirPath(Context context) {
        if (context == null) {
            return "";
        }
        // getExternalFilesDir returns null when shared storage is unavailable.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Whether the route screen keeps the display on; false until "keep_screen_on" is stored.
     */
    public static boolean isKeepScreenOn() {
        // The stored value must be a Boolean for this cast to succeed.
        return (Boolean) SharePreferenceUtils.get("keep_screen_on", false);
    }

    /**
     * Read back by isNearbyChecked.
     */
    public static void saveNearbyChecked(boolean checked) {
        SharePreferenceUtils.put("nearby_checked", checked);
    }

    /**
     * The last state of the search screen's "nearby" box; false until one is saved.
     */
    public static boolean isNearbyChecked() {
        return (Boolean) SharePreferenceUtils.get("nearby_checked", false);
    }
}
