// Stand-in for the older WeChat SDK (com.tencent.mm.sdk, payment), which no registry serves (the served open SDK
// holds com.tencent.mm.opensdk only): a plain stand-in of a billing service with the members the app calls.
// WeChat is not installed here, so no payment request reaches it and nothing is paid (UNPAID).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
    private WXAPIFactory() {
    }

    /** An API whose WeChat app is missing: nothing is registered or sent, and no intent carries a reply. */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                return false;
            }
        };
    }
}
