package com.velmenex.android.model;

/** A goods category of an insurance plan. */
public class CategoryItem extends CatalogItem {
    public CategoryItem(String code, String name) {
        super(code, name);
    }
}
