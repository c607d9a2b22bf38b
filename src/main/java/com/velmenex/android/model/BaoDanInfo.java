/*
 * Holds one insurance policy as plain strings: every field has a getter and status alone has a
 * setter, so it is the only value that can change once the object is filled.
 */
package com.velmenex.android.model;

/** An insurance policy as the server lists it (handler.BaoDanLoader); status "1" in force, "98" surrendered. */
public class BaoDanInfo {
    /**
     * Premium and start date are kept as text, so parsing them into a number or a date is left to
     * the caller.
     */
    private String policyId, policyNo, insComName, bxName, goodsDescription, startDate, premium, status, verifyUrl;

    public String getPolicyId() {
        return policyId;
    }

    public String getPolicyNo() {
        return policyNo;
    }

    public String getInsComName() {
        return insComName;
    }

    public String getBxName() {
        return bxName;
    }

    public String getGoodsDescription() {
        return goodsDescription;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getPremium() {
        return premium;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVerifyUrl() {
        return verifyUrl;
    }
}
