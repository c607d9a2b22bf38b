/*
 * Handles WeChat messages passed in through ShareSDK's handler activity. A get-message request
 * opens the app through its launch intent. A show-message request whose payload is an app-extend
 * object shows that object's extInfo in a toast.
 */
package com.velmenex.android.wxapi;

import android.content.Intent;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.velmenex.android.utils.ToastUtils;

/**
 * 微信回调的Activity
 */
@SuppressWarnings("deprecation")
public class WXEntryActivity extends WechatHandlerActivity {

    public WXEntryActivity() {
        super();
    }

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        Intent iLaunchMyself = getPackageManager()
                .getLaunchIntentForPackage(getPackageName());
        startActivity(iLaunchMyself);
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        // Checking the type before the cast means any other media payload, or a null message, is
        // ignored quietly.
        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            ToastUtils.showToast(obj.extInfo);
        }
    }
}
