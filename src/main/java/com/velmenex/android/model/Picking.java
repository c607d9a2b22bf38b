/*
 * Builds a company or goods station from a JSON record in from, taking each value under the first
 * of its alternate keys that is present. The caller can then complete the area with setArea and
 * the position with setPosition. As a PointOverlay.Item it gives the map a point made from the
 * stored latitude and longitude strings, a title and snippet from the name and address, and an
 * Intent that carries the whole object as the "picking" extra.
 */
package com.velmenex.android.model;

import android.content.Context;
import android.content.Intent;

import com.baidu.mapapi.GeoPoint;
import com.velmenex.android.view.PointOverlay;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A logistics company or goods station (配货站) as the older screens (activity/) show it: its papers, contacts,
 * area and position. Read from the server's company records (the keys of bean.Picking.parsePicking and a few more).
 * On the older maps its point opens its detail (activity.PeihuoDetailActivity).
 */
public class Picking implements Serializable, PointOverlay.Item {

    private int companyId;
    private String name, kind, license, manager, foundTime, phone, mobilePhone, fax, complaintPhone, danju, email,
            website, province, city, district, address, latitude, longitude;
    private boolean daishou;

    /** The record's fields; the area names and position are left to the caller when the record lacks them. */
    public static Picking from(JSONObject o) {
        Picking p = new Picking();
        // huiyuan_id wins, then custID, then id, and with none of them the value is 0; example: a
        // record holding only custID 57 gets companyId 57.
        p.companyId = o.optInt("huiyuan_id", o.optInt("custID", o.optInt("id")));
        // Text keys work the same way, with the second key only a fallback; with neither present
        // optString yields an empty string, not null.
        p.name = o.optString("mingcheng", o.optString("name"));
        p.kind = o.optString("kind", o.optString("custKind"));
        p.license = o.optString("license");
        p.manager = o.optString("lianxiren", o.optString("linkman"));
        p.foundTime = o.optString("foundTime");
        // Only the text "1" counts as true; a number 1 is read as "1" too, while "0", "true" or a
        // missing key give false.
        p.daishou = "1".equals(o.optString("daishou"));
        p.phone = o.optString("dianhua");
        p.mobilePhone = o.optString("shouji", o.optString("phone"));
        p.fax = o.optString("chuanzhen");
        p.complaintPhone = o.optString("complaintPhone");
        p.danju = o.optString("danju");
        p.email = o.optString("email");
        p.website = o.optString("website");
        // Area names come only from sheng, shi and xian, so records using other keys leave them
        // empty until setArea replaces them.
        p.province = o.optString("sheng");
        p.city = o.optString("shi");
        p.district = o.optString("xian");
        p.address = o.optString("dizhi", o.optString("address"));
        p.latitude = o.optString("lat");
        p.longitude = o.optString("lng");
        return p;
    }

    /**
     * Replaces all three names together, null included, overwriting whatever from read.
     */
    public void setArea(String province, String city, String district) {
        this.province = province;
        this.city = city;
        this.district = district;
    }

    public void setPosition(String latitude, String longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getCompanyId() {
        return companyId;
    }

    public String getName() {
        return name;
    }

    public String getKind() {
        return kind;
    }

    public String getLicense() {
        return license;
    }

    public String getManager() {
        return manager;
    }

    public String getFoundTime() {
        return foundTime;
    }

    public boolean isDaishou() {
        return daishou;
    }

    public String getPhone() {
        return phone;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getFax() {
        return fax;
    }

    public String getComplaintPhone() {
        return complaintPhone;
    }

    public String getDanju() {
        return danju;
    }

    public String getEmail() {
        return email;
    }

    public String getWebsite() {
        return website;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    @Override
    public GeoPoint getPoint() {
        // Uses the current latitude and longitude, so a position given by setPosition after from
        // is the one the map shows.
        return PointOverlay.point(latitude, longitude);
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public String getSnippet() {
        return address;
    }

    @Override
    public Intent getDetail(Context context) {
        // The screen is named by a class name string, so renaming that activity is not caught at
        // compile time; it receives this object under "picking".
        return new Intent().setClassName(context, "com.velmenex.android.activity.PeihuoDetailActivity").putExtra("picking", this);
    }
}
