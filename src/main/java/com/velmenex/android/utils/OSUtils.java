/*
 * Detects the MIUI and Flyme systems. MIUI is detected by its version property, read through
 * reflection, and Flyme by the build's display string.
 */
package com.velmenex.android.utils;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Tells the vendor systems whose status bar needs their own API for dark icons.
 */
public class OSUtils {

    public static boolean isMiui() {
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    public static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }

    /**
     * Calls android.os.SystemProperties.get(key, "") by reflection. Any failure yields "", so
     * isMiui then answers false.
     */
    private static String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }
}
