// Stand-in for PRDownloader (com.downloader.Error), which no registry serves: why a download failed.
package com.downloader;

public class Error {
    private boolean isServerError;
    private boolean isConnectionError;

    void setServerError(boolean serverError) {
        isServerError = serverError;
    }

    void setConnectionError(boolean connectionError) {
        isConnectionError = connectionError;
    }
}
