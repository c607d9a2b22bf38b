/*
 * Hosts a web-based slider verification page in a transparent WebView and reports the outcome to
 * the calling activity as result code 101 with a boolean "flag" extra. A JavaScript bridge
 * registered as "testInterface" delivers a VerifyBean from the page. When it says the check
 * passed, the activity returns true and closes without animation; pressing back returns false
 * instead. Links on the verification host stay in the WebView, and other links are handed to the
 * system.
 */
package com.velmenex.android.main;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.velmenex.android.MyApplication;
import com.velmenex.android.R;
import com.velmenex.android.bean.VerifyBean;
import com.velmenex.android.httpfactory.ServerSetting;
import com.velmenex.android.utils.httpsUtils.BasicWebViewClientEx;
import com.velmenex.android.utils.testJsInterface;

public class AliActivity extends Activity {
    private static final String VERIFY_URL = "https://app.example/verify/analyzeNvc.html?userAgent=android";
    private WebView testWebview;
    private testJsInterface testJsInterface;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ali);
        testWebview = (WebView) findViewById(R.id.webview);
        testWebview.setBackgroundColor(Color.TRANSPARENT);
        // Both the colour and the background alpha are cleared, so the activity beneath shows
        // through the page.
        testWebview.getBackground().setAlpha(0);
        testJsInterface = new testJsInterface();
        testJsInterface.setOnClickListener(new testJsInterface.onClickListener() {
            @Override
            public void onclick(VerifyBean verifyBean) {
                // A failed verification does nothing, so the page stays open for another attempt.
                if (verifyBean.isIsPass()) {
                    //阿里滑块验证通过 告诉activity
                    Intent intent = new Intent();
                    intent.putExtra("flag", true);
                    setResult(101, intent);
                    AliActivity.this.finish();
                    AliActivity.this.overridePendingTransition(0, 0);
                }
            }
        });
        testWebview.getSettings().setUseWideViewPort(true);
        testWebview.getSettings().setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= 26) {
            testWebview.getSettings().setSafeBrowsingEnabled(false);
        }
        testWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        testWebview.getSettings().setUserAgentString(MyApplication.getUserAgent());
        testWebview.setWebViewClient(new WebClientThis());
        testWebview.getSettings().setJavaScriptEnabled(true);
        // The interface is added before loadUrl, so the page's scripts can find "testInterface"
        // when they run.
        testWebview.addJavascriptInterface(testJsInterface, "testInterface");
        testWebview.loadUrl(ServerSetting.redirect(VERIFY_URL));

    }

    private class WebClientThis extends BasicWebViewClientEx {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 验证页所在站点的链接在自己的webview中进行，其他链接交给系统处理
            Uri target = Uri.parse(url);
            String baseHost = Uri.parse(VERIFY_URL).getHost();
            if ("https".equalsIgnoreCase(target.getScheme())
                    && baseHost != null && baseHost.equalsIgnoreCase(target.getHost())) {
                view.loadUrl(url);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, target));
                } catch (ActivityNotFoundException ignored) {
                }
            }
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        //点击返回键 告诉activity
        Intent intent = new Intent();
        intent.putExtra("flag", false);
        setResult(101, intent);
        // setResult is called before super.onBackPressed finishes the activity, so the caller
        // receives flag false.
        super.onBackPressed();
        AliActivity.this.overridePendingTransition(0, 0);
    }
}
