// Stand-in for the Baidu map SDK (not served by any registry): options from which BaiduMap
// builds an overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    /** The overlay these options describe, not yet on a map. */
    abstract Overlay createOverlay();
}
