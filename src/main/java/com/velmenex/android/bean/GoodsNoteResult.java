package com.velmenex.android.bean;

/**
 * The goods entry the home screen's note points at (AndroidHuo/GetAndroidHuoOrderFirst, fastjson); goodsId 0 means none.
 */
public class GoodsNoteResult implements java.io.Serializable {

    private int goodsId;
    private String fromcity;
    private String tocity;
    private String zaizhong;
    private String huounit;
    private String tiji;
    private String goods_name;

    public int getGoodsId() {
        return goodsId;
    }

    public String getFromcity() {
        return fromcity;
    }

    public String getTocity() {
        return tocity;
    }

    public String getZaizhong() {
        return zaizhong;
    }

    public String getHuounit() {
        return huounit;
    }

    public String getTiji() {
        return tiji;
    }

    public String getGoods_name() {
        return goods_name;
    }
}
