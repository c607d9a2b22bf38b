/*
 * Bundles a from Area and a to Area, each with contact and phone strings, plus a lat/lng pair and
 * from and to addresses, under fixed JSON keys. The province, city, district and id getters read
 * only fromArea and return null or 0 when it is absent; none of them consult toArea.
 */
package com.velmenex.android.bean;

import com.google.gson.annotations.SerializedName;
import com.velmenex.android.db.Area;

import java.io.Serializable;

/**
 * Java serialization of an instance also needs Area to be Serializable whenever fromArea or toArea
 * is set, or writing throws NotSerializableException.
 */
public class AreaInfo implements Serializable {
    @SerializedName("from")
    private Area fromArea;
    @SerializedName("fromContact")
    private String fromAreaContact;
    @SerializedName("fromPhone")
    private String fromAreaPhone;
    @SerializedName("to")
    private Area toArea;
    @SerializedName("toContact")
    private String toAreaContact;
    @SerializedName("toPhone")
    private String toAreaPhone;

    /**
     * These coordinates are Strings held apart from either Area, and nothing here keeps them in
     * step with fromArea or toArea.
     */
    @SerializedName("lng")
    private String lng;
    @SerializedName("lat")
    private String lat;
    @SerializedName("fromAddress")
    private String fromAddress;
    @SerializedName("toAddress")
    private String toAddress;

    public Area getFromArea() {
        return fromArea;
    }

    public void setFromArea(Area fromArea) {
        this.fromArea = fromArea;
    }

    public String getFromAreaContact() {
        return fromAreaContact;
    }

    public void setFromAreaContact(String fromAreaContact) {
        this.fromAreaContact = fromAreaContact;
    }

    public String getFromAreaPhone() {
        return fromAreaPhone;
    }

    public void setFromAreaPhone(String fromAreaPhone) {
        this.fromAreaPhone = fromAreaPhone;
    }

    public Area getToArea() {
        return toArea;
    }

    public void setToArea(Area toArea) {
        this.toArea = toArea;
    }

    public String getToAreaContact() {
        return toAreaContact;
    }

    public void setToAreaContact(String toAreaContact) {
        this.toAreaContact = toAreaContact;
    }

    public String getToAreaPhone() {
        return toAreaPhone;
    }

    public void setToAreaPhone(String toAreaPhone) {
        this.toAreaPhone = toAreaPhone;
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

    public String getFromAddress() {
        return fromAddress;
    }

    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    public String getToAddress() {
        return toAddress;
    }

    public void setToAddress(String toAddress) {
        this.toAddress = toAddress;
    }

    /** The older screens (activity/) read the area under these names: the from area's row of the area database. */
    public String getProvince() {
        // A missing fromArea gives null instead of throwing, so callers must handle null.
        return fromArea == null ? null : fromArea.getSheng();
    }

    public String getCity() {
        return fromArea == null ? null : fromArea.getShi();
    }

    public String getDistrict() {
        return fromArea == null ? null : fromArea.getXian();
    }

    /** The row's id in the area database (0: none). */
    public int getId() {
        // Callers test for 0 rather than null here, because the primitive return type cannot carry
        // null.
        return fromArea == null ? 0 : fromArea.getId();
    }
}
