package com.velmenex.android.model;

import com.velmenex.android.db.Area;

/**
 * An area the older screens (activity/) pick, save and send: one row of the area database (db.Area),
 * held as bean.AreaInfo's from area, so that it passes wherever those screens take bean.AreaInfo.
 * Its id (getId, and the older names getAreaId getArea getAreaCode getCode) is the row's Id, the
 * number the server takes as from_area/to_area/area; the names are the province, city and county.
 */
public class AreaInfo extends com.velmenex.android.bean.AreaInfo {

    public AreaInfo() {
        setFromArea(new Area());
    }

    public AreaInfo(Area row) {
        setFromArea(row);
    }

    private Area row() {
        if (getFromArea() == null) {
            setFromArea(new Area());
        }
        return getFromArea();
    }

    public int getAreaId() {
        return getId();
    }

    public int getArea() {
        return getId();
    }

    public int getAreaCode() {
        return getId();
    }

    public int getCode() {
        return getId();
    }

    public String getCounty() {
        return getDistrict();
    }

    public void setAreaId(int id) {
        row().setId(id);
    }

    /** An id given as text; anything but a number is no area (0). */
    public void setAreaId(String id) {
        try {
            setAreaId(Integer.parseInt(id.trim()));
        } catch (RuntimeException e) {
            setAreaId(0);
        }
    }

    public void setProvince(String province) {
        row().setSheng(province);
    }

    public void setSheng(String province) {
        setProvince(province);
    }

    public void setCity(String city) {
        row().setShi(city);
    }

    public void setShi(String city) {
        setCity(city);
    }

    public void setCounty(String county) {
        row().setXian(county);
    }

    public void setXian(String county) {
        setCounty(county);
    }
}
