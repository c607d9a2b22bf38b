package io.dcloud.uniplugin.utils;

import android.widget.ImageView;

/**
 * Pictures of the video pages: the app's picture helpers.
 */
public class ImgUtils {

    public static void loader(String url, ImageView imageView) {
        com.velmenex.android.utils.ImgUtils.loader(url, imageView);
    }

    /** Tells the gallery about a new file (nothing when there is no path). */
    public static void noticeFlushImage(String path) {
        if (path != null) {
            com.velmenex.android.utils.ImgUtils.noticeFlushImage(path);
        }
    }
}
