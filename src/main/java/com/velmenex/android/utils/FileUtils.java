package com.velmenex.android.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * File and installed-app helpers.
 */
public class FileUtils {

    /**
     * For each package name, 1 when that app is installed and 0 when not, in the same order.
     */
    public static int[] getAvilibleMaps(Context context, String[] packageNames) {
        int[] result = new int[packageNames.length];
        PackageManager packageManager = context.getPackageManager();
        for (int i = 0; i < packageNames.length; i++) {
            try {
                packageManager.getPackageInfo(packageNames[i], 0);
                result[i] = 1;
            } catch (PackageManager.NameNotFoundException e) {
                result[i] = 0;
            }
        }
        return result;
    }

    public static void deleteFile(String path) {
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * On a worker thread, decodes each picture (scaled down to at most 1280 px on its longer side)
     * and compresses it to JPEG; the listener gets the bytes in the order of the paths, on that
     * worker thread. A picture that can't be decoded gives an empty array.
     */
    public static void compressImgInChildThreadByte(final List<String> paths, final OnCompressByteListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<byte[]> result = new ArrayList<>();
                for (String path : paths) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, options);
                    int sample = 1;
                    while (Math.max(options.outWidth, options.outHeight) / sample > 1280) {
                        sample *= 2;
                    }
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = sample;
                    Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    if (bitmap != null) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                        bitmap.recycle();
                    }
                    result.add(out.toByteArray());
                }
                listener.onCompressByteFinish(result);
            }
        }).start();
    }

    public interface OnCompressByteListener {
        void onCompressByteFinish(List<byte[]> bytes);
    }
}
