// Stand-in for the Alipay SDK (com.alipay.sdk), a billing service that no registry serves: a plain stand-in
// with only the members the app calls. No payment can be made here: every payment answers UNPAID. Only test
// code may set the answer to paid (PayTask.paidForTests).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** Test code alone may set this to make the next payments answer paid. */
    public static volatile boolean paidForTests = false;

    public PayTask(Activity activity) {
    }

    /** The old string result: resultStatus 9000 paid, anything else unpaid (here 4000, payment not made). */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        if (paidForTests) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "}";
        }
        return "resultStatus={4000};memo={支付未完成};result={}";
    }

    /** A web page's payment link: never taken over here (false), so the page goes on loading it. */
    public boolean payInterceptorWithUrl(String url, boolean isShowPayLoading, H5PayCallback callback) {
        return false;
    }
}
