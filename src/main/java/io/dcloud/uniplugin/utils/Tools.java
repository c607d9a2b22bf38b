package io.dcloud.uniplugin.utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small text helpers of the video pages.
 */
public class Tools {

    /** The time (milliseconds) in this pattern, e.g. "yyyy-MM-dd". */
    public static String formatTime(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /** The file's suffix without the dot ("mp4"), or "" when it has none. */
    public static String getFileSuffix(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /** A length in milliseconds as "mm:ss", e.g. 65000 gives "01:05". */
    public static String getDurationString(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
