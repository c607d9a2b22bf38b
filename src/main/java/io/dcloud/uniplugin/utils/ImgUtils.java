package io.dcloud.uniplugin.utils;

import android.util.Base64;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Pictures of the video pages: the app's picture helpers, and pictures as text for upload.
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

    /**
     * The base64 text (no line breaks) of the file's bytes, or "" when it cannot be read.
     */
    public static String file2String(File file) {
        try {
            return Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP);
        } catch (IOException | RuntimeException e) {
            return "";
        }
    }
}
