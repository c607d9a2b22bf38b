/*
 * Shows a web page in a WebView for logged-in users and lets the page call native code through a
 * JavaScript object named "agent". The page can ask for the user id, which comes back through
 * refreshMsgWithUserId. It can also start a camera scan, whose compressed image path returns
 * through takeSuccess, or close the activity. WeClientThis keeps https links on the page's own
 * host inside the WebView, swallows bmtj: links and sends all other links to the system.
 */
package com.velmenex.android.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.httpfactory.ServerSetting;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.main.PhxxbMainViewActivity;
import com.velmenex.android.utils.FileUtils;
import com.velmenex.android.utils.PermissionUtils;
import com.velmenex.android.utils.httpsUtils.BasicWebViewClientEx;

public class SearchDisrulesActivity extends BaseActivity {

    private static final String PAGE_URL = "https://android.freight.example/app/tools/addCarContent.html";

    private WebView webView;
    /**
     * Read only after the login check passes, so a user is present when it is set.
     */
    private int userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_disrules);
        webView = (WebView) getView(R.id.search_disrules_webview);
        // When goLogin returns true, the activity finishes before initData, so the WebView is
        // never configured.
        boolean isGoLogin = PhxxbMainViewActivity.goLogin(SearchDisrulesActivity.this);
        if (isGoLogin) {
            finish();
            return;
        }

        userId = WTUserManager.INSTANCE.getCurrentUser().userId;
        initData();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initData() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Only methods marked @JavascriptInterface can be called from page script through "agent".
        webView.addJavascriptInterface(this, "agent");//添加js监听  这样html就能调用客户端
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient((new WeClientThis()));
        webView.loadUrl(ServerSetting.redirect(PAGE_URL));
        // Remote inspection of the WebView is turned on only for debuggable builds on KitKat or
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    @JavascriptInterface
    public void jsMsgWithUserId() {
        // JavaScript bridge calls arrive on a WebView background thread, so loadUrl is posted to
        // the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The int is put inside quotes, so userId 42 calls refreshMsgWithUserId('42').
                webView.loadUrl("javascript:refreshMsgWithUserId('" + userId + "')");
            }
        });
    }

    /**
     * Request code that ties the CameraActivity result to driverLicenceScan.
     */
    private final int CAMERA_SCAN = 1;

    @JavascriptInterface
    public void driverLicenceScan() {
        PermissionUtils.getInstance().permissionCall(this, PermissionUtils.Camera, PermissionUtils.CameraMsg, new PermissionUtils.PermissionCallBack() {
            @Override
            public void permissionChange(boolean isAccept) {

                // A denied permission does nothing and sends no reply to the page.
                if (isAccept) {
                    startActivityForResult(new Intent(SearchDisrulesActivity.this, CameraActivity.class), CAMERA_SCAN);
                }
            }
        });
    }

    @JavascriptInterface
    public void backObjcView() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or any other request code leaves the page unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == CAMERA_SCAN && webView != null) {
            String path = data.getStringExtra("path");
            String compressedPath = FileUtils.compressImage(path);
            Log.i("zz", "compressImage:"+compressedPath);
            // The compressed file path is placed inside a single-quoted JavaScript string literal.
            webView.loadUrl("javascript:takeSuccess('" + compressedPath + "')");
        }
    }

    @Override
    public int initContentID() {
        return R.layout.activity_search_disrules;
    }

    private class WeClientThis extends BasicWebViewClientEx {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from loading bmtj: links, and nothing else handles
            // them.
            if(!TextUtils.isEmpty(url) && url.startsWith("bmtj:")){
                return true;
            }
            if (isPageHost(url)) {
                view.loadUrl(url);
                return true;
            }
            try {
                // Any URL that is not bmtj: and not on the page host goes to an external app; if
                // none can open it, the link is only logged.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                Log.i("zz", "no activity for url");
            }
            return true;
        }

        /**
         * Compares scheme and host with PAGE_URL: an https link to the same host returns true, and
         * an http link to that host returns false and so opens outside.
         */
        private boolean isPageHost(String url) {
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            Uri uri = Uri.parse(url);
            String host = Uri.parse(PAGE_URL).getHost();
            return "https".equalsIgnoreCase(uri.getScheme()) && host != null && host.equalsIgnoreCase(uri.getHost());
        }
    }

}
