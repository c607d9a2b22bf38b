package io.dcloud.uniplugin.utils;

import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Pictures as text for upload.
 */
public class ImgUtils {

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
