// Stand-in for the Baidu map SDK (not served by any registry): the coordinate system the SDK's
// API takes and returns, chosen once with SDKInitializer.setCoordType.
package com.baidu.mapapi;

public enum CoordType {
    /** Baidu's own latitude/longitude (BD-09). The SDK's default. */
    BD09LL,
    /** The national survey system GCJ-02, which AMap and the app use. */
    GCJ02
}
