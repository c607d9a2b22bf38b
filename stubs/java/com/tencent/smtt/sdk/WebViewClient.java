// Stand-in for the Tencent X5 browser SDK (com.tencent.smtt.sdk.WebViewClient), which no registry serves:
// page-loading callbacks, fed by the system WebView that the stand-in X5 WebView wraps.
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;

public class WebViewClient {

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }
}
