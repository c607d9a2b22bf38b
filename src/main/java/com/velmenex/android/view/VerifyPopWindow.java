/*
 * Shows a full-screen popup holding a WebView that loads a verification page and waits for a
 * JavaScript bridge callback. The page reaches testJsInterface through the name testInterface.
 * When the reported VerifyBean passes, a message to handler closes the popup and
 * onChanged.onFinish is called. showPopWindow shows the window and then loads the page on every
 * call, with caching turned off.
 */
package com.velmenex.android.view;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velmenex.android.MyApplication;
import com.velmenex.android.R;
import com.velmenex.android.bean.VerifyBean;
import com.velmenex.android.utils.testJsInterface;

public class VerifyPopWindow {

    private SFPopupWindow popupWindow;
    private Context mContext;
    private onChanged onChanged;
    private String url = "";
    private WebView testWebview;
    private testJsInterface testJsInterface;
    /**
     * Handles what 0 by calling disMiss. This makes the close run on the thread that created this
     * object, not on the thread that sent the message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    disMiss();
                    break;
            }
        }
    };

    public VerifyPopWindow(Context context) {
        mContext = context;
        initPopWindow();
    }

    protected void initPopWindow() {
        View contentView = LayoutInflater.from(mContext).inflate(
                R.layout.pop_verify, null);
        testWebview = (WebView) contentView.findViewById(R.id.webview);
        // Both calls make the WebView's background transparent, so the popup's transparent
        // background shows wherever the page draws nothing.
        testWebview.setBackgroundColor(0); // 设置背景色
        testWebview.getBackground().setAlpha(0); // 设置填充透明度 范围：0-255
        testJsInterface = new testJsInterface();
        testJsInterface.setOnClickListener(new testJsInterface.onClickListener() {
            @Override
            public void onclick(VerifyBean Bean) {
                // Only a passing result closes the popup and notifies. A failing result leaves the
                // popup open.
                if (Bean.isIsPass()) {
                    Message msg = new Message();
                    msg.what = 0;
                    handler.sendMessage(msg);
                    // This runs at once on the calling thread, while the close waits in handler's
                    // queue, so onFinish can run before the popup is closed. onChanged must be set
                    // through setOnClickListener first.
                    onChanged.onFinish();
                }
            }
        });
        testWebview.getSettings().setUseWideViewPort(true);
        testWebview.getSettings().setLoadWithOverviewMode(true);
        WebSettings settings = testWebview.getSettings();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); //不使用缓存
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            settings.setSafeBrowsingEnabled(false);
        }
        settings.setUserAgentString(MyApplication.getUserAgent());
        testWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webview, String url) {
                webview.loadUrl(url);
                return true;
            }
        });
        testWebview.getSettings().setJavaScriptEnabled(true);// 打开js支持
        // Exposes testJsInterface to the page's scripts under the name testInterface. The callback
        // above depends on this name matching what the page calls.
        testWebview.addJavascriptInterface(testJsInterface, "testInterface"); // 与js交互

        popupWindow = new SFPopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setTouchable(true);
        // Returning false lets every touch continue to normal handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(
                R.color.transparent));
    }

    public void showPopWindow(View view) {
        popupWindow.showAsDropDown(view);
        // The window is shown before the page loads, and each call reloads the page from scratch.
        testWebview.loadUrl("https://app.freight.example/web/analyzeNvc.html?userAgent=android");
    }

    public void disMiss() {

        // Returns early when the window was never built or is already closed, so repeated calls
        // are harmless.
        if (popupWindow == null) {
            return;
        }
        if (!popupWindow.isShowing()) {
            return;
        }
        popupWindow.dismiss();
    }

    public void setOnClickListener(onChanged onCall) {
        this.onChanged = onCall;
    }

    public interface onChanged {
        void onFinish();
    }


}
