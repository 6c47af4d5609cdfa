// Stand-in for the Baidu map SDK (not served by any registry): a group of marker items on one
// MapView. Items are added to the view's map (when there is a view) and removed together.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay {

    private final MapView mapView;
    private final List<Overlay> overlays = new ArrayList<>();

    /**
     * @param defaultMarker icon for the group (may be null; items carry their own icons)
     * @param mapView       the view whose map shows the items; null keeps them off any map
     */
    public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
        this.mapView = mapView;
    }

    public void addItem(OverlayOptions item) {
        if (item == null) {
            return;
        }
        if (mapView != null) {
            overlays.add(mapView.getMap().addOverlay(item));
        }
    }

    /** Takes every item of this group off the map and forgets it. */
    public void removeAll() {
        for (Overlay overlay : overlays) {
            overlay.remove();
        }
        overlays.clear();
    }
}
