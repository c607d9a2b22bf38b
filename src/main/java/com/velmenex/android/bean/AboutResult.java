package com.velmenex.android.bean;

/**
 * Holds seven String values, each with a plain getter and setter and no validation, so a value
 * stays null until its setter runs.
 */
public class AboutResult {


    private String name;
    /**
     * The capital P carries into getIcPrecordnumber and setIcPrecordnumber, while the next field
     * is all lowercase, so the two sets of accessor names differ in casing.
     */
    private String icPrecordnumber;
    private String icprecordurl;
    private String officialwebsite;
    private String customerservicenumber;
    private String wutongyyzz;
    private String wutongdxjyxkz;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcPrecordnumber() {
        return icPrecordnumber;
    }

    public void setIcPrecordnumber(String icPrecordnumber) {
        this.icPrecordnumber = icPrecordnumber;
    }

    public String getIcprecordurl() {
        return icprecordurl;
    }

    public void setIcprecordurl(String icprecordurl) {
        this.icprecordurl = icprecordurl;
    }

    public String getOfficialwebsite() {
        return officialwebsite;
    }

    public void setOfficialwebsite(String officialwebsite) {
        this.officialwebsite = officialwebsite;
    }

    public String getCustomerservicenumber() {
        return customerservicenumber;
    }

    public void setCustomerservicenumber(String customerservicenumber) {
        this.customerservicenumber = customerservicenumber;
    }

    public String getWutongyyzz() {
        return wutongyyzz;
    }

    public void setWutongyyzz(String wutongyyzz) {
        this.wutongyyzz = wutongyyzz;
    }

    public String getWutongdxjyxkz() {
        return wutongdxjyxkz;
    }

    public void setWutongdxjyxkz(String wutongdxjyxkz) {
        this.wutongdxjyxkz = wutongdxjyxkz;
    }
}
