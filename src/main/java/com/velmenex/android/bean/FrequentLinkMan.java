/*
 * A contact record, filled either by parser from a JSON object or through its setters. Every
 * value, including the coordinates and the default mark, is kept as a string.
 */
package com.velmenex.android.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A frequent sender or receiver of the user (AddData2.ashx type=Contacts).
 */
public class FrequentLinkMan implements java.io.Serializable {

    private String id;
    private String area;
    private String name;
    private String phone;
    private String address;
    private String addressRemark;
    /**
     * lng and lat are text and must be parsed before they can serve as a map position.
     */
    private String lng;
    private String lat;
    private String isDefault;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressRemark() {
        return addressRemark;
    }

    public void setAddressRemark(String addressRemark) {
        this.addressRemark = addressRemark;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    /**
     * Every key is read with optString, so a missing key gives an empty string rather than an
     * exception.
     */
    public static FrequentLinkMan parser(JSONObject json) throws JSONException {
        FrequentLinkMan item = new FrequentLinkMan();
        item.id = json.optString("id");
        item.area = json.optString("area");
        item.name = json.optString("name");
        item.phone = json.optString("phone");
        item.address = json.optString("address");
        item.addressRemark = json.optString("addressRemark");
        item.lng = json.optString("lng");
        item.lat = json.optString("lat");
        // The JSON key is default, a Java keyword that cannot name a field, so its value goes into
        // isDefault. The value stays text, so callers compare strings.
        item.isDefault = json.optString("default");
        return item;
    }
}
