package com.velmenex.android.bean;

/**
 * One step of a waybill's track: when and what happened.
 */
public class LogisInfo implements java.io.Serializable {

    private String time;
    private String status;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
