package com.velmenex.android.activity;

/** EasyNavigateActivity's page loading: the progress bar follows it and hides when the page is loaded. */
class WebChromeClientImpl extends ProgressChromeClient {
    WebChromeClientImpl(EasyNavigateActivity screen) {
        super(() -> screen.progressBar);
    }
}
