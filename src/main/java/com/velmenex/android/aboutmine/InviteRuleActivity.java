/*
 * Shows a web page whose address arrives in the launching intent's "URL" extra, inside a WebView
 * with JavaScript and file access enabled. A progress dialog opened before loading is closed by
 * the nested client once the page reports that it has finished.
 */
package com.velmenex.android.aboutmine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.utils.httpsUtils.BasicWebViewClientEx;

public class InviteRuleActivity extends BaseActivity {
    private WebView wb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_rule);
        TextView tv = (TextView) getView(R.id.tv_title);
        tv.setText("邀请规则");
        getView(R.id.im_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        wb = (WebView) getView(R.id.wb);
        showProgressDialog();
        Intent intent = getIntent();
        wb.getSettings().setJavaScriptEnabled(true);
        wb.getSettings().setAllowFileAccess(true);
        wb.setWebChromeClient(new WebChromeClient());
        // CustomWebViewClient keeps the base client's behaviour through super and adds the step
        // that dismisses the dialog.
        wb.setWebViewClient(new CustomWebViewClient());
        // The caller must supply the URL extra; its value is passed to loadUrl as received.
        wb.loadUrl(intent.getStringExtra("URL"));
    }

    @Override
    public int initContentID() {
        return 0;
    }

    class CustomWebViewClient extends BasicWebViewClientEx {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissProgressDialog();
        }
    }
}
