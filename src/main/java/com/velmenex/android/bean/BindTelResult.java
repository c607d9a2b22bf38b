package com.velmenex.android.bean;

import java.io.Serializable;

/**
 * A number the user's calls can go out from (PhoneBinding/GetPhoneBindingList, fastjson array):
 * isedit 0 is the registered number, isedit 1 the one the user added and may edit or delete.
 */
public class BindTelResult implements Serializable {

    private int id;
    private String phone;
    private int isedit;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getIsedit() {
        return isedit;
    }

    public void setIsedit(int isedit) {
        this.isedit = isedit;
    }
}
