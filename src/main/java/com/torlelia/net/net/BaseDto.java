package com.torlelia.net.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.torlelia.net.net.util.PublicUtil;
import com.torlelia.net.net.util.SharePreferenceUtils;

import java.util.UUID;

/**
 * Request body every call sends: the identity of the app and of this install. The install id is a
 * random id kept in the app's preferences (no hardware identifier is read).
 */
public class BaseDto {
    private static final String KEY_DEVICE_ID = "torlelia_device_id";

    private String packageName = "";
    private String versionName = "";
    private String channel = "";
    private String deviceId = "";
    private String deviceModel = Build.MODEL;
    private String osVersion = Build.VERSION.RELEASE;

    public BaseDto() {
        Context context = NetApplication.getContext();
        // Without an application context, the app fields stay empty strings, but the install id is
        // still set.
        if (context != null) {
            packageName = context.getPackageName();
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
                versionName = info.versionName == null ? "" : info.versionName;
            } catch (Exception e) {
                versionName = "";
            }
            channel = PublicUtil.metadata(context, "UMENG_CHANNEL");
        }
        deviceId = getDeviceId();
    }

    /**
     * Synchronized so that two first requests at the same time do not each create and store a
     * different id.
     */
    private static synchronized String getDeviceId() {
        String id = (String) SharePreferenceUtils.get(KEY_DEVICE_ID, "");
        if (TextUtils.isEmpty(id)) {
            // A new install or cleared app data gets a new id.
            id = UUID.randomUUID().toString();
            SharePreferenceUtils.put(KEY_DEVICE_ID, id);
        }
        return id;
    }
}
