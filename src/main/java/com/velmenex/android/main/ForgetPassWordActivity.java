/*
 * Shows the password-recovery page in a WebView below a title bar with a back button. A progress
 * bar shows while the page loads. In-page phone links go to the system, and only web links stay in
 * the view.
 */
package com.velmenex.android.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.httpfactory.ServerSetting;
import com.velmenex.android.utils.httpsUtils.BasicWebViewClientEx;

public class ForgetPassWordActivity extends BaseActivity {

    private ProgressBar progressBar = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pass_word);

        ((TextView) getView(R.id.tv_title)).setText("忘记密码");
        ((ImageButton) getView(R.id.im_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        progressBar = (ProgressBar) getView(R.id.progressBar);

        WebView webView = findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        //关闭 Safe Browsing 功能
        if(Build.VERSION.SDK_INT >=26) {
            webView.getSettings().setSafeBrowsingEnabled(false);
        }
        settings.setJavaScriptEnabled(true);//JS
        // LOAD_NO_CACHE makes every load fetch the page from the network rather than the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // The fixed address goes through ServerSetting.redirect before loading.
        webView.loadUrl(ServerSetting.redirect("https://android.service.example/FindPassword/findPassword.aspx"));//拖取网页的路径

        //进度条显示
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, final int progress) {
                //Activity的进度条
                progressBar.setProgress(progress);
                // The bar appears at 0 and hides at 100. Values in between only move it.
                if (progress == 0) {
                    progressBar.setVisibility(View.VISIBLE);
                } else if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });

        //监听
        webView.setWebViewClient(new WebViewThis());
    }


    /**
     * tel: links are handed to the system with ACTION_VIEW, and http or https links load in this
     * same WebView. Because true is returned for every URL, the WebView never loads a link by
     * itself, so a link with any other scheme leads nowhere.
     */
    private class WebViewThis extends BasicWebViewClientEx {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } else if (url.startsWith("http:") || url.startsWith("https:")) {
                view.loadUrl(url);
            }
            return true;
        }
    }


    @Override
    public int initContentID() {
        return R.layout.activity_forget_pass_word;
    }
}
