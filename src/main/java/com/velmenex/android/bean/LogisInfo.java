package com.velmenex.android.bean;

import java.io.Serializable;

/** One step of a parcel's trace: when, and what happened. Serializable, as it goes in the "huodan" extra. */
public class LogisInfo implements Serializable {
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
