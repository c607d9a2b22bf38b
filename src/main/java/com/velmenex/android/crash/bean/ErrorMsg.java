package com.velmenex.android.crash.bean;

/**
 * One error or advice report. Sent as Gson JSON by ErrorMsgBiz and kept in prefs "erroData".
 */
public class ErrorMsg {

    private String url;
    private String msg;
    private String imei;
    private String time;
    private String sender;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }
}
