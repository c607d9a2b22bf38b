/*
 * Model of one branch as the server lists it, built by parseWebsite from a JSON object. The area
 * id comes from the reply, while the province, city and county names (sheng, shi, xian) are left
 * empty by the parser and set afterwards through their setters. Every other field has a getter
 * only, so after parsing it is fixed.
 */
package com.velmenex.android.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A branch (网点) of a logistics company as the server lists it; the area names are filled in from the local area database by area id.
 */
public class WebSite implements java.io.Serializable {

    private int id;
    private String websiteName;
    private String company;
    /**
     * Numeric area id; parseWebsite stores 0 when the key is absent.
     */
    private int area;
    private String address;
    private String lianxiren;
    private String phone;
    private String mobilephone;
    private String chuanzhen;
    /**
     * Coordinates stay strings as sent; an absent key gives an empty string rather than null.
     */
    private String lat;
    private String lng;
    private int colorType;
    /**
     * Never set by parseWebsite, so these three stay null until their setters are called.
     */
    private String sheng;
    private String shi;
    private String xian;

    public int getId() {
        return id;
    }

    public String getWebsiteName() {
        return websiteName;
    }

    public String getCompany() {
        return company;
    }

    public int getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }

    public String getLianxiren() {
        return lianxiren;
    }

    public String getPhone() {
        return phone;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public String getChuanzhen() {
        return chuanzhen;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public int getColorType() {
        return colorType;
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
     * Copies each field from its server key, where several keys differ from the field names
     * (mingcheng, dizhi, dianhua, shouji). optInt returns 0 and optString returns an empty string
     * for a missing key, so a sparse object still gives a WebSite with no nulls among the parsed
     * fields. For example, {"id":5} yields id 5, area 0 and websiteName "".
     */
    public static WebSite parseWebsite(JSONObject json) throws JSONException {
        WebSite item = new WebSite();
        item.id = json.optInt("id");
        item.websiteName = json.optString("mingcheng");
        item.company = json.optString("company");
        item.area = json.optInt("area");
        item.address = json.optString("dizhi");
        item.lianxiren = json.optString("lianxiren");
        item.phone = json.optString("dianhua");
        item.mobilephone = json.optString("shouji");
        item.chuanzhen = json.optString("chuanzhen");
        item.lat = json.optString("lat");
        item.lng = json.optString("lng");
        item.colorType = json.optInt("colorType");
        return item;
    }
}
