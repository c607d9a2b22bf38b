package com.velmenex.android.bean;

/**
 * An express company of the waybill lookup: name is the code the lookup sends, cName the name shown.
 */
public class GoqCompany implements java.io.Serializable {

    private int id;
    private String name;
    private String cName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getcName() {
        return cName;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }
}
