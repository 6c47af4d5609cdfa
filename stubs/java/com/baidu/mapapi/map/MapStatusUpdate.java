// Stand-in for the Baidu map SDK (not served by any registry): a change of the map status made
// by MapStatusUpdateFactory and applied by BaiduMap.setMapStatus / animateMapStatus.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {

    interface Change {
        MapStatus apply(MapStatus current);
    }

    private final Change change;

    MapStatusUpdate(Change change) {
        this.change = change;
    }

    /** The status after this update; the caller clamps the zoom. */
    MapStatus applyTo(MapStatus current) {
        return change.apply(current);
    }
}
