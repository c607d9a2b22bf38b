/*
 * Carries one cargo insurance order as strings read only through getters: the insured party, the
 * goods, the invoice, the conveyance and the route. Being Serializable, the whole order can be
 * written out and read back with Java serialization.
 */
package com.velmenex.android.model;

import java.io.Serializable;

/** A cargo insurance order as the server lists it (handler.BxOrderHandler); its status is the shown text, e.g. 待支付. */
public class BxOrder implements Serializable {
    /**
     * All twenty-six fields are strings and no constructor or setter writes them, so each getter
     * returns null until the object is filled from outside the class.
     */
    private String orderId, status, addTime, startDate, premium, insComName, zhuxian, bxName, comName, orgNo, email,
            address, mobile, goodsDescription, quantityAndPackage, category, packType, invoiceNo, waybillNo, invoiceAmt,
            conveyanceOne, conveyanceTwo, fromProvince, fromCity, toProvince, toCity;

    public String getOrderId() {
        return orderId;
    }

    /**
     * The value is the shown text, not a code, so any check on it compares text such as 待支付.
     */
    public String getStatus() {
        return status;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getStartDate() {
        return startDate;
    }

    /**
     * Premium, like invoiceAmt, stays text; turning it into a number is left to the caller.
     */
    public String getPremium() {
        return premium;
    }

    public String getInsComName() {
        return insComName;
    }

    public String getZhuxian() {
        return zhuxian;
    }

    public String getBxName() {
        return bxName;
    }

    public String getComName() {
        return comName;
    }

    public String getOrgNo() {
        return orgNo;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }

    public String getMobile() {
        return mobile;
    }

    public String getGoodsDescription() {
        return goodsDescription;
    }

    public String getQuantityAndPackage() {
        return quantityAndPackage;
    }

    public String getCategory() {
        return category;
    }

    public String getPackType() {
        return packType;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public String getWaybillNo() {
        return waybillNo;
    }

    public String getInvoiceAmt() {
        return invoiceAmt;
    }

    public String getConveyanceOne() {
        return conveyanceOne;
    }

    public String getConveyanceTwo() {
        return conveyanceTwo;
    }

    /**
     * The route has only a province and a city at each end, with no county.
     */
    public String getFromProvince() {
        return fromProvince;
    }

    public String getFromCity() {
        return fromCity;
    }

    public String getToProvince() {
        return toProvince;
    }

    public String getToCity() {
        return toCity;
    }
}
