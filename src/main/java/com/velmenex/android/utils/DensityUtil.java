package com.velmenex.android.utils;

import android.content.Context;

import com.velmenex.android.MyApplication;

/**
 * dp/sp to pixels and the display width. The forms without a context use the application's.
 */
public class DensityUtil {

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dp2px(float dpValue) {
        return dp2px(MyApplication.getContext(), dpValue);
    }

    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Width of the display in pixels.
     */
    public static int getDisplayWidth() {
        return MyApplication.getContext().getResources().getDisplayMetrics().widthPixels;
    }
}
