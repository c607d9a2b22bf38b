/*
 * Each method opens the named SharedPreferences file in private mode and reads or writes one key.
 * Getters return the given default when the key is missing. Setters use apply(), so the value is
 * readable at once through the same file while the disk write finishes in the background.
 */
package com.velmenex.android.utils;

import android.content.Context;

/**
 * Reads and writes one value of a named SharedPreferences file.
 */
public class PreferenceUtils {

    /**
     * A value stored under the key with a different type makes SharedPreferences throw
     * ClassCastException; the same holds for the other getters.
     */
    public static String getPrefString(Context context, String fileName, String key, String defaultValue) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static boolean getPrefBoolean(Context context, String fileName, String key, boolean defaultValue) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    /**
     * Writes go through apply(), which reports no failure. Use commit() on the editor where a
     * confirmed write is needed.
     */
    public static void setPrefBoolean(Context context, String fileName, String key, boolean value) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static void setPrefInt(Context context, String fileName, String key, int value) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static int getPrefInt(Context context, String fileName, String key, int defaultValue) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    public static void setPrefString(Context context, String fileName, String key, String value) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static long getPrefLong(Context context, String fileName, String key, long defaultValue) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getLong(key, defaultValue);
    }

    public static void setPrefLong(Context context, String fileName, String key, long value) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }
}
