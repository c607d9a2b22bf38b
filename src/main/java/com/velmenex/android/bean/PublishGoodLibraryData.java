/*
 * Plain holder with a getter and a setter for each of its thirteen fields. Nothing here parses,
 * validates or links the fields, so whatever fills them decides their values.
 */
package com.velmenex.android.bean;

/**
 * A company of the goods owners' library (QiYeKu.ashx): name, place, contact, whether it is checked; a phone lookup fills state, info and shouji.
 */
public class PublishGoodLibraryData implements java.io.Serializable {

    /**
     * An int that defaults to 0 on a new object, so 0 cannot be told apart from a value that was
     * never set.
     */
    private int id;
    private String mingcheng;
    private String sheng;
    private String shi;
    private String xian;
    private String dizhi;
    /**
     * lat and lng are kept as strings, so a caller needing numbers has to parse them and handle
     * empty or non-numeric text.
     */
    private String lat;
    private String lng;
    private String lianxiren;
    private String shouji;
    /**
     * An int flag whose allowed values are not fixed here; like state, it starts at 0.
     */
    private int isCheck;
    private int state;
    /**
     * Free text, null until setInfo is called.
     */
    private String info;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMingcheng() {
        return mingcheng;
    }

    public void setMingcheng(String mingcheng) {
        this.mingcheng = mingcheng;
    }

    public String getSheng() {
        return sheng;
    }

    public void setSheng(String sheng) {
        this.sheng = sheng;
    }

    public String getShi() {
        return shi;
    }

    public void setShi(String shi) {
        this.shi = shi;
    }

    public String getXian() {
        return xian;
    }

    public void setXian(String xian) {
        this.xian = xian;
    }

    public String getDizhi() {
        return dizhi;
    }

    public void setDizhi(String dizhi) {
        this.dizhi = dizhi;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLianxiren() {
        return lianxiren;
    }

    public void setLianxiren(String lianxiren) {
        this.lianxiren = lianxiren;
    }

    public String getShouji() {
        return shouji;
    }

    public void setShouji(String shouji) {
        this.shouji = shouji;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
