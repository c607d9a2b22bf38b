/*
 * Reads and writes one boolean flag in the private "DEVICE_DATA" preferences file, which is
 * fetched through the application instance on each call.
 */
package com.velmenex.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.velmenex.android.MyApplication;

public class SpUtils {

    private static SharedPreferences sp() {
        return MyApplication.getInstance().getSharedPreferences("DEVICE_DATA", Context.MODE_PRIVATE);
    }

    public static void putLianXiHuoDanDialog(boolean body) {
        // apply() writes in the background; a read right afterwards still sees the new value in
        // memory.
        sp().edit().putBoolean("lianXiHuoDanDialog", body).apply();
    }

    public static boolean isLianXiHuoDanDialog() {
        // Returns true until false has been stored.
        return sp().getBoolean("lianXiHuoDanDialog", true);
    }


}
