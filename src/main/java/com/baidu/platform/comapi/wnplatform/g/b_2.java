/*
 * Draws waypoint markers on a map overlay, each labelled with either the waypoint's index or a
 * fixed character. The batch method clears all markers and reuses one Bundle for each point's
 * coordinates and index. The single-point method logs the point, renders the label layout into a
 * bitmap and adds a marker when the render succeeded. Which label appears depends on a mode value
 * read from the wnplatform a_2 singleton each time a marker is drawn. One lazily created instance
 * is bound to the navigation singleton's map.
 */
package com.baidu.platform.comapi.wnplatform.g;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.inner.GeoPoint;
import com.baidu.platform.comapi.wnplatform.a_2;
import com.xgyykjyd.xysdgqjjyd.R;

/**
 * 途经点下标表盘
 */
public class b_2 extends ItemizedOverlay {

    private Context e;
    private View b;
    private TextView c;
    private ImageView d;

    public static b_2 b() {
        return a.a;
    }

    private b_2() {
        super(null, com.baidu.platform.comapi.walknavi.b_2.a().B().a());
    }

    public void a(Context context, int[] lngList, int[] latList,
                  int[] indexList) {
        this.e = context;

        Bundle bundle = new Bundle();
        removeAll();
        // The arrays are parallel, so latList and indexList need at least lngList.length entries.
        // Bundle keys are overwritten on each pass.
        for (int i = 0; i < lngList.length; i++) {
            bundle.putDouble("x", lngList[i]);
            bundle.putDouble("y", latList[i]);
            bundle.putInt("index", indexList[i]);

            a(context, bundle);
        }
    }

    /**
     * 单个点添加图标，单个icon
     */
    private void a(Context context, Bundle bundle) {
        double lon = bundle.getDouble("x");
        double lat = bundle.getDouble("y");
        int index = bundle.getInt("index");
        com.baidu.platform.comapi.wnplatform.c.a.a("tag", "addItem:lng:" + lon + "lat:" + lat + "index:" + index);

        GeoPoint pt = new GeoPoint(lat, lon);
        LatLng latLng = new LatLng(lat, lon);

        MarkerOptions markerOptions = new MarkerOptions();
        BitmapDescriptor bitmapDescriptor = a(context, index);
        // A null descriptor means rendering failed, so no marker is added for that point.
        if (null != bitmapDescriptor) {
            markerOptions.icon(bitmapDescriptor);
            markerOptions.position(latLng);

            addItem(markerOptions);
        }
    }

    /**
     * 自绘marker图标
     */
    private BitmapDescriptor a(Context context, int index) {
        BitmapDescriptor bitmapDescriptor = null;

        try {
            // A context that is not an Activity fails this cast, and the catch turns that into a
            // null result.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();

            b = inflater.inflate(R.layout.walk_waypoint_icon, null);
            c = (TextView) b.findViewById(R.id.tvWaypointIndex);
            d = (ImageView) b.findViewById(R.id.ivWaypoint);
            // With mode 2 and index 3 the label reads "3". In any other mode every waypoint shows
            // the same fixed character.
            if (a_2.a().c() == 2) {
                c.setText(index + "");
            } else {
                c.setText("途");
            }
            b.setDrawingCacheEnabled(true);
            // The view is measured at its natural size and laid out at the origin so
            // buildDrawingCache has real bounds to capture.
            b.measure(
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

            b.layout(0, 0, b.getMeasuredWidth(),
                    b.getMeasuredHeight());

            b.buildDrawingCache();
            Bitmap bitmap = b.getDrawingCache();

            bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        } catch (Exception e) {
        }

        return bitmapDescriptor;
    }

    /**
     * The holder class gives lazy, once-only creation through class initialisation.
     */
    private static class a {
        static final b_2 a = new b_2();
    }
}
