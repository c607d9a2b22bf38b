/*
 * Holds one region search result: an area id, a plain region path, and the same path with some
 * segments wrapped in <b> tags.
 */
package com.velmenex.android.bean;

public class SearchRegionBean {

    /**
     * areaid : 580
     * heightString : 北京-通州-马驹桥
     * regionDetail : <b>北京</b>-<b>通州</b>-马驹桥
     */

    String areaId;
    /**
     * The fields have package access, so code in this package can read or write them without the
     * accessors, which add no logic.
     */
    String heightString;
    String regionDetail;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getRegionDetail() {
        return regionDetail;
    }

    public void setRegionDetail(String regionDetail) {
        this.regionDetail = regionDetail;
    }

    public String getHeightString() {
        return heightString;
    }

    public void setHeightString(String heightString) {
        this.heightString = heightString;
    }

}
