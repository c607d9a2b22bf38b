/*
 * Single-method callback receiving a Platform and its ShareParams, which implementations may
 * modify.
 */
package com.velmenex.android.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

/** 根据所分享的平台，给定指定的分享文本内容与链接 */
public interface ShareContentCustomizeCallback {

    public void onShare(Platform platform, Platform.ShareParams paramsToShare);

}
