/*
 * Gives the screen's width and height in pixels, read on each call from the application context's
 * display metrics.
 */
package io.dcloud.uniplugin.utils;

import com.velmenex.android.MyApplication;

/**
 * The screen's size in pixels.
 */
public class DensityUtils {

    public static int getDisplayWidth() {
        return MyApplication.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight() {
        return MyApplication.getContext().getResources().getDisplayMetrics().heightPixels;
    }
}
