package com.velmenex.android.model;

/** A province or city an insurance plan covers. */
public class AreaItem extends CatalogItem {
    public AreaItem(String code, String name) {
        super(code, name);
    }
}
