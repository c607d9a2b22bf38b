/*
 * Holds four public text fields bound by Gson to the keys data, key, msg and ret, with even ret
 * kept as a String.
 */
package com.velmenex.android.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WtResponse implements Serializable {

    @SerializedName("data")
    public String data;

    @SerializedName("key")
    public String key;

    @SerializedName("msg")
    public String msg;

    @SerializedName("ret")
    public String ret;


}
