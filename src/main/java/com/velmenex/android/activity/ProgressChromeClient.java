package com.velmenex.android.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** The verification page's load progress on the screen's bar, hidden when done. */
class ProgressChromeClient extends WebChromeClient {
    private final BxYanzhenActivity act;

    ProgressChromeClient(BxYanzhenActivity act) {
        this.act = act;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        act.progressBar.setProgress(progress);
        act.progressBar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
    }
}
