/*
 * Walking navigation screen on MapBaseActivity. It follows the same chain as the cycling screen:
 * startIntent passes the points as extras, onCreate wires up the navi view, init success requests
 * a walking route, and route success starts GPS navigation. Each of the two callbacks also writes
 * a debug line through LogUtils, so the order of the steps can be seen in the log.
 */
package com.caltano.torlelia.activity.amaproute;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.model.NaviLatLng;
import com.blankj.utilcode.util.LogUtils;

public class WalkRouteActivity extends MapBaseActivity {

    /**
     * Extra keys must match the ones MapBaseActivity reads into startLatLng and endLatLng.
     */
    public static void startIntent(Activity activity, NaviLatLng start, NaviLatLng end) {
        Intent intent = new Intent(activity, WalkRouteActivity.class);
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

    @Override
    public MapBaseViewModel initViewModel() {
        // Create an ViewModel for this Activity
        return new MapBaseViewModel();
    }



    @Override
    public void onInitNaviSuccess() {
        super.onInitNaviSuccess();
        LogUtils.d("onInitNaviSuccess");
        // Runs only after the base class has handled init success.
        mapNavi.calculateWalkRoute(startLatLng, endLatLng);
    }

    @Override
    public void onCalculateRouteSuccess(int[] ids) {
        super.onCalculateRouteSuccess(ids);
        LogUtils.d("onCalculateRouteSuccess");
        // Navigation starts only once a route exists; the route ids passed in are not used here.
        mapNavi.startNavi(NaviType.GPS);
    }




}
