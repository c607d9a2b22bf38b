/*
 * Sends one image file to the share activity named in the component, through a content Uri and a
 * new-task intent with read permission granted.
 */
package com.velmenex.android.utils;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.velmenex.android.MyApplication;

import java.io.File;

/**
 * Hands a picture file to WeChat's own share screens: chat (好友) or moments (朋友圈).
 */
public class ShareUtils {

    public static void toWeChatImage(String path) {
        shareImage(path, "com.tencent.mm.ui.tools.ShareImgUI");
    }

    public static void toWeChatPyqImage(String path) {
        shareImage(path, "com.tencent.mm.ui.tools.ShareToTimeLineUI");
    }

    private static void shareImage(String path, String className) {
        try {
            // The file is turned into a Uri by UriUtils and the application context.
            Uri uri = UriUtils.getUri(MyApplication.getContext(), new File(path));
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setComponent(new ComponentName("com.tencent.mm", className));
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // NEW_TASK is needed because the application context, not an Activity, starts the
            // intent; the read grant lets the receiving app open the Uri.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            MyApplication.getContext().startActivity(intent);
        } catch (Exception e) {
            // WeChat is not installed.
            ToastUtils.showToast("请先安装微信");
        }
    }
}
