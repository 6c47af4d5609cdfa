// Stand-in for the Baidu map SDK (not served by any registry): the coordinate arithmetic behind
// the stand-in's CoordinateConverter and panorama lookup. GCJ-02 -> BD-09 with the published
// formulas (BD-09 adds a small rotation and radial shift to GCJ-02, then offsets by
// 0.0065/0.006 degrees).
package com.baidu.mapsdkplatform.comapi.util;

import com.baidu.mapapi.model.LatLng;

public final class CoordTrans {

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    private CoordTrans() {
    }

    /** GCJ-02 to BD-09 latitude/longitude. */
    public static LatLng gcjToBd09(LatLng gcj) {
        double x = gcj.longitude;
        double y = gcj.latitude;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }
}
