package com.velmenex.android.bean;

/**
 * The server's answer when a car source is not published (Gson): state "1" the daily limit is reached, "2" the same line is already published; message tells the user.
 */
public class CarPublishState implements java.io.Serializable {

    private String state;
    private String message;

    public String getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }
}
