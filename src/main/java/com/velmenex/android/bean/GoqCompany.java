package com.velmenex.android.bean;

import java.io.Serializable;

/**
 * A carrier (express or logistics company) of the local list: cName is the name shown, name the code the query
 * uses. Handed back whole as a Serializable by the carrier picker.
 */
public class GoqCompany implements Serializable {
    private String cName;
    private String name;

    public GoqCompany(String cName, String name) {
        this.cName = cName;
        this.name = name;
    }

    public String getcName() {
        return cName;
    }

    public String getName() {
        return name;
    }
}
