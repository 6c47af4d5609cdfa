// Stand-in for a Baidu walk/bike navigation SDK internal (not served by any registry): holds the
// MapView the navigator draws on (null while navigation shows no map).
package com.baidu.platform.comapi.walknavi;

import com.baidu.mapapi.map.MapView;

public class NaviMapHolder {

    private volatile MapView mapView;

    public MapView a() {
        return mapView;
    }
}
