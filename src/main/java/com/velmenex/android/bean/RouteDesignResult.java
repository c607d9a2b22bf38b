/*
 * Carries the distance and time of three route options side by side, as six strings set by
 * callers.
 */
package com.velmenex.android.bean;

/**
 * Stores values as given with no parsing, so units and number formats are whatever the caller
 * supplies, and unset fields stay null. Unlike the neighbouring beans, it does not implement
 * Serializable.
 */
public class RouteDesignResult {
    private String timelessDistance; //不限时间距离
    private String timelessTime; //不限时间时间
    private String distancelessDistance; //不限距离距离
    private String distancelessTime; //不限距离时间
    private String highwayDistance; //高速公路距离
    private String highwayTime; //高速公路时间

    /**
     * Each getter returns null until its matching setter has been called.
     */
    public String getTimelessDistance() {
        return timelessDistance;
    }

    public void setTimelessDistance(String timelessDistance) {
        this.timelessDistance = timelessDistance;
    }

    public String getTimelessTime() {
        return timelessTime;
    }

    public void setTimelessTime(String timelessTime) {
        this.timelessTime = timelessTime;
    }

    public String getDistancelessDistance() {
        return distancelessDistance;
    }

    public void setDistancelessDistance(String distancelessDistance) {
        this.distancelessDistance = distancelessDistance;
    }

    public String getDistancelessTime() {
        return distancelessTime;
    }

    public void setDistancelessTime(String distancelessTime) {
        this.distancelessTime = distancelessTime;
    }

    public String getHighwayDistance() {
        return highwayDistance;
    }

    public void setHighwayDistance(String highwayDistance) {
        this.highwayDistance = highwayDistance;
    }

    public String getHighwayTime() {
        return highwayTime;
    }

    public void setHighwayTime(String highwayTime) {
        this.highwayTime = highwayTime;
    }
}
