/*
 * Glide transformation that crops each bitmap to a circle through TransformationUtils.circleCrop.
 * equals, hashCode and the disk-cache key all come from one fixed ID, so every instance counts as
 * the same transformation for caching.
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
 * Glide transformation: the picture cut to a circle (head pictures).
 */
public class CircleTransform extends BitmapTransformation {

    /**
     * Changing this string changes the disk-cache key, so pictures cached under the old key would
     * no longer be reused.
     */
    private static final String ID = "com.velmenex.android.utils.CircleTransform";

    public CircleTransform(Context context) {
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CircleTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
    }
}
