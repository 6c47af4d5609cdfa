// Stand-in for the Baidu map SDK (not served by any registry): how the map's location layer is
// drawn (mode, heading arrow, marker icon, accuracy circle colours).
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

    public enum LocationMode {
        /** The marker is shown; the map does not move with it. */
        NORMAL
    }

    /**
     * This stub keeps none of its arguments, unlike the SDK, which stores them in the
     * configuration.
     */
    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker,
                                   int accuracyCircleFillColor, int accuracyCircleStrokeColor) {
    }
}
