/*
 * Builds a Serializable record from one server JSON object in parsePicking, then leaves only
 * collectionState, sheng, shi and xian open to change through setters; every other field is fixed
 * once parsed. parsePicking never fills sheng, shi or xian, so they stay null until a caller sets
 * them.
 */
package com.velmenex.android.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A logistics company (pick-up point) as the server lists it; the area names are filled in from the local area database by area id.
 */
public class Picking implements java.io.Serializable {

    /**
     * From key "id". optInt gives 0 when the key is missing or its value is not a number, and it
     * also accepts numeric text such as "12".
     */
    private int pickingId;
    private int huiyuanId;
    private String pickingName;
    private String pickingKind;
    /**
     * Read from key "area" the same way, so a missing area shows up as 0 rather than as an error.
     */
    private int area;
    private String address;
    private String manager;
    private String phone;
    private String mobilePhone;
    private String chuanzhen;
    private String email;
    private String foundTime;
    private boolean daishou;
    private String collectionState;
    private String sheng;
    private String shi;
    private String xian;

    public int getPickingId() {
        return pickingId;
    }

    public int getHuiyuanId() {
        return huiyuanId;
    }

    public String getPickingName() {
        return pickingName;
    }

    public String getPickingKind() {
        return pickingKind;
    }

    public int getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }

    public String getManager() {
        return manager;
    }

    public String getPhone() {
        return phone;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getChuanzhen() {
        return chuanzhen;
    }

    public String getEmail() {
        return email;
    }

    public String getFoundTime() {
        return foundTime;
    }

    public boolean isDaishou() {
        return daishou;
    }

    public String getCollectionState() {
        return collectionState;
    }

    public void setCollectionState(String collectionState) {
        this.collectionState = collectionState;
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

    /**
     * Each field is read with an opt call, so a missing key never throws: numbers become 0 and
     * strings become "".
     */
    public static Picking parsePicking(JSONObject json) throws JSONException {
        Picking item = new Picking();
        item.pickingId = json.optInt("id");
        item.huiyuanId = json.optInt("huiyuan_id");
        item.pickingName = json.optString("mingcheng");
        item.pickingKind = json.optString("kind");
        item.area = json.optInt("area");
        item.address = json.optString("dizhi");
        item.manager = json.optString("lianxiren");
        item.phone = json.optString("dianhua");
        item.mobilePhone = json.optString("shouji");
        item.chuanzhen = json.optString("chuanzhen");
        item.email = json.optString("email");
        item.foundTime = json.optString("foundTime");
        // True when the value reads as "1" or as a boolean true. {"daishou":1} and {"daishou":"1"}
        // both give "1" and so true. {"daishou":true} fails the first test but passes optBoolean.
        // {"daishou":0} or a missing key gives false.
        item.daishou = "1".equals(json.optString("daishou")) || json.optBoolean("daishou");
        item.collectionState = json.optString("collectionState");
        return item;
    }
}
