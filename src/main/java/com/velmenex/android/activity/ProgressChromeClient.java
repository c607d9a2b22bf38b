package com.velmenex.android.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import java.util.function.Supplier;

/** A page's load progress on the screen's bar (the verification page's here), hidden when done. */
class ProgressChromeClient extends WebChromeClient {
    private final Supplier<ProgressBar> bar;

    ProgressChromeClient(BxYanzhenActivity act) {
        this(() -> act.progressBar);
    }

    ProgressChromeClient(Supplier<ProgressBar> bar) {
        this.bar = bar;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        bar.get().setProgress(progress);
        bar.get().setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
    }
}
