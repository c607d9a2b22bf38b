/*
 * Static throttle shared by all callers: isClickEvent returns true only when 1000 ms or more have
 * passed since the last accepted click.
 */
package com.velmenex.android.utils;

/***
 * 防止重复点击
 *
 */
public class CheckClick {
    /*
        上次点击的时间
     */
    private static long mOldClickTime = 0;
    /*
        两次点击的间隔时间
     */
    private static final long CLICK_DELAY = 1000;

    /**
     * 是否可以点击
     * @return
     */
    public static boolean isClickEvent() {
        long self_time = System.currentTimeMillis();
        long duration = self_time - mOldClickTime;
        // A rejected click leaves mOldClickTime unchanged, so the window counts from the last
        // accepted click.
        if (duration < CLICK_DELAY) {
            return false;
        }
        mOldClickTime = self_time;
        return true;
    }
}
