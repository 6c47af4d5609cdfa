// Stand-in for the Baidu map SDK (not served by any registry): the map controller of a MapView.
// It draws nothing; it keeps the map's state (status = centre and zoom, map type, location
// layer, overlays). setMapStatus/animateMapStatus apply at once, with the zoom kept within the
// min/max levels, and report the change to the OnMapStatusChangeListener the way the SDK does
// (start, change, finish).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NONE = 3;

    static final float MIN_ZOOM = 4f;
    static final float MAX_ZOOM = 21f;
    private static final LatLng DEFAULT_CENTER = new LatLng(39.915, 116.404);
    private static final float DEFAULT_ZOOM = 12f;

    public interface OnMapStatusChangeListener {
        /** The change was made by a control of the map (for example its zoom buttons). */
        int REASON_API_ANIMATION = 2;
        /** The change was made by the app through setMapStatus / animateMapStatus. */
        int REASON_DEVELOPER_ANIMATION = 3;

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final MapView mapView;
    private MapStatus mapStatus = new MapStatus(DEFAULT_CENTER, DEFAULT_ZOOM);
    private int mapType = MAP_TYPE_NORMAL;
    private OnMapStatusChangeListener statusListener;
    private MyLocationData locationData;
    private MyLocationConfiguration locationConfiguration;
    private boolean myLocationEnabled;
    private final List<Overlay> overlays = new ArrayList<>();

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void setMapType(int type) {
        if (type != MAP_TYPE_NORMAL && type != MAP_TYPE_SATELLITE && type != MAP_TYPE_NONE) {
            return;
        }
        mapType = type;
        if (mapView != null) {
            mapView.onMapTypeChanged(type);
        }
    }

    public int getMapType() {
        return mapType;
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.statusListener = listener;
    }

    public void setMapStatus(MapStatusUpdate update) {
        applyStatus(update, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        applyStatus(update, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
    }

    /** Applies the update at once and reports start, change and finish to the listener. */
    void applyStatus(MapStatusUpdate update, int reason) {
        if (update == null) {
            return;
        }
        MapStatus old = mapStatus;
        MapStatus next = update.applyTo(old);
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom));
        next = new MapStatus(next.target, zoom);
        OnMapStatusChangeListener listener = statusListener;
        if (listener != null) {
            listener.onMapStatusChangeStart(old);
            listener.onMapStatusChangeStart(old, reason);
        }
        mapStatus = next;
        if (mapView != null) {
            mapView.onMapStatusApplied(next);
        }
        listener = statusListener;
        if (listener != null) {
            listener.onMapStatusChange(next);
            listener.onMapStatusChangeFinish(next);
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    /** Sets the point of the location layer. */
    public void setMyLocationData(MyLocationData data) {
        this.locationData = data;
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        this.locationConfiguration = configuration;
    }

    /** Puts the overlay described by the options on the map and returns it. */
    public Overlay addOverlay(OverlayOptions options) {
        if (options == null) {
            return null;
        }
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        overlay.map = null;
    }

    /** Removes every overlay from the map. */
    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
    }
}
