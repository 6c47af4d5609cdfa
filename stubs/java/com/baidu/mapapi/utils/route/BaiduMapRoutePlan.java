// Stand-in for the Baidu map SDK (not served by any registry): opens a route in the Baidu map
// app through its public "baidumap://map/direction" link, addressed to the app's package.
package com.baidu.mapapi.utils.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;

import java.util.Locale;

public class BaiduMapRoutePlan {

    static final String BAIDU_MAP_PACKAGE = "com.baidu.BaiduMap";

    private BaiduMapRoutePlan() {
    }

    /**
     * Starts the Baidu map app with a driving route from the option's start to its end.
     * Throws IllegalArgumentException when the option, the context or the destination (point and
     * name both missing) is absent, {@link BaiduMapAppNotInstalledException} when the Baidu map app
     * is not installed, and ActivityNotFoundException when it does not take the link. Returns true
     * once the app was started.
     */
    public static boolean openBaiduMapDrivingRoute(RouteParaOption option, Context context) {
        if (option == null || context == null) {
            throw new IllegalArgumentException("route option and context must not be null");
        }
        if (option.endPoint == null && isEmpty(option.endName)) {
            throw new IllegalArgumentException("the route needs an end point or an end name");
        }
        try {
            context.getPackageManager().getPackageInfo(BAIDU_MAP_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new BaiduMapAppNotInstalledException("the Baidu map app is not installed");
        }
        StringBuilder uri = new StringBuilder("baidumap://map/direction?");
        String origin = place(option.startPoint, option.startName);
        if (origin != null) {
            uri.append("origin=").append(Uri.encode(origin)).append('&');
        }
        uri.append("destination=").append(Uri.encode(place(option.endPoint, option.endName)));
        uri.append("&coord_type=").append(SDKInitializer.getCoordType() == CoordType.GCJ02 ? "gcj02" : "bd09ll");
        uri.append("&mode=driving");
        uri.append("&src=").append(Uri.encode(context.getPackageName()));

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri.toString()));
        intent.setPackage(BAIDU_MAP_PACKAGE);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    /** "latlng:lat,lng|name:name", or whichever half is present; null when neither is. */
    private static String place(LatLng point, String name) {
        String latLng = point == null ? null
                : String.format(Locale.US, "latlng:%.6f,%.6f", point.latitude, point.longitude);
        String label = isEmpty(name) ? null : "name:" + name;
        if (latLng != null && label != null) {
            return latLng + "|" + label;
        }
        return latLng != null ? latLng : label;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
