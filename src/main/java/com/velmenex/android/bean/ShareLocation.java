/*
 * Wraps a single location string, set by the constructor and replaceable through the setter, with
 * no parsing or checks.
 */
package com.velmenex.android.bean;

public class ShareLocation {

    private String strLocation;

    public ShareLocation(String strLocation) {
        this.strLocation = strLocation;
    }

    public String getStrLocation() {
        return strLocation;
    }

    public void setStrLocation(String strLocation) {
        this.strLocation = strLocation;
    }


}
