// Stand-in for the Tencent GDT ad SDK's entry point com.qq.e.comm.managers.GDTAdSdk (the SDK is a
// vendor AAR that no registry serves). It only records the app id; the stand-in ad objects answer
// "no ad" whether or not it was called.
package com.qq.e.comm.managers;

import android.content.Context;
import android.util.Log;

public class GDTAdSdk {

    private static volatile String appId;

    public static void init(Context context, String appId) {
        GDTAdSdk.appId = appId;
        Log.i("GDTAdSdk", "stand-in initialised with app id " + appId);
    }
}
