package com.velmenex.android.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;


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
     * Deletes the file, or the folder with everything in it.
     */
    public static void deleteFiles(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFiles(child);
            }
        }
        file.delete();
    }

    /**
     * The picture at path scaled down to at most 1280 px on its longer side and saved as JPEG
     * (quality 80), given back as base64 text; "" when it cannot be read.
     */
    public static String compressImage(String path) {
        byte[] bytes = compressToBytes(path);
        return bytes == null ? "" : Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * Compresses each picture (as compressImage) on a worker thread; the listener gets the bytes
     * there, in the order of paths (an empty array for a picture that cannot be read).
     */
    public static void compressImgInChildThreadByte(final List<String> paths, final OnCompressByteListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<byte[]> list = new ArrayList<>();
                for (String path : paths) {
                    byte[] bytes = compressToBytes(path);
                    list.add(bytes == null ? new byte[0] : bytes);
                }
                listener.onCompressByteFinish(list);
            }
        }).start();
    }

    private static byte[] compressToBytes(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (longer / sample > 1280) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    public interface OnCompressByteListener {
        void onCompressByteFinish(List<byte[]> bytes);
    }
}
