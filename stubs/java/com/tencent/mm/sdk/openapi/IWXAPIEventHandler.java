// Stand-in for the older WeChat SDK (com.tencent.mm.sdk, payment), which no registry serves (the served open SDK
// holds com.tencent.mm.opensdk only): a plain stand-in of a billing service with the members the app calls.
// WeChat is not installed here, so no payment request reaches it and nothing is paid (UNPAID).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
