/*
 * Holds one branch as read-only data. Every field has a getter but none has a setter, so values
 * can only be filled by code that writes the private fields directly, and an unfilled field stays
 * null. The position is lat and lng as Strings, which must be parsed before any map use.
 */
package com.velmenex.android.bean;

/**
 * A branch (网点) of a logistics company: place, kind, contact, phones and position.
 */
public class MoreWdResult implements java.io.Serializable {

    private String sheng;
    private String shi;
    private String kind;
    private String lianxiren;
    private String shouji;
    private String dianhua;
    private String dizhi;
    private String lat;
    private String lng;

    public String getSheng() {
        return sheng;
    }

    public String getShi() {
        return shi;
    }

    public String getKind() {
        return kind;
    }

    public String getLianxiren() {
        return lianxiren;
    }

    public String getShouji() {
        return shouji;
    }

    public String getDianhua() {
        return dianhua;
    }

    public String getDizhi() {
        return dizhi;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
