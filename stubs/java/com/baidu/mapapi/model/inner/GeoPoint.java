// Stand-in for the Baidu map SDK (not served by any registry): the SDK's internal geographic
// point, latitude first.
package com.baidu.mapapi.model.inner;

public class GeoPoint {

    private final double latitude;
    private final double longitude;

    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "GeoPoint: latitude: " + latitude + ", longitude: " + longitude;
    }
}
