package com.velmenex.android.utils;

import android.app.Activity;

/** Hides the soft keyboard; the work is KeyboardUtils.hide's. */
public class SoftKeyboardUtil {
    public static void hideSoftKeyboard(Activity activity) {
        KeyboardUtils.hide(activity);
    }
}
