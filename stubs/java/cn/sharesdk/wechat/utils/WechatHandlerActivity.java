// Stand-in for ShareSDK (cn.sharesdk, an online share service with the WeChat, QQ and Weibo clients behind it),
// which no registry serves: a plain stand-in with only the members the app calls. None of those clients is
// installed here, so a share reaches no one: the platform answers onError with "client not installed".
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

/**
 * The screen WeChat opens in the app with a message. WeChat is not installed here, so no message comes:
 * the screen closes at once.
 */
public class WechatHandlerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
