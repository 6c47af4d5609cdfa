/*
 * Opens driving routes to a destination in external map apps and checks whether those apps are
 * installed. The Baidu route goes through the Baidu map SDK with the app's current location as its
 * start. The Tencent and Amap routes fire ACTION_VIEW intents with each app's URI scheme. The
 * install checks all go through isPackageInstalled, which compares package names, so callers can
 * pick an app before launching.
 */
package com.caltano.torlelia.navigation;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.caltano.torlelia.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class MapAppLauncher {

    public static void startBaiduDrivingRoute(Context context, LatLng latLng, String endAddress) {
        // Reads the app-wide current location for the start point, so that location must be set
        // before this is called.
        RouteParaOption para = new RouteParaOption()
                .startPoint(new LatLng(MyApplication.currentLocation.getLatitude(), MyApplication.currentLocation.getLongitude())).endName(endAddress)
                .endPoint(latLng);
        try {
            BaiduMapRoutePlan.openBaiduMapDrivingRoute(para, context);
        } catch (Exception e) {
            // Any exception while opening the Baidu route is reported as a short toast asking the
            // user to install the app.
            Toast.makeText(context, "请安装百度地图", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        // Flags 0 asks for basic package info only, and the names are copied into a list so one
        // contains check answers the query; a null list yields false.
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        List<String> packageNames = new ArrayList<String>();
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                packageNames.add(packageInfos.get(i).packageName);
            }
        }
        return packageNames.contains(packageName);
    }

    public static boolean isAmapInstalled(Context context) {
        return isPackageInstalled(context, "com.autonavi.minimap");
    }

    /**
     * 判断腾讯地图是否安装
     */
    public static boolean isTencentMapInstalled(Context context) {
        return isPackageInstalled(context, "com.tencent.map");
    }

    /**
     * 判断百度地图是否安装
     */
    public static boolean isBaiduMapInstalled(Context context) {
        return isPackageInstalled(context, "com.baidu.BaiduMap");
    }

    /**
     * 腾讯地图导航
     */
    public static void startTencentRoute(Context context, LatLng endPoint, String title) {
        // The incoming title is overwritten, so every Tencent route shows this fixed destination
        // label.
        title = "我的目的地";
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            Uri uri = Uri.parse("qqmap://map/routeplan?type=drive" + "&to=" + title + "&tocoord=" + endPoint.latitude + "," + endPoint.longitude);
            intent.setData(uri);
            context.startActivity(intent);

        } catch (Exception e) {
            // startActivity throws when no app handles the qqmap scheme, and that exception is
            // caught here and reported by toast.
            e.printStackTrace();
            Toast.makeText(context, "未安装腾讯地图", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 高德地图导航
     */
    public static void startAmapRoute(Context context, LatLng endPoint, String title) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        // dname is encoded, so a name holding '&', '#' or '=' stays one parameter.
        String route = "androidamap://route?sourceApplication=amap&dlat=" + endPoint.latitude + "&dlon=" + endPoint.longitude + "&dname=" + Uri.encode(title) +"&dev=0&t=0";
        Uri uri = Uri.parse(route);
        intent.setData(uri);
        // There is no catch here, so without an app for the androidamap scheme the exception
        // reaches the caller; check isAmapInstalled first.
        context.startActivity(intent);

    }
}
