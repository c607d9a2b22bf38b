/*
 * Holds the fare settings of one same-city vehicle as strings: ids, vehicle number and type, start
 * price and distance, per-kilometre price, night surcharge, and the wait-time charge fields. It
 * can be filled in two ways: by Gson through the @SerializedName keys, or by parseCarSourcePrice,
 * which reads the same thirteen keys from an org.json JSONObject. No method here computes a fare,
 * so callers must parse the strings themselves.
 */
package com.velmenex.android.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同城开票车源这里的价格说明，
 */
public class SameCityCarSourcePrice implements Serializable {
    /**
     * Each annotation repeats its field name, so renaming a field leaves Gson's key unchanged.
     * parseCarSourcePrice uses its own string literals, so a change of server key must be made in
     * both places.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("custid")
    private String custid;
    @SerializedName("che_id")
    private String che_id;
    @SerializedName("carNum")
    private String carNum;
    @SerializedName("carType")
    private String carType;
    /**
     * Cshi keeps its capital letter in the JSON key, and the setter's lowercase parameter lets it
     * assign without this.
     */
    @SerializedName("Cshi")
    private String Cshi;
    /**
     * 起步价
     */
    @SerializedName("startPrice")
    private String startPrice;
    /**
     * 起步距离
     */
    @SerializedName("startDistance")
    private String startDistance;
    /**
     * 每公里价格
     */
    @SerializedName("overPrice")
    private String overPrice;
    /**
     * 夜间加价
     */
    @SerializedName("nightPrice")
    private String nightPrice;
    /**
     * 超出该时长，加收超时费
     */
    @SerializedName("freewaitDuration")
    private String freewaitDuration;
    /**
     * 超时费
     */
    @SerializedName("overFreewaitPrice")
    private String overFreewaitPrice;
    /**
     * (分钟) 超时时间 如：20 为  第一个 20分钟合计达到里程价格后，每多出一个20分钟超时费生效
     */
    @SerializedName("overFreewaitDuration")
    private String overFreewaitDuration;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCustid() {
        return custid;
    }

    public void setCustid(String custid) {
        this.custid = custid;
    }

    public String getChe_id() {
        return che_id;
    }

    public void setChe_id(String che_id) {
        this.che_id = che_id;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getCshi() {
        return Cshi;
    }

    public void setCshi(String cshi) {
        Cshi = cshi;
    }

    public String getStartPrice() {
        return startPrice;
    }

    public void setStartPrice(String startPrice) {
        this.startPrice = startPrice;
    }

    public String getStartDistance() {
        return startDistance;
    }

    public void setStartDistance(String startDistance) {
        this.startDistance = startDistance;
    }

    public String getOverPrice() {
        return overPrice;
    }

    public void setOverPrice(String overPrice) {
        this.overPrice = overPrice;
    }

    public String getNightPrice() {
        return nightPrice;
    }

    public void setNightPrice(String nightPrice) {
        this.nightPrice = nightPrice;
    }

    public String getFreewaitDuration() {
        return freewaitDuration;
    }

    public void setFreewaitDuration(String freewaitDuration) {
        this.freewaitDuration = freewaitDuration;
    }

    public String getOverFreewaitPrice() {
        return overFreewaitPrice;
    }

    public void setOverFreewaitPrice(String overFreewaitPrice) {
        this.overFreewaitPrice = overFreewaitPrice;
    }

    public String getOverFreewaitDuration() {
        return overFreewaitDuration;
    }

    public void setOverFreewaitDuration(String overFreewaitDuration) {
        this.overFreewaitDuration = overFreewaitDuration;
    }

    /**
     * Prints all thirteen fields, which makes it usable for logging a parsed price; a new field
     * must be appended by hand.
     */
    @Override
    public String toString() {
        return "SameCityCarSourcePrice{" +
                "id='" + id + '\'' +
                ", custid='" + custid + '\'' +
                ", che_id='" + che_id + '\'' +
                ", carNum='" + carNum + '\'' +
                ", carType='" + carType + '\'' +
                ", Cshi='" + Cshi + '\'' +
                ", startPrice='" + startPrice + '\'' +
                ", startDistance='" + startDistance + '\'' +
                ", overPrice='" + overPrice + '\'' +
                ", nightPrice='" + nightPrice + '\'' +
                ", freewaitDuration='" + freewaitDuration + '\'' +
                ", overFreewaitPrice='" + overFreewaitPrice + '\'' +
                ", overFreewaitDuration='" + overFreewaitDuration + '\'' +
                '}';
    }


    /**
     * Every read is optString with an empty-string fallback, so a missing key gives an empty
     * string. By contrast, the Gson path leaves the field null for a missing key. A numeric JSON
     * value is stored as its text, for example 15 becomes "15". The throws clause still obliges
     * callers to handle JSONException.
     */
    public static SameCityCarSourcePrice parseCarSourcePrice(JSONObject jsonObject) throws JSONException {
        SameCityCarSourcePrice sameCityCarSourcePrice = new SameCityCarSourcePrice();
        sameCityCarSourcePrice.setId(jsonObject.optString("id", ""));
        sameCityCarSourcePrice.setCustid(jsonObject.optString("custid", ""));
        sameCityCarSourcePrice.setChe_id(jsonObject.optString("che_id", ""));

        sameCityCarSourcePrice.setCarNum(jsonObject.optString("carNum", ""));
        sameCityCarSourcePrice.setCarType(jsonObject.optString("carType", ""));
        sameCityCarSourcePrice.setCshi(jsonObject.optString("Cshi", ""));

        // The four distance-based price inputs are copied verbatim and none is checked as a
        // number, so an empty string can reach callers that expect a price.
        sameCityCarSourcePrice.setStartPrice(jsonObject.optString("startPrice", ""));
        sameCityCarSourcePrice.setStartDistance(jsonObject.optString("startDistance", ""));
        sameCityCarSourcePrice.setOverPrice(jsonObject.optString("overPrice", ""));
        sameCityCarSourcePrice.setNightPrice(jsonObject.optString("nightPrice", ""));

        // The three wait-time fields are also stored unconverted. Callers must parse
        // freewaitDuration, overFreewaitPrice and overFreewaitDuration before combining them.
        sameCityCarSourcePrice.setFreewaitDuration(jsonObject.optString("freewaitDuration", ""));
        sameCityCarSourcePrice.setOverFreewaitPrice(jsonObject.optString("overFreewaitPrice", ""));
        sameCityCarSourcePrice.setOverFreewaitDuration(jsonObject.optString("overFreewaitDuration", ""));
        return sameCityCarSourcePrice;
    }
}
