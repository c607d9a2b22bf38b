package com.velmenex.android.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.velmenex.android.utils.DESUtils;
import com.velmenex.android.utils.DeviceIdUtils;

/**
 * Values every request carries about this install: device id, app version and the User-Agent
 * built from the server key. Also remembers which app version and area database version were
 * last seen.
 */
public class WtHeader {

    /**
     * The file and key WtKeyImpl.writeToShare stores the server key in (already MD5Utils._MD5
     * applied, so it is the DES key itself).
     */
    private static final String KEY_SHARE = "WtKey";
    private static final String KEY_NAME = "key";

    private static final String VERSION_SHARE = "WtHeader";
    private static final String VERSION_CODE = "versionCode";
    private static final String VERSION_DB = "versionDb";

    public static String getIMEI(Context context) {
        return DeviceIdUtils.getDeviceId();
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * "Android&" + device id, DES-encrypted with the stored server key. Empty while no key is
     * stored, which makes LoadingPresenter.initKey fetch one.
     */
    public static String getUserAgentOnlyByShare(Context context) {
        String key = context.getSharedPreferences(KEY_SHARE, Context.MODE_PRIVATE).getString(KEY_NAME, "");
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        return DESUtils.encrypt("Android&" + getIMEI(context), key);
    }

    /**
     * True when this app version has not run before (the guide is shown then).
     */
    public static boolean versionDif(Context context) {
        return getVersionShare(context).getInt(VERSION_CODE, -1) != getVersionCode(context);
    }

    public static void writeVersionToShare(Context context) {
        getVersionShare(context).edit().putInt(VERSION_CODE, getVersionCode(context)).apply();
    }

    /**
     * True when the server's area database version differs from the one last installed.
     */
    public static boolean versionDbDif(Context context, String dbVersion) {
        return !TextUtils.equals(getVersionShare(context).getString(VERSION_DB, ""), dbVersion);
    }

    public static void writeVersionDbToShare(Context context, String dbVersion) {
        getVersionShare(context).edit().putString(VERSION_DB, dbVersion).apply();
    }

    private static SharedPreferences getVersionShare(Context context) {
        return context.getSharedPreferences(VERSION_SHARE, Context.MODE_PRIVATE);
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
