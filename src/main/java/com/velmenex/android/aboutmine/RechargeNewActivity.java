package com.velmenex.android.aboutmine;

import android.text.TextUtils;

/**
 * "充值物流币": buying logistics coins, the screen RechargeActivity is. The WeChat payment screen
 * (wxapi.WXPayEntryActivity) hands its cancel or failure message here; it is shown when this screen
 * comes back.
 */
public class RechargeNewActivity extends RechargeActivity {
    private static String result;

    public static void setResult(String msg) {
        result = msg;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(result)) {
            showShortString(result);
            result = null;
        }
    }
}
