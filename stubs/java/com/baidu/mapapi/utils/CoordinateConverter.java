// Stand-in for the Baidu map SDK (not served by any registry): converts a point between
// coordinate systems with real arithmetic. COMMON (GCJ-02, the system of AMap and of this app)
// converts to Baidu's BD09LL.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapsdkplatform.comapi.util.CoordTrans;

public class CoordinateConverter {

    public enum CoordType {
        /** GCJ-02, used by AMap, Tencent and Google China maps; converts to BD09LL. */
        COMMON
    }

    private CoordType from;
    private LatLng coord;

    public CoordinateConverter from(CoordType type) {
        this.from = type;
        return this;
    }

    public CoordinateConverter coord(LatLng latLng) {
        this.coord = latLng;
        return this;
    }

    /** The converted point, or null when no source type or point was given. */
    public LatLng convert() {
        if (from == null || coord == null) {
            return null;
        }
        switch (from) {
            case COMMON:
                return CoordTrans.gcjToBd09(coord);
            default:
                return null;
        }
    }
}
