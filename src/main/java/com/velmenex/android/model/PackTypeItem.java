package com.velmenex.android.model;

/** A packing of an insurance plan. */
public class PackTypeItem extends CatalogItem {
    public PackTypeItem(String code, String name) {
        super(code, name);
    }
}
