/*
 * Collects share content into one ShareSDK ShareParams as the setters are called, then show builds
 * a Platform for the chosen platform name, gives it the stored listener and shares those params.
 * The setters may be called in any order. setPlatform must come before show, or nothing is shared.
 * setCallback must also come before show for the listener to hear the outcome.
 */
package com.velmenex.android.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * 一键分享：收集标题、文字、链接和图片，分享到 setPlatform 指定的平台，结果交给 setCallback 的监听。
 */
public class OnekeyShare {

    private final Platform.ShareParams params = new Platform.ShareParams();
    private String platform;
    private boolean disableSSO;
    private PlatformActionListener callback;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setTitle(String title) {
        params.setTitle(title);
    }

    public void setTitleUrl(String titleUrl) {
        params.setTitleUrl(titleUrl);
    }

    public void setText(String text) {
        params.setText(text);
    }

    public void setImagePath(String imagePath) {
        params.setImagePath(imagePath);
    }

    public void setImageUrl(String imageUrl) {
        params.setImageUrl(imageUrl);
    }

    public void setUrl(String url) {
        params.setUrl(url);
    }

    public void setSite(String site) {
        params.setSite(site);
    }

    public void setSiteUrl(String siteUrl) {
        params.setSiteUrl(siteUrl);
    }

    /** 不使用客户端授权（SSO），直接分享 */
    public void disableSSOWhenAuthorize() {
        disableSSO = true;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /** 分享到指定平台；没有指定平台时不分享 */
    public void show(Context context) {
        if (platform == null) {
            return;
        }
        // A new Platform is made on each call to show, so the listener stored at that moment is
        // the one that receives the result.
        Platform target = new Platform(platform);
        target.setPlatformActionListener(callback);
        target.share(params);
    }
}
