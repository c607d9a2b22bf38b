// Stand-in for PRDownloader (com.downloader.PRDownloader), which no registry serves: downloads a URL into
// dirPath/fileName with HttpURLConnection on a worker thread, reporting progress, completion and errors on
// the main thread.
package com.downloader;

import android.content.Context;

public final class PRDownloader {

    private PRDownloader() {
    }

    public static void initialize(Context context) {
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }
}
