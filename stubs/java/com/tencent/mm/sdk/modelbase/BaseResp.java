// Stand-in for the older WeChat SDK (com.tencent.mm.sdk, payment), which no registry serves (the served open SDK
// holds com.tencent.mm.opensdk only): a plain stand-in of a billing service with the members the app calls.
// WeChat is not installed here, so no payment request reaches it and nothing is paid (UNPAID).
package com.tencent.mm.sdk.modelbase;

/** A reply of WeChat: errCode 0 done, -1 failed, -2 cancelled by the user. */
public abstract class BaseResp {
    public int errCode;

    public abstract int getType();
}
