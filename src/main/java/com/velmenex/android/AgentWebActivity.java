/*
 * Shows a web page named by intent extras inside an AgentWeb view, with a title bar shown only
 * when a title is given. Page scripts can call a bridge registered as "agent" to tint the status
 * bar, close the screen, or save and share base64 images. onCreate first reads url, title, isJava
 * and isShopping, then builds the view, tunes its WebSettings, sends non-web links to other apps
 * and hands downloads to a viewer. The back key and goBack step back through web history before
 * finishing. Bridge methods are called off the main thread, so UI work is posted to it.
 */
package com.velmenex.android;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.just.agentweb.AgentWeb;
import com.velmenex.android.aboutmine.BaseMeFontActivity;
import com.velmenex.android.utils.ActivityUtils;
import com.velmenex.android.utils.ImgUtils;
import com.velmenex.android.utils.PermissionUtils;
import com.velmenex.android.utils.RunOnThreadSwitchUtils;
import com.velmenex.android.utils.ShareUtils;
import com.velmenex.android.utils.StringUtils;
import com.velmenex.android.utils.ToastUtils;

import org.json.JSONObject;

public class AgentWebActivity extends BaseMeFontActivity {
    private AgentWeb mAgentWeb;
    private String url;
    private String title;
    /**
     * Drives both JavaScript flags below and defaults to false; while false, page scripts don't
     * run, so none of the bridge methods can be called.
     */
    private boolean isJava;
    /**
     * When true, the two matched URL prefixes in shouldOverrideUrlLoading load inside this view;
     * when false, the view does not load them.
     */
    private boolean isShopping;
    private RelativeLayout rl_title;

    /**
     * The layout is set by setContentView in onCreate instead.
     */
    @Override
    public int initContentID() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        isJava = intent.getBooleanExtra("isJava",false);
        isShopping = intent.getBooleanExtra("isShopping",false);

        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        // TextUtils.isEmpty covers both a missing extra (null) and an empty title, and either one
        // hides the bar.
        rl_title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(title);

        // If building or loading the view throws, the screen closes before mAgentWeb is used;
        // goBack, onKeyDown and onDestroy null-check mAgentWeb for this reason.
        try {
            mAgentWeb = AgentWeb.with(this)
                    .setAgentWebParent((ViewGroup) findViewById(R.id.fl_web), new LinearLayout.LayoutParams(-1, -1))
                    .useDefaultIndicator()    //进度条
                    .addJavascriptInterface("agent", this)  //添加js交互
                    .createAgentWeb()
                    .ready()
                    .go(url);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }

        WebSettings webSettings = mAgentWeb.getWebCreator().getWebView().getSettings();
        //隐藏缩放控件
        webSettings.setDisplayZoomControls(false);
        //是否使用缩放
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);//支持viewport
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//默认缓存模式
        webSettings.setJavaScriptCanOpenWindowsAutomatically(isJava);//支持通过JS打开新窗口
        webSettings.setJavaScriptEnabled(isJava);//设置支持JavaScript
        webSettings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
        webSettings.setAppCacheEnabled(true);//设置appCacheEnabled
        webSettings.setDomStorageEnabled(true);//设置DOM storage API是否可用

        // Returning true stops the WebView from loading the URL, and false lets it load in place.
        mAgentWeb.getWebCreator().getWebView().setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any other scheme, for example a tel: link, is sent to an ACTION_VIEW intent. If
                // no app can take it, the exception is printed and the link is still blocked.
                if(!url.startsWith("http:")
                        && !url.startsWith("https:")
                        && !url.startsWith("file:")){
                    try {
                        Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        startActivity(localIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }else if(url.startsWith("http://open.xiaoliyun.net/api/v1/corp/autologin")){
                    ActivityUtils.startAdPage(AgentWebActivity.this, url);
                    return !isShopping;
                } else if(url.startsWith("http://yuanjing.xiaoliyun.net/login")){
                    return !isShopping;
                }else {
                    return false;
                }
            }
        });

        // Downloads are not saved by this screen. The URL goes to an ACTION_VIEW intent, and an
        // ActivityNotFoundException is caught when nothing can open it.
        mAgentWeb.getWebCreator().getWebView().setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Expects a JSON string with a string "color" for the status bar and an int "colorDian".
     * optInt yields 0 when that key is absent, which gives light text, since dark text needs
     * exactly 1. A missing "color" or bad JSON throws inside run and is only printed, so the bar
     * stays unchanged.
     */
    @JavascriptInterface
    public void setWebNavColor(final String color)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jb = new JSONObject(color);
                    int colorDian = jb.optInt("colorDian");//1:深色；2：浅色
                    ImmersionBar.with(AgentWebActivity.this)
                            .statusBarColor(jb.getString("color"))
                            .statusBarDarkFont(colorDian == 1)
                            .fitsSystemWindows(true)
                            .init();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Closes the screen at once, without walking back through web history.
     */
    @JavascriptInterface
    public void backObjcView() {
        finish();
    }

    /**
     * Expects JSON with "kind" and "img", the image as base64. Nothing happens unless the storage
     * permission is granted. A missing key throws before the progress dialog appears, and the
     * exception is printed. The file is written on a worker thread, and the result is then acted
     * on by kind on the UI thread. Any kind other than the three handled still leaves the file
     * written and only closes the dialog.
     */
    @JavascriptInterface
    public void shareimg(final String json) {
        PermissionUtils.getInstance().permissionCall(this, PermissionUtils.Storage, PermissionUtils.StorageMsg, new PermissionUtils.PermissionCallBack() {
            @Override
            public void permissionChange(boolean isAccept) {
                if(isAccept){
                    try {
                        JSONObject json_data = new JSONObject(json);
                        final String kind = StringUtils.StringDeal(json_data.getString("kind"));
                        final String img = StringUtils.StringDeal(json_data.getString("img"));

                        // Shown before the worker starts and closed first in onUiThread, so it
                        // covers the whole decode.
                        showProgressDialog();
                        RunOnThreadSwitchUtils.getInstance().onSingleSwitchRun(new RunOnThreadSwitchUtils.CallBack() {
                            @Override
                            public RunOnThreadSwitchUtils.ThreadData runOnThread() {
                                // The file name comes from the current time in milliseconds, so
                                // each call writes a new file.
                                String path = ImgUtils.base64ToFile(img, Const.PICTURE_PATH, System.currentTimeMillis() +".jpg");
                                return RunOnThreadSwitchUtils.ThreadData.create(path);
                            }

                            @Override
                            public void onUiThread(RunOnThreadSwitchUtils.ThreadData data) {
                                dismissProgressDialog();
                                if("shareFriend".equals(kind)){
                                    ShareUtils.toWeChatImage(data.msg);
                                }else if("shareFriends".equals(kind)){
                                    ShareUtils.toWeChatPyqImage(data.msg);
                                }else if("saveimg".equals(kind)){
                                    ImgUtils.noticeFlushImage(data.msg);
                                    ToastUtils.showToast("已保存到系统相册");
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Takes a View so it can serve as a click handler. back() returns false when there is no web
     * history left, and only then does the screen finish.
     */
    public void goBack(View view){
        if(mAgentWeb != null && !mAgentWeb.back()){
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb consumes the key first, for example a back press that moves back one page.
        // Otherwise the default handling runs.
        if(mAgentWeb != null && mAgentWeb.handleKeyEvent(keyCode,event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and releases the web view. It is skipped when creation failed
        // and mAgentWeb stayed null.
        if(mAgentWeb != null){
            mAgentWeb.destroy();
        }
    }
}
