/*
 * Holds the single goods entry behind a note as plain data: goodsId, the two route cities, weight,
 * unit, volume and name, each read and written through its getter and setter with no checks.
 * goodsId is a primitive int, so an entry that was never filled reads 0, the same value that means
 * none.
 */
package com.velmenex.android.bean;

/**
 * The goods entry the home screen's note points at (AndroidHuo/GetAndroidHuoOrderFirst, fastjson); goodsId 0 means none.
 */
public class GoodsNoteResult implements java.io.Serializable {

    private int goodsId;
    private String fromcity;
    private String tocity;
    private String zaizhong;
    /**
     * A String here, matching GoodsNewSource.ListDTO, but an int in GoodsOrderResult.ListDTO.
     */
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

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setFromcity(String fromcity) {
        this.fromcity = fromcity;
    }

    public void setTocity(String tocity) {
        this.tocity = tocity;
    }

    public void setZaizhong(String zaizhong) {
        this.zaizhong = zaizhong;
    }

    public void setHuounit(String huounit) {
        this.huounit = huounit;
    }

    public void setTiji(String tiji) {
        this.tiji = tiji;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }
}
