// Stand-in for the Baidu map SDK (not served by any registry): global SDK setup. It keeps the
// application context (used to decode marker resources), the privacy consent and the
// coordinate system of the API.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static volatile Context context;
    private static volatile boolean agreePrivacy;
    private static volatile CoordType coordType = CoordType.BD09LL;

    private SDKInitializer() {
    }

    /**
     * Records whether the user agreed to the privacy policy. It must be true before
     * {@link #initialize(Context)}.
     */
    public static void setAgreePrivacy(Context ctx, boolean agree) {
        agreePrivacy = agree;
    }

    public static boolean getAgreePrivacy() {
        return agreePrivacy;
    }

    /**
     * Keeps the application context for the SDK. Throws {@link BaiduMapSDKException} when the
     * privacy consent has not been given, and IllegalArgumentException for a null context.
     */
    public static void initialize(Context ctx) {
        if (ctx == null) {
            throw new IllegalArgumentException("context can not be null");
        }
        if (!agreePrivacy) {
            throw new BaiduMapSDKException("call SDKInitializer.setAgreePrivacy(context, true) before initialize");
        }
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
    }

    public static boolean isInitialized() {
        return context != null;
    }

    /** The context given to initialize, or null before that. */
    public static Context getContext() {
        return context;
    }

    /** Sets the coordinate system that the map, search and panorama calls take and return. */
    public static void setCoordType(CoordType type) {
        if (type != null) {
            coordType = type;
        }
    }

    public static CoordType getCoordType() {
        return coordType;
    }
}
