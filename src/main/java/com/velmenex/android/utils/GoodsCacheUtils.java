package com.velmenex.android.utils;

import com.velmenex.android.bean.GoodsNewSource;

/**
 * Remembers the goods source the user has just called, so that on return to the app the
 * take-order popup can be shown for it.
 */
public class GoodsCacheUtils {

    private static GoodsCacheUtils instance;
    private GoodsNewSource.ListDTO goodsSource;
    private boolean isJieDan;
    private long callTime;

    public static synchronized GoodsCacheUtils getInstance() {
        if (instance == null) {
            instance = new GoodsCacheUtils();
        }
        return instance;
    }

    public void putGoods(GoodsNewSource.ListDTO goodsSource, boolean isJieDan) {
        this.goodsSource = goodsSource;
        this.isJieDan = isJieDan;
        this.callTime = System.currentTimeMillis();
    }

    public GoodsNewSource.ListDTO getGoodsSource() {
        return goodsSource;
    }

    /**
     * True after a call made for taking an order that has not been followed up yet.
     */
    public boolean isAlsoCall() {
        return goodsSource != null && isJieDan && callTime > 0;
    }

    /**
     * Marks the last call as followed up.
     */
    public void flushTime() {
        callTime = 0;
    }
}
