// Stand-in for the Alipay SDK (com.alipay.sdk), a billing service that no registry serves: a plain stand-in
// with only the members the app calls. No payment can be made here: every payment answers UNPAID. Only test
// code may set the answer to paid (PayTask.paidForTests).
package com.alipay.sdk.util;

public class H5PayResultModel {
    private final String resultCode;
    private final String returnUrl;

    public H5PayResultModel(String resultCode, String returnUrl) {
        this.resultCode = resultCode;
        this.returnUrl = returnUrl;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getReturnUrl() {
        return returnUrl;
    }
}
