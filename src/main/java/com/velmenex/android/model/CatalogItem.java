package com.velmenex.android.model;

/** An entry of the insurance catalogue: the code the form sends and the name it shows. */
public abstract class CatalogItem {
    private final String code;
    private final String name;

    protected CatalogItem(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
