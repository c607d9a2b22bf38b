/*
 * Holds one merchant's line offer as strings: identifiers, two prices, transit time, frequency,
 * minimum price, two rates, a remark and three service flags. parse copies sixteen JSON keys into
 * the fields. recmmendedMerchantList walks a JSONArray, calls parse on each object that has a
 * usable wshiMainlineid, and returns the results in array order. Most JSON keys differ from the
 * field names, so instances built from server data come through parse rather than name-based
 * mapping. toString prints every field.
 */
package com.velmenex.android.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendedMerchant implements Serializable {

    private String backReceipt;//是否返单
    private String splineId;
    private String merchantId;
    private String merchantName;
    /**
     * 重货车价格 每吨的价格
     */
    private String heavyPrice;
    /**
     * 轻货车价格 每立方价格
     */
    private String lightPrice;
    private String transTime;
    private String transTimeType;
    private String frequency;
    private String frequencyTimes;
    private String minPrice;
    private String baojiaRate;
    private String daishouRate;
    private String remark;
    /**
     * 是否送货
     */
    private String isSong;
    /**
     * 是否上门取货
     */
    private String isShang;

    public String getSplineId() {
        return splineId;
    }

    public void setSplineId(String splineId) {
        this.splineId = splineId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getHeavyPrice() {
        return heavyPrice;
    }

    public void setHeavyPrice(String heavyPrice) {
        this.heavyPrice = heavyPrice;
    }

    public String getLightPrice() {
        return lightPrice;
    }

    public void setLightPrice(String lightPrice) {
        this.lightPrice = lightPrice;
    }

    public String getTransTime() {
        return transTime;
    }

    public void setTransTime(String transTime) {
        this.transTime = transTime;
    }

    public String getTransTimeType() {
        return transTimeType;
    }

    public void setTransTimeType(String transTimeType) {
        this.transTimeType = transTimeType;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getFrequencyTimes() {
        return frequencyTimes;
    }

    public void setFrequencyTimes(String frequencyTimes) {
        this.frequencyTimes = frequencyTimes;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public String getBaojiaRate() {
        return baojiaRate;
    }

    public void setBaojiaRate(String baojiaRate) {
        this.baojiaRate = baojiaRate;
    }

    public String getDaishouRate() {
        return daishouRate;
    }

    public void setDaishouRate(String daishouRate) {
        this.daishouRate = daishouRate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public String toString() {
        // Lists all sixteen fields; a field added to the class appears in this output only if it
        // is added here by hand.
        return "RecommendedMerchant{" +
                "backReceipt='" + backReceipt + '\'' +
                ", splineId='" + splineId + '\'' +
                ", merchantId='" + merchantId + '\'' +
                ", merchantName='" + merchantName + '\'' +
                ", heavyPrice='" + heavyPrice + '\'' +
                ", lightPrice='" + lightPrice + '\'' +
                ", transTime='" + transTime + '\'' +
                ", transTimeType='" + transTimeType + '\'' +
                ", frequency='" + frequency + '\'' +
                ", frequencyTimes='" + frequencyTimes + '\'' +
                ", minPrice='" + minPrice + '\'' +
                ", baojiaRate='" + baojiaRate + '\'' +
                ", daishouRate='" + daishouRate + '\'' +
                ", remark='" + remark + '\'' +
                ", isSong='" + isSong + '\'' +
                ", isShang='" + isShang + '\'' +
                '}';
    }

    public String getBackReceipt() {
        return backReceipt;
    }

    public void setBackReceipt(String backReceipt) {
        this.backReceipt = backReceipt;
    }

    public String getIsSong() {
        return isSong;
    }

    public void setIsSong(String isSong) {
        this.isSong = isSong;
    }

    public String getIsShang() {
        return isShang;
    }

    public void setIsShang(String isShang) {
        this.isShang = isShang;
    }

    /**
     * Copies each key with optString and an empty-string fallback, so a missing key yields an
     * empty string rather than null. A JSON number is stored as its text, for example 12.5 becomes
     * "12.5". No JSON read here throws, but a null obj causes a NullPointerException.
     */
    public static RecommendedMerchant parse(JSONObject obj) {
        RecommendedMerchant recommendedMerchant = new RecommendedMerchant();
        // Key names differ from field names, for example wshiMainlineid fills splineId, custid
        // fills merchantId and oprice fills heavyPrice. Renaming a field needs no change here, but
        // a change of server key does.
        recommendedMerchant.setSplineId(obj.optString("wshiMainlineid", ""));
        recommendedMerchant.setMerchantId(obj.optString("custid", ""));
        recommendedMerchant.setMerchantName(obj.optString("Add_Companyname", ""));
        recommendedMerchant.setHeavyPrice(obj.optString("oprice", ""));
        recommendedMerchant.setLightPrice(obj.optString("olightPrice", ""));
        recommendedMerchant.setTransTime(obj.optString("tranTime", ""));
        recommendedMerchant.setTransTimeType(obj.optString("speline_timetype", ""));
        recommendedMerchant.setFrequency(obj.optString("frequency", ""));
        recommendedMerchant.setFrequencyTimes(obj.optString("frequency_times", ""));
        recommendedMerchant.setMinPrice(obj.optString("minprice", ""));
        recommendedMerchant.setBaojiaRate(obj.optString("bjrate", ""));
        recommendedMerchant.setDaishouRate(obj.optString("dsrate", ""));
        recommendedMerchant.setRemark(obj.optString("remark", ""));
        recommendedMerchant.setBackReceipt(obj.optString("back_receipt", ""));
        recommendedMerchant.setIsShang(obj.optString("is_shang", ""));
        recommendedMerchant.setIsSong(obj.optString("is_song", ""));
        return recommendedMerchant;

    }


    /**
     * Keeps input order and skips each element without a usable wshiMainlineid. An empty array
     * gives an empty list. An element that is not a JSON object makes getJSONObject throw
     * JSONException, which abandons the whole list. Example: [{"wshiMainlineid":5},{"custid":3}]
     * yields a single merchant with splineId "5".
     */
    public static List<RecommendedMerchant> recmmendedMerchantList(JSONArray array) throws JSONException {
        List<RecommendedMerchant> list = new ArrayList<>();
        int length = array.length();
        for (int i = 0; i < length; i++) {
            JSONObject json = array.getJSONObject(i);
            // isNull is true both for an absent key and for an explicit JSON null, so both cases
            // are filtered out before parse runs.
            if (!json.isNull("wshiMainlineid")) {
                RecommendedMerchant recommendedMerchant = parse(json);
                list.add(recommendedMerchant);
            }

        }
        return list;
    }
}
