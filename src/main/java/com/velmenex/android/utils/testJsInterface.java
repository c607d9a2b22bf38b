/*
 * Exposes getAuthenticateData to page JavaScript. It parses the JSON argument into a VerifyBean
 * and hands the result to the listener set through setOnClickListener.
 */
package com.velmenex.android.utils;

import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.velmenex.android.bean.VerifyBean;

/**
 * javascript交互
 */
public class testJsInterface {

    @JavascriptInterface
    public void getAuthenticateData(String callData) {
        Gson json = new Gson();
        VerifyBean verifyBean = json.fromJson(callData.toString(), VerifyBean.class);
        System.out.println(callData);
        // The listener must be set before the page calls in. The call arrives on the WebView's
        // JavaScript bridge thread, not the UI thread.
        onClickListener.onclick(verifyBean);
    }

    public interface onClickListener {
        void onclick(VerifyBean verifyBean);
    }

    private onClickListener onClickListener;

    public void setOnClickListener(testJsInterface.onClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
