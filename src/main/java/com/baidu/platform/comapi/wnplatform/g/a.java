/*
 * Places junction icons on a map overlay, one marker for each given point. The batch method clears
 * the overlay and loops over the points. For each point it packs the coordinates and the up and
 * down icon resource ids into one reused Bundle, taking the ids from c_2 for that point's
 * RouteGuideKind. The single-point method renders the two-image layout into a bitmap and adds a
 * marker only when rendering succeeded. One lazily created instance exists, and its overlay is
 * bound to the map object that the navigation singleton returns when the constructor runs.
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

import com.baidu.mapapi.bikenavi.model.RouteGuideKind;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.inner.GeoPoint;
import com.baidu.platform.comapi.walknavi.g.a.c_2;
import com.xgyykjyd.xysdgqjjyd.R;

/**
 * 路口特殊图标
 */
public class a extends ItemizedOverlay {

    private Context e;
    private View b;
    private ImageView c;
    private ImageView d;

    /**
     * The holder class creates the instance on first access, so the constructor's map lookup runs
     * at that moment.
     */
    public static a b() {
        return a_2.a;
    }

    private a() {
        super(null, com.baidu.platform.comapi.walknavi.b_2.a().B()
                .a());
    }

    public void a(Context context, int[] lngList, int[] latList,
                  int[] routeTypeList) {
        this.e = context;

        Bundle bundle = new Bundle();
        // Each batch replaces every earlier marker instead of adding to it.
        removeAll();
        // The three arrays are read at the same index, so latList and routeTypeList must be at
        // least as long as lngList. The Bundle is reused, and every key is overwritten on each
        // pass.
        for (int i = 0; i < lngList.length; i++) {
            bundle.putDouble("x", lngList[i]);
            bundle.putDouble("y", latList[i]);
            // Keeps the ordinal lookup in range. With 8 kinds, a route type of 8 or more is
            // skipped and gets no marker.
            if (routeTypeList[i] < RouteGuideKind.values().length) {
                int[] iconResIds = c_2.a(RouteGuideKind.values()[routeTypeList[i]]);
                bundle.putInt("upResId", iconResIds[0]);
                bundle.putInt("downResId", iconResIds[1]);
                a(context, bundle);
            }
        }
    }

    /**
     * 单个点添加图标，单个icon
     */
    public void a(Context context, Bundle bundle) {
        double lon = bundle.getDouble("x");
        double lat = bundle.getDouble("y");
        int upResId = bundle.getInt("upResId");
        int downResId = bundle.getInt("downResId");

        GeoPoint pt = new GeoPoint(lat, lon);
        LatLng latLng = new LatLng(lat, lon);

        MarkerOptions markerOptions = new MarkerOptions();
        BitmapDescriptor bitmapDescriptor = a(context, upResId, downResId);
        // The descriptor is null when rendering threw, and that point is then dropped without
        // notice.
        if (null != bitmapDescriptor) {
            markerOptions.icon(bitmapDescriptor);
            markerOptions.position(latLng);

            addItem(markerOptions);
        }
    }

    /**
     * 自绘marker图标
     */
    private BitmapDescriptor a(Context context, int upResId, int downResId) {
        BitmapDescriptor bitmapDescriptor = null;

        try {
            // The context must be an Activity. Any other context throws here, the catch below
            // absorbs it, and the method returns null.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();

            b = inflater.inflate(R.layout.walk_junction_icon, null);
            c = (ImageView) b.findViewById(R.id.ivJunctionUp);
            c.setImageResource(upResId);
            d = (ImageView) b.findViewById(R.id.ivJunctionDown);
            d.setImageResource(downResId);
            b.setDrawingCacheEnabled(true);
            // UNSPECIFIED specs let the layout take its natural size. Laying it out at the origin
            // with that size gives the drawing cache non-zero bounds to capture.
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
        // The result is null if any step above failed.
        return bitmapDescriptor;
    }

    /**
     * The holder idiom relies on JVM class initialisation, which builds the instance lazily and
     * only once.
     */
    private static class a_2 {
        static final a a = new a();
    }
}
