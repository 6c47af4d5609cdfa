/*
 * Cycling navigation screen built on MapBaseActivity. startIntent packs the start and end points
 * into the intent extras. onCreate forwards the saved state to the navi view and registers this
 * class as its listener. Once the navigation engine reports that init succeeded, a riding route is
 * requested between the two points. When that route succeeds, GPS navigation starts. Route
 * calculation therefore waits for init, and navigation waits for the route.
 */
package com.caltano.torlelia.activity.amaproute;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.model.NaviLatLng;

public class RideRouteActivity extends MapBaseActivity {

    /**
     * Extra keys must match the ones MapBaseActivity reads into startLatLng and endLatLng.
     */
    public static void startIntent(Activity activity, NaviLatLng start, NaviLatLng end) {
        Intent intent = new Intent(activity, RideRouteActivity.class);
        intent.putExtra("startLatLng", start);
        intent.putExtra("endLatLng", end);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewBinding.naviView.onCreate(savedInstanceState);
        viewBinding.naviView.setAMapNaviViewListener(this);
    }

    /**
     * Returns a new instance on every call; nothing here caches it.
     */
    @Override
    public MapBaseViewModel initViewModel() {
        // Create an ViewModel for this Activity
        return new MapBaseViewModel();
    }



    @Override
    public void onInitNaviSuccess() {
        super.onInitNaviSuccess();
        // Requested only after init succeeds, using the points read from the intent extras.
        mapNavi.calculateRideRoute(startLatLng, endLatLng);
    }

    @Override
    public void onCalculateRouteSuccess(int[] ids) {
        super.onCalculateRouteSuccess(ids);
        // NaviType.GPS follows the device's real location rather than a simulated one.
        mapNavi.startNavi(NaviType.GPS);
    }




}
