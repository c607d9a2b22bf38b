package com.velmenex.android.model;

/** A product or reward of the app's product list (db.ProductRepository): coins, the GPS service, tasks. */
public class ProductInfo {
    private String name;
    private String value;
    private String price;
    private String description;
    private String remark;
    private String amount;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }

    public String getRemark() {
        return remark;
    }

    public String getAmount() {
        return amount;
    }
}
