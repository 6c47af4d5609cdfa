package com.caltano.torlelia.activity.amaproute;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.model.NaviLatLng;
import com.blankj.utilcode.util.LogUtils;
import com.caltano.torlelia.databinding.ActivityBasicNaviBinding;

/**
 * Walking counterpart of RideRouteActivity; the flow is the same but it calls the walk route
 * calculation.
 */
public class WalkRouteActivity extends MapBaseActivity {

    /**
     * Extra keys must match the ones MapBaseActivity reads into st and et.
     */
    public static void startIntent(Activity activity, NaviLatLng st, NaviLatLng et) {
        Intent intent = new Intent(activity, WalkRouteActivity.class);
        intent.putExtra("startLatLng", st);
        intent.putExtra("endLatLng", et);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((ActivityBasicNaviBinding) viewBinding).naviView.onCreate(savedInstanceState);
        ((ActivityBasicNaviBinding) viewBinding).naviView.setAMapNaviViewListener(this);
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
        // Calculation must wait for init; calling it earlier would run against an uninitialised
        // navigator.
        mapNavi.calculateWalkRoute(st, et);
    }

    @Override
    public void onCalculateRouteSuccess(int[] ids) {
        super.onCalculateRouteSuccess(ids);
        LogUtils.d("onCalculateRouteSuccess");
        // Starts real GPS guidance rather than simulated guidance.
        mapNavi.startNavi(NaviType.GPS);
    }




}
