/*
 * Both logging methods have empty bodies, so every call discards its message.
 */
package com.velmenex.android.utils;

public class LogUtils {
    public static void LogEInfo(String TAG, String Info) {
    }

    public static void LogIInfo(String TAG, String Info) {
    }
}
