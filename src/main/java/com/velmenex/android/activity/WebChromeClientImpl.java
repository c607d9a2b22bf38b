package com.velmenex.android.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** EasyNavigateActivity's page loading: the progress bar follows it and hides when the page is loaded. */
class WebChromeClientImpl extends WebChromeClient {

    private final EasyNavigateActivity screen;

    WebChromeClientImpl(EasyNavigateActivity screen) {
        this.screen = screen;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        screen.progressBar.setProgress(progress);
        screen.progressBar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
    }
}
