package com.velmenex.android.utils;

import android.content.Context;
import android.view.View;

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

    /**
     * The height the view takes when measured without limits (its wrap-content height).
     */
    public static int getViewHeight(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return view.getMeasuredHeight();
    }

    /**
     * The view's position on the screen: {x, y}.
     */
    public static int[] getViewLocationOnScreen(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }
}
