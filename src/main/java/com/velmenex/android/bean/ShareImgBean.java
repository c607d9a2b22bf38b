package com.velmenex.android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The pictures a drivers' circle page hands to the picture viewer (Gson): their addresses and the
 * one tapped.
 */
public class ShareImgBean implements Serializable {

    private List<Object> list;
    private int index;

    public List<Object> getList() {
        return list;
    }

    public int getIndex() {
        return index;
    }
}
