package io.dcloud.uniplugin.utils;

import com.velmenex.android.MyApplication;

import java.io.File;

/**
 * Folders of the video pages.
 */
public class FileUtils {

    /**
     * The app's external cache folder "video" (internal cache when there is no external storage),
     * created when missing.
     */
    public static String getVideoCachePath() {
        File root = MyApplication.getContext().getExternalCacheDir();
        if (root == null) {
            root = MyApplication.getContext().getCacheDir();
        }
        File dir = new File(root, "video");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * The app's external cache folder "image" for pictures it keeps (internal cache when there is no
     * external storage), created when missing.
     */
    public static String getVideoBmpPath() {
        File root = MyApplication.getContext().getExternalCacheDir();
        if (root == null) {
            root = MyApplication.getContext().getCacheDir();
        }
        File dir = new File(root, "image");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
