package com.velmenex.android.model;

/** A conveyance mode or tool of an insurance plan. */
public class ConveyanceItem extends CatalogItem {
    public ConveyanceItem(String code, String name) {
        super(code, name);
    }
}
