/*
 * Pairs the int cust_id with the string carNo, both filled by Gson from matching keys.
 */
package com.velmenex.android.bean;

import com.google.gson.annotations.SerializedName;

public class CarNumber {

    /**
     * An absent cust_id key leaves 0, and an absent carNo leaves null.
     */
    @SerializedName("cust_id")
    private int cust_id;
    @SerializedName("carNo")
    private String carNo;

    public void setCust_id(int cust_id) {
        this.cust_id = cust_id;
    }

    public int getCust_id() {
        return this.cust_id;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getCarNo() {
        return this.carNo;
    }

    /**
     * A null carNo prints as 'null'.
     */
    @Override
    public String toString() {
        return "CarNumber{" +
                "cust_id=" + cust_id +
                ", carNo='" + carNo + '\'' +
                '}';
    }
}
