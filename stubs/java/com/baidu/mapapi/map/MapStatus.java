// Stand-in for the Baidu map SDK (not served by any registry): the camera of a BaiduMap (centre
// and zoom level). A status built by Builder carries only the fields that were set; applying it
// (MapStatusUpdateFactory.newMapStatus) keeps the map's current value for the others.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {

    /** Centre of the map; null in a built status whose target was not set. */
    public final LatLng target;
    /** Zoom level; NaN in a built status whose zoom was not set. */
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    @Override
    public String toString() {
        return "MapStatus{target=" + target + ", zoom=" + zoom + "}";
    }

    public static final class Builder {
        private LatLng target;
        private float zoom = Float.NaN;

        public Builder() {
        }

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom);
        }
    }
}
