// Stand-in for the Baidu map SDK (not served by any registry): makes BitmapDescriptor icons from
// a resource (decoded with the context given to SDKInitializer.initialize) or from a Bitmap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.SDKInitializer;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    /**
     * The resource as an icon: a bitmap resource is decoded, any other drawable is drawn at its
     * intrinsic size. Null before SDKInitializer.initialize or when the resource cannot be read.
     */
    public static BitmapDescriptor fromResource(int resId) {
        Context context = SDKInitializer.getContext();
        if (context == null) {
            return null;
        }
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            if (bitmap == null) {
                Drawable drawable = context.getResources().getDrawable(resId, context.getTheme());
                int w = Math.max(1, drawable.getIntrinsicWidth());
                int h = Math.max(1, drawable.getIntrinsicHeight());
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                drawable.setBounds(0, 0, w, h);
                drawable.draw(new Canvas(bitmap));
            }
            return new BitmapDescriptor(bitmap);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The bitmap as an icon; null for a null bitmap. */
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDescriptor(bitmap);
    }
}
