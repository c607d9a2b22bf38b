/*
 * Holds one record whose fields are all Strings, and offers two ways to fill it. Gson uses the
 * @SerializedName keys, and the static parseDitucheyuan reads the same keys from an org.json
 * JSONObject. The two paths differ on missing keys: Gson leaves the field null, while
 * parseDitucheyuan stores an empty string. lat and lng are kept as text, so callers must parse
 * them into numbers before use.
 */
package com.velmenex.android.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class DituCheyuan implements Serializable {

    /**
     * Each key in these annotations matches the key read in parseDitucheyuan, so renaming a key
     * here without changing the parser makes the two ways of loading disagree.
     */
    @SerializedName("cheid")
    private String cheid;
    @SerializedName("Add_vip")
    private String Add_vip;
    /**
     * Both loading paths store a JSON number such as 30.5 as the text "30.5". Code that needs
     * coordinates must parse the value and also handle the "" that a missing key gives in
     * parseDitucheyuan.
     */
    @SerializedName("lat")
    private String lat;
    @SerializedName("lng")
    private String lng;
    @SerializedName("often")
    private String often;
    @SerializedName("huicheng")
    private String huicheng;
    @SerializedName("chehao")
    private String chehao;
    @SerializedName("chexing")
    private String chexing;
    @SerializedName("chechang")
    private String chechang;
    @SerializedName("zaizhong")
    private String zaizhong;
    @SerializedName("suichelianxiren")
    private String suichelianxiren;

    @SerializedName("suichedianhua")
    private String suichedianhua;

    @SerializedName("changzhu")
    private String changzhu;
    @SerializedName("isSend")
    private String isSend;
    @SerializedName("tocity")
    private String tocity;
    @SerializedName("tocounty")
    private String tocounty;
    @SerializedName("custId")
    private String custId;

    public String getCheid() {
        return cheid;
    }

    public void setCheid(String cheid) {
        this.cheid = cheid;
    }

    public String getAdd_vip() {
        return Add_vip;
    }

    /**
     * The parameter shares the field's name, so the this prefix is needed; without it the
     * parameter would just be assigned to itself.
     */
    public void setAdd_vip(String Add_vip) {
        this.Add_vip = Add_vip;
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

    public String getOften() {
        return often;
    }

    public void setOften(String often) {
        this.often = often;
    }

    public String getHuicheng() {
        return huicheng;
    }

    public void setHuicheng(String huicheng) {
        this.huicheng = huicheng;
    }

    public String getChehao() {
        return chehao;
    }

    public void setChehao(String chehao) {
        this.chehao = chehao;
    }

    public String getChexing() {
        return chexing;
    }

    public void setChexing(String chexing) {
        this.chexing = chexing;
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

    public String getSuichelianxiren() {
        return suichelianxiren;
    }

    public void setSuichelianxiren(String suichelianxiren) {
        this.suichelianxiren = suichelianxiren;
    }

    public String getSuichedianhua() {
        return suichedianhua;
    }

    public void setSuichedianhua(String suichedianhua) {
        this.suichedianhua = suichedianhua;
    }

    public String getChangzhu() {
        return changzhu;
    }

    public void setChangzhu(String changzhu) {
        this.changzhu = changzhu;
    }

    public String getIsSend() {
        return isSend;
    }

    public void setIsSend(String isSend) {
        this.isSend = isSend;
    }

    public String getTocity() {
        return tocity;
    }

    public void setTocity(String tocity) {
        this.tocity = tocity;
    }

    public String getTocounty() {
        return tocounty;
    }

    public void setTocounty(String tocounty) {
        this.tocounty = tocounty;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    /**
     * Builds a new record on each call and fills every field through its setter, using optString
     * with a fallback of "". A missing key therefore yields "", and the result has no null fields.
     * jo must not be null, because the first optString call is made on it.
     */
    public static DituCheyuan parseDitucheyuan(JSONObject jo) throws JSONException {
        DituCheyuan diCheyuan = new DituCheyuan();
        // Key lookup is case-sensitive, so Add_vip and custId must keep their exact capitalization
        // to be found.
        diCheyuan.setCheid(jo.optString("cheid", ""));
        diCheyuan.setAdd_vip(jo.optString("Add_vip", ""));
        diCheyuan.setLat(jo.optString("lat", ""));
        diCheyuan.setLng(jo.optString("lng", ""));
        diCheyuan.setOften(jo.optString("often", ""));
        diCheyuan.setHuicheng(jo.optString("huicheng", ""));
        diCheyuan.setChehao(jo.optString("chehao", ""));
        diCheyuan.setChexing(jo.optString("chexing", ""));
        diCheyuan.setChechang(jo.optString("chechang", ""));
        diCheyuan.setZaizhong(jo.optString("zaizhong", ""));
        diCheyuan.setSuichelianxiren(jo.optString("suichelianxiren", ""));
        diCheyuan.setSuichedianhua(jo.optString("suichedianhua", ""));
        diCheyuan.setChangzhu(jo.optString("changzhu", ""));
        diCheyuan.setIsSend(jo.optString("isSend", ""));
        diCheyuan.setTocity(jo.optString("tocity", ""));
        diCheyuan.setTocounty(jo.optString("tocounty", ""));
        diCheyuan.setCustId(jo.optString("custId", ""));
        return diCheyuan;
    }
}
