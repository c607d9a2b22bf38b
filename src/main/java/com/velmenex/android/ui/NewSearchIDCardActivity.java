/*
 * Shows a web page for ID-card queries in a WebView, logging the current user in by putting their
 * name and password in the page URL, and lets the page and the native side drive each other. Page
 * script calls the injectedObject bridge (MyJavascriptInterface) to open the login screen,
 * refresh, or hand over payment order ids. Those calls set flags and fields that onResume and the
 * Alipay callback later read to rebuild the URL and reload. The WebViewClient intercepts
 * navigation: tel: links dial, mobilepay links go through the Alipay SDK, weixin pay links go to
 * an outside app, and the rest are reloaded with a Referer header. After each page finishes, the
 * page's setval function gets the user info string the page last supplied.
 */
package com.velmenex.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.main.LoginNewActivity;
import com.velmenex.android.utils.LogUtils;
import com.velmenex.android.utils.PermissionUtils;
import com.velmenex.android.utils.PhoneUtils;
import com.velmenex.android.utils.ToastUtils;
import com.velmenex.android.view.IdentifyDialog;

import java.util.HashMap;
import java.util.Map;

public class NewSearchIDCardActivity extends AppCompatActivity {
    private ImageButton imgBack;
    // 显示加载网页的进度条
    private ProgressBar progressBar;

    private static final int FILECHOOSER_RESULTCODE = 102;
    /**
     * Base query URL; setWebView appends the n, p and k parameters to this field itself, so it
     * must run only once per instance, and onPermissionRequest later passes this appended value.
     */
    private String url = "https://m.idcard-portal.example/AppPages/sfz/idcardselect.aspx?";
    private WebView webView;
    /**
     * Null until the first intercepted navigation builds it, so the first load in setWebView and
     * any onResume reload before that pass a null header map.
     */
    private Map extraHeaders;
    /**
     * Order id for the WeChat reload in onResume; set either to the tail of a navigated URL
     * starting at "oid" or to the raw value from getWeChatOid.
     */
    private String oldID = "";
    private String linkUrl;
    /**
     * Text the page hands to startFunction and gets back through setval; while it is null, string
     * concatenation sends it as the word null.
     */
    private String userInfo;
    /**
     * Refreshed from WTUserManager just before each URL is built, and set to empty strings when
     * there is no current user or it is a null user.
     */
    private String userName;
    private String password;
    /**
     * Set by startFunction and cleared by onResume after it reloads the page with fresh
     * credentials.
     */
    private boolean gologin = false;
    private boolean goAliPay = false;
    /**
     * Set by getWeChatOid; onResume acts on it only when gologin is false, so with both set it
     * waits for a later resume.
     */
    private boolean goWeChat = false;
    /**
     * Order id from getAlipayOid, appended to the reload URL once the Alipay result arrives.
     */
    private String aliOid;
    private String phoneCall = "";
    private IdentifyDialog identifyDialog;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_search_idcard);
        // initView must run first because setWebView uses the webView field it looks up.
        initView();
        setWebView();

    }

    private void initView() {
        progressBar = findViewById(R.id.progressBar_web_view);
        webView = findViewById(R.id.web_tx);
        identifyDialog = new IdentifyDialog(this);

        imgBack = findViewById(R.id.image_web_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    /**
     * 加载WebView
     */
    private void setWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // No-cache mode together with clearCache below makes each load fetch the page again.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.requestFocus();
        webView.clearCache(true);
        // Remote debugging is enabled only on API 19 and up, and only when the app is built
        // debuggable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webSettings.setAllowContentAccess(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        //适应手机屏幕
        webSettings.setLoadWithOverviewMode(true);

        if (Build.VERSION.SDK_INT > 10) {
            // Removes any bridge object registered under this name so page script cannot call it.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }

        WebViewClient client = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                webView.loadUrl("javascript:setval()");
                super.onPageFinished(view, url);
            }


        };

        // Page script reaches the MyJavascriptInterface methods as injectedObject; they write this
        // activity's fields directly.
        webView.addJavascriptInterface(new MyJavascriptInterface(this), "injectedObject");


        webView.setWebViewClient(new WebViewClient() {
            private String referer = "https://m.idcard-portal.example";

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every page finishes, including the reloads below, so the page gets
                // the latest userInfo.
                view.loadUrl("javascript:setval('" + userInfo + "')");
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                sslErrorHandler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView webView, String url) {
                Log.e("dev_weixin", url);
                if (!TextUtils.isEmpty(url) && url.startsWith("tel:")) {
                    phoneCall = url;
                    doCall(url);
                    return true;
                }
                // Only records the oid and falls through to the checks below.
                if (url.contains("oid")) {
                    // For example "...aspx?n=a&oid=42" leaves oldID as "oid=42", since the
                    // substring starts at the first "oid" and runs to the end.
                    oldID = url.substring(url.indexOf("oid"), url.length());
                    Log.e("dev_weixin", oldID);
                }
                //payAli
                if (!TextUtils.isEmpty(url) && url.contains("mobilepay.htm")) {
                    PayTask task = new PayTask(NewSearchIDCardActivity.this);
                    // The Alipay SDK takes over the mobilepay URL and reports its outcome through
                    // this callback; the WebView itself does not load it.
                    task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                        @Override
                        public void onPayResult(final H5PayResultModel result) {
                            LogUtils.LogEInfo("dev_alipay", "result = " + result.getResultCode() + " result url = " + result.getReturnUrl());
                            // Built before userName and password are refreshed below, so it uses
                            // the values from the previous build; the refresh only affects later
                            // URLs.
                            final String reloadUrl = "https://m.idcard-portal.example/AppPages/sfz/idcardselect.aspx?n=" + Uri.encode(userName) + "&p=" + Uri.encode(password) + "&k=1&oid=" + aliOid;
                            if (WTUserManager.INSTANCE.getCurrentUser() != null && !WTUserManager.INSTANCE.getCurrentUser().isNullUser()) {
                                userName = WTUserManager.INSTANCE.getCurrentUser().getUserName();
                                password = WTUserManager.INSTANCE.getCurrentUser().getPassword();
                            } else {
                                userName = "";
                                password = "";
                            }
                            goAliPay = true;
                            // The reload is posted to the UI thread, where the WebView must be
                            // driven.
                            NewSearchIDCardActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    webView.loadUrl(reloadUrl);
                                    Log.e("runOnUiThread", "oid=" + aliOid);
                                }
                            });
                        }
                    });
                    return true;
                }
                if (url.startsWith("weixin://wap/pay?")) {
                    LogUtils.LogEInfo("dev_alipay", "weixin://wap/pay?");
                    // If no app handles the weixin scheme, startActivity throws, the error is
                    // logged and the page stays as it is.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        Log.e("无支付app", e.toString());
                    }
                    return true;
                }
                LogUtils.LogEInfo("dev_alipay", "url = " + url);
                // A new map is made for each navigation and kept in the field for the reloads in
                // onResume and startRefresh.
                extraHeaders = new HashMap();
                extraHeaders.put("Referer", referer);
                webView.loadUrl(url, extraHeaders);
                return true;
            }
        });

        webView.setWebChromeClient(new MyWebClient());
        if (WTUserManager.INSTANCE.getCurrentUser() != null && !WTUserManager.INSTANCE.getCurrentUser().isNullUser()) {
            userName = WTUserManager.INSTANCE.getCurrentUser().getUserName();
            password = WTUserManager.INSTANCE.getCurrentUser().getPassword();
        } else {
            userName = "";
            password = "";
        }
        Log.e("password", "userName=" + userName);
        // Uri.encode escapes the values, e.g. user "a b" and password "x&y" give
        // "n=a%20b&p=x%26y&k=1"; with no user both are empty, giving "n=&p=&k=1".
        url = url + "n=" + Uri.encode(userName) + "&p=" + Uri.encode(password) + "&k=1";
        webView.loadUrl(url, extraHeaders);
    }

    @Override
    protected void onResume() {
        // At most one branch runs per resume, gologin first, and each clears its own flag so
        // returning again does not repeat the reload.
        super.onResume();
        if (webView != null) {
            if (gologin) {
                if (WTUserManager.INSTANCE.getCurrentUser() != null && !WTUserManager.INSTANCE.getCurrentUser().isNullUser()) {
                    userName = WTUserManager.INSTANCE.getCurrentUser().getUserName();
                    password = WTUserManager.INSTANCE.getCurrentUser().getPassword();
                } else {
                    userName = "";
                    password = "";
                }
                gologin = false;
                String url = "https://m.idcard-portal.example/AppPages/sfz/idcardselect.aspx?" + "n=" + Uri.encode(userName) + "&p=" + Uri.encode(password) + "&k=1";
                webView.loadUrl(url, extraHeaders);
                // Called right after starting the load; onPageFinished calls setval again once the
                // new page is ready.
                webView.loadUrl("javascript:setval('" + userInfo + "')");
            } else if (goWeChat) {
                if (WTUserManager.INSTANCE.getCurrentUser() != null && !WTUserManager.INSTANCE.getCurrentUser().isNullUser()) {
                    userName = WTUserManager.INSTANCE.getCurrentUser().getUserName();
                    password = WTUserManager.INSTANCE.getCurrentUser().getPassword();
                } else {
                    userName = "";
                    password = "";
                }
                goWeChat = false;
                // Unlike the login reload, this URL also carries the stored order id after
                // "&oid=".
                String url = "https://m.idcard-portal.example/AppPages/sfz/idcardselect.aspx?" + "n=" + Uri.encode(userName) + "&p=" + Uri.encode(password) + "&k=1" + "&oid=" + oldID;
                webView.loadUrl(url, extraHeaders);
            }
        }
    }

    private void showShortToastOnUI(final String msg) {
        NewSearchIDCardActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showShortString(msg);
            }
        });
    }

    private void showShortString(String str) {
        ToastUtils.showToast(str);
    }

    private void loadUrlOnUI(final String url, int status) {
        NewSearchIDCardActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });
        if (status == 1) {
            showShortToastOnUI("订单支付成功");
            WTUserManager.INSTANCE.updateCurrentUser();
        }
    }

    @Override
    protected void onDestroy() {
        // The page is blanked and the view detached from its parent before destroy is called, and
        // the field is cleared afterwards.
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * Drives the progress bar and answers the page's media permission requests.
     */
    private class MyWebClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            title.length();
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            Log.e("dev_permission", request.toString());
            // Media the field url may use, as PermissionUtils.pageMedia decides; the field holds
            // the start URL, not the page currently shown. An empty result denies the request.
            String[] media = PermissionUtils.pageMedia(url, request);
            if (media.length == 0) {
                request.deny();
                return;
            }
            request.grant(media);
            // The dialog is shown on the UI thread after a grant, never after a deny.
            NewSearchIDCardActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    identifyDialog.show();
                }
            });
        }


        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // At 100 the bar is hidden; below that it is made visible if needed and set to the new
            // value.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() != View.VISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {

        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
            openFileChooser(uploadFile, acceptType);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage cm) {
            onConsoleMessage(cm.message(), cm.lineNumber(), cm.sourceId());
            return true;
        }

        public void onConsoleMessage(String message, int lineNumber, String sourceID) {

        }
    }

    /**
     * Bridge object whose methods page script calls; bridge calls do not arrive on the UI thread,
     * so WebView calls made here are posted there.
     */
    public class MyJavascriptInterface {

        private Activity context;

        public MyJavascriptInterface(Activity context) {
            this.context = context;
        }


        @JavascriptInterface
        public void startFunction(String uinfo) {
            Log.e("startunction", "" + uinfo);
            userInfo = uinfo;
            Intent tv = new Intent(context, LoginNewActivity.class);
            gologin = true;
            tv.putExtra("canBack", true);
            startActivity(tv);
        }

        @JavascriptInterface
        public void startRefresh() {
            // 刷新
            if (WTUserManager.INSTANCE.getCurrentUser() != null && !WTUserManager.INSTANCE.getCurrentUser().isNullUser()) {
                userName = WTUserManager.INSTANCE.getCurrentUser().getUserName();
                password = WTUserManager.INSTANCE.getCurrentUser().getPassword();
            } else {
                userName = "";
                password = "";
            }
            String url = "https://m.idcard-portal.example/AppPages/sfz/idcardselect.aspx?" + "n=" + Uri.encode(userName) + "&p=" + Uri.encode(password) + "&k=1";
            runOnUiThread(() -> webView.loadUrl(url, extraHeaders));
        }

        @JavascriptInterface
        public void getAlipayOid(String oid) {
            goAliPay = true;
            aliOid = oid;
            Log.e("getalipayoid", "oid=" + oid);
        }

        @JavascriptInterface
        public void getWeChatOid(String oid) {
            goWeChat = true;
            oldID = oid;
            Log.e("getalipayoid", "oid=" + oid);
        }
    }

    @JavascriptInterface
    public void toActivity(String activityName) {
        Intent tv = new Intent(this, LoginNewActivity.class);
        startActivity(tv);
    }


    private void doCall(String url) {
        // Strips every "tel:" from the link, so "tel:12345" dials "12345".
        PhoneUtils.callPhone(this, url.replace("tel:", ""));
    }

}
