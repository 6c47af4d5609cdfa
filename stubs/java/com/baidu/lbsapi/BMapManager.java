// Stand-in for the Baidu panorama SDK (not served by any registry): the panorama SDK's manager.
// init checks that the app declares its Baidu key (manifest meta-data com.baidu.lbsapi.API_KEY)
// and reports the result to the listener; a failed check marks the user as illegal.
package com.baidu.lbsapi;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

public class BMapManager {

    public static final int PERMISSION_OK = 0;
    public static final int PERMISSION_KEY_MISSING = 1;

    static final String API_KEY_META = "com.baidu.lbsapi.API_KEY";

    private static volatile boolean illegalUser;

    private final Context context;

    public BMapManager(Context context) {
        this.context = context;
    }

    /** True once a key check has failed. */
    public static boolean isIllegalPanoSDKUser() {
        return illegalUser;
    }

    /**
     * Checks the app's key and reports the state to the listener at once. Returns true when the
     * key is present.
     */
    public boolean init(MKGeneralListener listener) {
        int state = TextUtils.isEmpty(readApiKey()) ? PERMISSION_KEY_MISSING : PERMISSION_OK;
        illegalUser = state != PERMISSION_OK;
        if (listener != null) {
            listener.onGetPermissionState(state);
        }
        return state == PERMISSION_OK;
    }

    private String readApiKey() {
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null) {
                return null;
            }
            Object value = metaData.get(API_KEY_META);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }
}
