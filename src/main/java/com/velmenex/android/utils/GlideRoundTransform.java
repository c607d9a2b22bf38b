/*
 * Glide bitmap transformation that center-crops a picture to the target size and then rounds its
 * corners, with the radius fixed in pixels when the object is built. equals, hashCode and the disk
 * cache key are all derived from ID and radius, so Glide's caches treat two instances with the
 * same radius as one transformation.
 */
package com.velmenex.android.utils;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Glide transformation: the picture cropped to fill its view, with corners rounded by the given dp.
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final String ID = "com.velmenex.android.utils.GlideRoundTransform";
    private final int radius;

    public GlideRoundTransform(Context context, int dp) {
        // Converts dp to whole pixels using the screen density; for example, 4 dp at density 2.75
        // gives 11 px.
        radius = Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first makes the corners round at the edges of the filled view, not at the edges
        // of the source picture.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // CHARSET comes from Glide's base class. Appending radius to ID keeps cached results for
        // different radii apart.
        messageDigest.update((ID + radius).getBytes(CHARSET));
    }
}
