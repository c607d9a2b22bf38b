// Stand-in for the Tencent X5 browser SDK (com.tencent.smtt.sdk.WebChromeClient), which no registry serves:
// browser-UI callbacks (progress, title, permissions, file choosers, console), fed by the system WebView
// that the stand-in X5 WebView wraps.
package com.tencent.smtt.sdk;

import android.net.Uri;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;

public class WebChromeClient {

    /** What the page's file input asks for. */
    public abstract static class FileChooserParams {
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public void onPermissionRequest(PermissionRequest request) {
        request.deny();
    }

    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String captureType) {
        uploadFile.onReceiveValue(null);
    }

    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        return false;
    }

    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return false;
    }
}
