// Stand-in for the older WeChat SDK (com.tencent.mm.sdk, payment), which no registry serves (the served open SDK
// holds com.tencent.mm.opensdk only): a plain stand-in of a billing service with the members the app calls.
// WeChat is not installed here, so no payment request reaches it and nothing is paid (UNPAID).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;

    @Override
    public int getType() {
        return 5;
    }
}
