// Stand-in for a Baidu walk/bike navigation SDK internal (not served by any registry): the
// walk/bike navigator, a singleton holding its parts: the navigation map (B), the guidance
// engine (y), the two location sources (K: satellite fixes, N: sensor-aided fixes), the route
// planner (J) and the route layer (M).
package com.baidu.platform.comapi.walknavi;

import android.os.Bundle;

public class b_2 {

    private static final b_2 INSTANCE = new b_2();

    private final NaviMapHolder mapHolder = new NaviMapHolder();
    private final GuidanceEngine guidanceEngine = new GuidanceEngine();
    private final NaviLocationSource gpsSource = new NaviLocationSource();
    private final NaviLocationSource sensorSource = new NaviLocationSource();
    private final NaviRoutePlanner routePlanner = new NaviRoutePlanner();
    private final RouteLayer routeLayer = new RouteLayer();

    private b_2() {
    }

    public static b_2 a() {
        return INSTANCE;
    }

    public NaviMapHolder B() {
        return mapHolder;
    }

    public GuidanceEngine y() {
        return guidanceEngine;
    }

    public NaviLocationSource K() {
        return gpsSource;
    }

    public NaviLocationSource N() {
        return sensorSource;
    }

    public NaviRoutePlanner J() {
        return routePlanner;
    }

    public RouteLayer M() {
        return routeLayer;
    }

    /** Writes the navigator's state into the bundle. */
    public void a(Bundle bundle) {
        bundle.putInt("locationMode", com.baidu.platform.comapi.walknavi.g.a.b_2.a);
        bundle.putBoolean("hasMap", mapHolder.a() != null);
        bundle.putBoolean("hasRoute", guidanceEngine.k() != null);
    }
}
