// Stand-in for the Alipay SDK (com.alipay.sdk), a billing service that no registry serves: a plain stand-in
// with only the members the app calls. No payment can be made here: every payment answers UNPAID. Only test
// code may set the answer to paid (PayTask.paidForTests).
package com.alipay.sdk.app;

import com.alipay.sdk.util.H5PayResultModel;

public interface H5PayCallback {
    void onPayResult(H5PayResultModel result);
}
