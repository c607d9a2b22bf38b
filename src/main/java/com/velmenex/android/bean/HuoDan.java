package com.velmenex.android.bean;

/**
 * One step of an express waybill's track as the lookup returns it (Gson).
 */
public class HuoDan implements java.io.Serializable {

    private String time;
    private String context;
}
