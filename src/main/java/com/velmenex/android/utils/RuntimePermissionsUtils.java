/*
 * Checks whether the app lacks any of a set of runtime permissions, using the application context
 * captured at construction.
 */
package com.velmenex.android.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class RuntimePermissionsUtils {
    private Context context;

    public RuntimePermissionsUtils(Context context) {
        // Keeping the application context rather than the passed one avoids holding a reference to
        // an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * 判断是否缺少权限
     */
    public boolean permissionSet(String... permissions) {
        // Returns true at the first permission reported denied. It returns false when all are
        // held, or when no permissions are passed.
        for (String permission : permissions) {
            if (isLackPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    private boolean isLackPermission(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) ==
                PackageManager.PERMISSION_DENIED;
    }
}
