package com.velmenex.android.model;

import java.io.Serializable;

/** One insurer's cargo insurance plan of the catalogue (data.InsuranceCatalog), passed to the order form as "plan". */
public class InsurancePlan implements Serializable {
    private int planId;
    private String insComName;

    public InsurancePlan() {
    }

    public InsurancePlan(int planId, String insComName) {
        this.planId = planId;
        this.insComName = insComName;
    }

    public int getPlanId() {
        return planId;
    }

    public String getInsComName() {
        return insComName;
    }
}
