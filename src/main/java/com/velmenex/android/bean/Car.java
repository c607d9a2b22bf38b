/*
 * Holds one vehicle record that Gson fills from JSON using the key in each field's annotation, and
 * that can pass through Java serialization because the class is Serializable. Only cheId is an
 * int; every other value, ids, coordinates and flags included, is a String holding the JSON
 * value's text, so callers parse or compare it themselves. The accessors read and write fields
 * with no checks, and toString prints all thirty fields for logging.
 */
package com.velmenex.android.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Any field type added here must itself be Serializable, or writing an instance fails with
 * NotSerializableException.
 */
public class Car implements Serializable {

    /**
     * An absent key leaves 0; Gson accepts 5 or "5" but throws JsonSyntaxException on text such as
     * "abc", and that fails the whole parse. This field is distinct from the id string below,
     * which has its own key.
     */
    @SerializedName("cheId")
    private int cheId;
    @SerializedName("chehao")
    private String chehao;
    @SerializedName("xingming")
    private String xingming;
    @SerializedName("carAddress")
    private String carAddress;
    @SerializedName("chechang")
    private String chechang;
    @SerializedName("zaizhong")
    private String zaizhong;
    @SerializedName("xingchehao")
    private String xingchehao;
    @SerializedName("chepai")
    private String chepai;
    @SerializedName("zhengjian")
    private String zhengjian;
    @SerializedName("newchexing")
    private String newchexing;
    @SerializedName("zhuangkuang")
    private String zhuangkuang;
    @SerializedName("suicheliangxiren")
    private String suicheliangxiren;
    @SerializedName("suichephone")
    private String suichephone;
    @SerializedName("time")
    private String time;
    @SerializedName("is_imgcl_refresh")
    private String is_imgcl_refresh;
    @SerializedName("is_imgxcz_refresh")
    private String is_imgxcz_refresh;
    @SerializedName("Img_cl")
    private String Img_cl;
    @SerializedName("Img_xcz")
    private String Img_xcz;
    /**
     * Stored as sent; nothing in this class maps the value to a set of states.
     */
    @SerializedName("audit_state")
    private String audit_state;
    @SerializedName("vip")
    private String vip;
    @SerializedName("location")
    private String location;
    @SerializedName("reason")
    private String reason;
    /**
     * Flags like this one are strings, so a JSON true or 1 arrives as "true" or "1", and any
     * comparison must use the same form as the JSON.
     */
    @SerializedName("isbind")
    private String isbind;
    @SerializedName("Img_dlysxkz")
    private String Img_dlysxkz;
    @SerializedName("is_imgdlysxkz_refresh")
    private String is_imgdlysxkz_refresh;
    @SerializedName("isMain")
    private String isMain;
    @SerializedName("isShowButton")
    private String isShowButton;
    /**
     * Coordinates are kept as text; converting them, for example Double.parseDouble("116.4"), is
     * left to the caller and throws on empty text or null.
     */
    @SerializedName("lng")
    private String lng;
    @SerializedName("lat")
    private String lat;
    /**
     * This id string is bound to the key id and is separate from the int cheId.
     */
    @SerializedName("id")
    private String id;

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getIsMain() {
        return isMain;
    }

    public void setIsMain(String isMain) {
        this.isMain = isMain;
    }

    public String getIsShowButton() {
        return isShowButton;
    }

    public void setIsShowButton(String isShowButton) {
        this.isShowButton = isShowButton;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Prints all thirty fields in declaration order; a null value shows as 'null' inside the
     * quotes, for example chehao='null', which looks the same as the text null.
     */
    @Override
    public String toString() {
        return "Car{" +
                "cheId=" + cheId +
                ", chehao='" + chehao + '\'' +
                ", xingming='" + xingming + '\'' +
                ", carAddress='" + carAddress + '\'' +
                ", chechang='" + chechang + '\'' +
                ", zaizhong='" + zaizhong + '\'' +
                ", xingchehao='" + xingchehao + '\'' +
                ", chepai='" + chepai + '\'' +
                ", zhengjian='" + zhengjian + '\'' +
                ", newchexing='" + newchexing + '\'' +
                ", zhuangkuang='" + zhuangkuang + '\'' +
                ", suicheliangxiren='" + suicheliangxiren + '\'' +
                ", suichephone='" + suichephone + '\'' +
                ", time='" + time + '\'' +
                ", is_imgcl_refresh='" + is_imgcl_refresh + '\'' +
                ", is_imgxcz_refresh='" + is_imgxcz_refresh + '\'' +
                ", Img_cl='" + Img_cl + '\'' +
                ", Img_xcz='" + Img_xcz + '\'' +
                ", audit_state='" + audit_state + '\'' +
                ", vip='" + vip + '\'' +
                ", location='" + location + '\'' +
                ", reason='" + reason + '\'' +
                ", isbind='" + isbind + '\'' +
                ", Img_dlysxkz='" + Img_dlysxkz + '\'' +
                ", is_imgdlysxkz_refresh='" + is_imgdlysxkz_refresh + '\'' +
                ", isMain='" + isMain + '\'' +
                ", isShowButton='" + isShowButton + '\'' +
                ", lng='" + lng + '\'' +
                ", lat='" + lat + '\'' +
                ", id='" + id + '\'' +
                '}';
    }

    public int getCheId() {
        return cheId;
    }

    public void setCheId(int cheId) {
        this.cheId = cheId;
    }

    public String getChehao() {
        return chehao;
    }

    public void setChehao(String chehao) {
        this.chehao = chehao;
    }

    public String getXingming() {
        return xingming;
    }

    public void setXingming(String xingming) {
        this.xingming = xingming;
    }

    public String getCarAddress() {
        return carAddress;
    }

    public void setCarAddress(String carAddress) {
        this.carAddress = carAddress;
    }

    public String getChechang() {
        return chechang;
    }

    public void setChechang(String chechang) {
        this.chechang = chechang;
    }

    public String getZaizhong() {
        return zaizhong;
    }

    public void setZaizhong(String zaizhong) {
        this.zaizhong = zaizhong;
    }

    public String getXingchehao() {
        return xingchehao;
    }

    public void setXingchehao(String xingchehao) {
        this.xingchehao = xingchehao;
    }

    public String getChepai() {
        return chepai;
    }

    public void setChepai(String chepai) {
        this.chepai = chepai;
    }

    public String getZhengjian() {
        return zhengjian;
    }

    public void setZhengjian(String zhengjian) {
        this.zhengjian = zhengjian;
    }

    public String getNewchexing() {
        return newchexing;
    }

    public void setNewchexing(String newchexing) {
        this.newchexing = newchexing;
    }

    public String getZhuangkuang() {
        return zhuangkuang;
    }

    public void setZhuangkuang(String zhuangkuang) {
        this.zhuangkuang = zhuangkuang;
    }

    public String getSuicheliangxiren() {
        return suicheliangxiren;
    }

    public void setSuicheliangxiren(String suicheliangxiren) {
        this.suicheliangxiren = suicheliangxiren;
    }

    public String getSuichephone() {
        return suichephone;
    }

    public void setSuichephone(String suichephone) {
        this.suichephone = suichephone;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getIs_imgcl_refresh() {
        return is_imgcl_refresh;
    }

    public void setIs_imgcl_refresh(String is_imgcl_refresh) {
        this.is_imgcl_refresh = is_imgcl_refresh;
    }

    public String getIs_imgxcz_refresh() {
        return is_imgxcz_refresh;
    }

    public void setIs_imgxcz_refresh(String is_imgxcz_refresh) {
        this.is_imgxcz_refresh = is_imgxcz_refresh;
    }

    public String getImg_cl() {
        return Img_cl;
    }

    /**
     * The parameter has the same capitalised name as the field, so this. is needed for the
     * assignment to reach the field.
     */
    public void setImg_cl(String Img_cl) {
        this.Img_cl = Img_cl;
    }

    public String getImg_xcz() {
        return Img_xcz;
    }

    public void setImg_xcz(String Img_xcz) {
        this.Img_xcz = Img_xcz;
    }

    public String getAudit_state() {
        return audit_state;
    }

    public void setAudit_state(String audit_state) {
        this.audit_state = audit_state;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * Returns the raw string or null when the key was absent; no boolean is derived here.
     */
    public String getIsbind() {
        return isbind;
    }

    public void setIsbind(String isbind) {
        this.isbind = isbind;
    }

    public String getImg_dlysxkz() {
        return Img_dlysxkz;
    }

    public void setImg_dlysxkz(String Img_dlysxkz) {
        this.Img_dlysxkz = Img_dlysxkz;
    }

    public String getIs_imgdlysxkz_refresh() {
        return is_imgdlysxkz_refresh;
    }

    /**
     * Stored unchecked like the other refresh flags; nothing here ties it to Img_dlysxkz.
     */
    public void setIs_imgdlysxkz_refresh(String is_imgdlysxkz_refresh) {
        this.is_imgdlysxkz_refresh = is_imgdlysxkz_refresh;
    }
}
