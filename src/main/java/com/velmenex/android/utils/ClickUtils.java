/*
 * Static throttle with the opposite sense to CheckClick: isDoubleClick returns true to reject a
 * click arriving within 500 ms of the last accepted one.
 */
package com.velmenex.android.utils;

/**
 * 防止重复点击
 * describe: 防止重复点击
 */

public class ClickUtils {

    //为0确保第一次点击有效
    private static long lastClickTime = 0;

    //连续点击间隙(单位毫秒)
    private static final int MIN_CLICK_DELAY_TIME = 500;

    /**
     * 防止同时点击多出事件发生
     *
     * @return 当前事件是否有效 true：无效 false：有效
     */
    public static boolean isDoubleClick() {
        long curClickTime = System.currentTimeMillis();
        // The comparison is strict, so a click exactly 500 ms later is rejected.
        if ((curClickTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
            lastClickTime = curClickTime;
            return false;
        }
        return true;
    }
}
