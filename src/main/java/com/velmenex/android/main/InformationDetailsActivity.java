/*
 * Opens a news article in a WebView. The URL comes from the launching intent's "url" extra, and
 * the page is loaded only if isInformationUrl accepts it. Otherwise a failure toast appears. A
 * progress bar follows the load, and the back button closes the screen.
 */
package com.velmenex.android.main;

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

import androidx.appcompat.app.AppCompatActivity;

import com.velmenex.android.R;
import com.velmenex.android.httpfactory.ServerSetting;
import com.velmenex.android.utils.ToastUtils;

public class InformationDetailsActivity extends AppCompatActivity {

    private ProgressBar progressBarWebView;
    private WebView infoWeb;
    private String url;
    private boolean flag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_details);
        View include = findViewById(R.id.include);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("物通资讯");

        // The value is null when the extra is missing, and isInformationUrl rejects null.
        url = getIntent().getStringExtra("url");

        progressBarWebView = (ProgressBar) findViewById(R.id.progressBar_web_view);
        infoWeb = (WebView) findViewById(R.id.info_web);

        ImageButton im_back = (ImageButton) findViewById(R.id.im_back);
        im_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setWebView();
    }

    private void setWebView() {
        WebSettings settings = infoWeb.getSettings();
        settings.setJavaScriptEnabled(true);
        // Scripts, file access and built-in zoom controls are turned on, and Safe Browsing is
        // turned off on API 26 and above, where that setter exists.
        settings.setAllowFileAccess(true);
        infoWeb.getSettings().setSupportZoom(true);
        //关闭 Safe Browsing 功能
        if (Build.VERSION.SDK_INT >= 26) {
            infoWeb.getSettings().setSafeBrowsingEnabled(false);
        }
        infoWeb.getSettings().setBuiltInZoomControls(true);
        // Removes the JavaScript bridge object registered under this name so page scripts cannot
        // reach it.
        infoWeb.removeJavascriptInterface("searchBoxJavaBridge_");


        infoWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Below 100 the bar is made visible only if it is INVISIBLE. Once 100 sets it to
                // GONE, later progress updates the value without showing the bar again.
                if (flag) {
                    if (newProgress == 100) {
                        progressBarWebView.setVisibility(View.GONE);
                    } else {
                        if (progressBarWebView.getVisibility() == View.INVISIBLE) {
                            progressBarWebView.setVisibility(View.VISIBLE);
                        }
                        progressBarWebView.setProgress(newProgress);
                    }
                    super.onProgressChanged(view, newProgress);
                }
            }
        });
        // Posting defers the check and the load to the view's message queue, so they run on the
        // main thread after onCreate finishes.
        infoWeb.post(new Runnable() {
            @Override
            public void run() {
                if (isInformationUrl(url)) {
                    infoWeb.loadUrl(ServerSetting.redirect(url));
                } else {
                    ToastUtils.showToast("加载失败！");
                }
            }
        });

    }

    /**
     * Accepts only http or https URLs whose host has at least two dot-separated labels with the
     * required label second from the end, compared without regard to case. A host like
     * news.<label>.com splits into three labels and passes because the middle one matches. A host
     * that is only the label has one part and fails, and a URL with no scheme or host fails too.
     */
    private static boolean isInformationUrl(String value) {
        if (value == null) {
            return false;
        }
        Uri uri = Uri.parse(value);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (scheme == null || host == null) {
            return false;
        }
        scheme = scheme.toLowerCase(java.util.Locale.ROOT);
        if (!scheme.equals("http") && !scheme.equals("https")) {
            return false;
        }
        String[] labels = host.toLowerCase(java.util.Locale.ROOT).split("\\.");
        return labels.length >= 2 && labels[labels.length - 2].equals("velmenex");
    }
}
