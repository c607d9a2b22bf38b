package com.velmenex.android.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;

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
}
