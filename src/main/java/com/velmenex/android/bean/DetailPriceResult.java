package com.velmenex.android.bean;

/**
 * One price row of a logistics line's detail: name, price and unit.
 */
public class DetailPriceResult implements java.io.Serializable {

    private String name;
    private String price;
    private String unit;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
