/*
 * Stores a bound phone number and a call count in a SharedPreferences file named after the current
 * user's user name, so each user keeps separate values.
 */
package com.velmenex.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.velmenex.android.MyApplication;
import com.velmenex.android.WTUserManager;

public class BindTelSpUtils {

    /**
     * A current user must exist, because getUserName is called on every access; getBindTel returns
     * null and getCallNum returns 0 until a value is put.
     */
    private static SharedPreferences sp() {
        return MyApplication.getInstance().getSharedPreferences(WTUserManager.INSTANCE.getCurrentUser().getUserName(), Context.MODE_PRIVATE);
    }

    public static void putBindTel(String tel) {
        sp().edit().putString("bindTel", tel).apply();
    }

    public static String getBindTel() {
        return sp().getString("bindTel", null);
    }


    public static void putCallNum(int num) {
        sp().edit().putInt("callNum", num).apply();
    }
    public static int getCallNum() {
        return sp().getInt("callNum", 0);
    }

}
