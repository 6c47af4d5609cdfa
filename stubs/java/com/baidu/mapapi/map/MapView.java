// Stand-in for the Baidu map SDK (not served by any registry): the map view. It renders no map:
// child 0 is a plain surface whose background colour tells the map type, child 1 the zoom
// buttons (hidden with showZoomControls(false)). getMap() returns the BaiduMap that keeps the
// map's state.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ZoomControls;

public class MapView extends FrameLayout {

    private static final int COLOR_NORMAL = Color.rgb(0xF2, 0xEF, 0xE9);
    private static final int COLOR_SATELLITE = Color.rgb(0x3B, 0x4A, 0x3F);
    private static final int COLOR_NONE = Color.WHITE;

    private final BaiduMap map;
    private final View surface;
    private final ZoomControls zoomControls;
    private boolean resumed;
    private boolean destroyed;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new BaiduMap(this);
        surface = new View(context);
        surface.setBackgroundColor(COLOR_NORMAL);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        zoomControls = new ZoomControls(context);
        zoomControls.setOnZoomInClickListener(v -> map.applyStatus(MapStatusUpdateFactory.zoomIn(),
                BaiduMap.OnMapStatusChangeListener.REASON_API_ANIMATION));
        zoomControls.setOnZoomOutClickListener(v -> map.applyStatus(MapStatusUpdateFactory.zoomOut(),
                BaiduMap.OnMapStatusChangeListener.REASON_API_ANIMATION));
        addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.BOTTOM));
        onMapStatusApplied(map.getMapStatus());
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControls.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Saves the map status and type, the way the SDK keeps them across re-creation. */
    public void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            return;
        }
        MapStatus status = map.getMapStatus();
        outState.putDouble("baidu_map_center_lat", status.target.latitude);
        outState.putDouble("baidu_map_center_lng", status.target.longitude);
        outState.putFloat("baidu_map_zoom", status.zoom);
        outState.putInt("baidu_map_type", map.getMapType());
    }

    /**
     * In this stub the view only records that it is resumed. The SDK's MapView resumes drawing the
     * map here, but this stub draws no map.
     */
    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    /** Frees the map: overlays and the status listener are dropped. */
    public void onDestroy() {
        resumed = false;
        destroyed = true;
        map.clear();
        map.setOnMapStatusChangeListener(null);
    }

    void onMapTypeChanged(int type) {
        surface.setBackgroundColor(type == BaiduMap.MAP_TYPE_SATELLITE ? COLOR_SATELLITE
                : type == BaiduMap.MAP_TYPE_NONE ? COLOR_NONE : COLOR_NORMAL);
    }

    void onMapStatusApplied(MapStatus status) {
        zoomControls.setIsZoomInEnabled(status.zoom < BaiduMap.MAX_ZOOM);
        zoomControls.setIsZoomOutEnabled(status.zoom > BaiduMap.MIN_ZOOM);
    }
}
