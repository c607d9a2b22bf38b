// Stand-in for the older WeChat SDK (com.tencent.mm.sdk, payment), which no registry serves (the served open SDK
// holds com.tencent.mm.opensdk only): a plain stand-in of a billing service with the members the app calls.
// WeChat is not installed here, so no payment request reaches it and nothing is paid (UNPAID).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
