/*
 * Glide calls transform for each load; equals, hashCode and updateDiskCacheKey are all derived
 * from the class id and radius alone, so instances with the same radius are treated as one
 * transformation in the memory and disk caches, and a different radius gives a separate cache
 * entry.
 */
package com.torlelia.ad.interfaceimpl;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 圆角图片变换
 * <p>
 * Crops the image to the target size (centre crop) and rounds its corners by radius pixels.
 */
public class CornerRadiusTransform extends BitmapTransformation {

    private static final String ID = "com.torlelia.ad.interfaceimpl.CornerRadiusTransform";
    /**
     * Encoded once and fed into every disk cache key ahead of the radius.
     */
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    private final int radius;

    public CornerRadiusTransform(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        Bitmap rounded = TransformationUtils.roundedCorners(pool, cropped, radius);
        if (cropped != toTransform && cropped != rounded) {
            // The intermediate crop goes back to the pool; Glide recycles toTransform itself.
            pool.put(cropped);
        }
        return rounded;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CornerRadiusTransform && ((CornerRadiusTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // Matches equals: equal radii give equal hashes, e.g. radius 8 gives the id's hash times
        // 31 plus 8.
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius is written as four big-endian bytes, so radius 8 adds 00 00 00 08 after the
        // id.
        messageDigest.update(ByteBuffer.allocate(Integer.BYTES).putInt(radius).array());
    }
}
