// Stand-in for PRDownloader (com.downloader), which no registry serves: one download, run on its own thread
// with HttpURLConnection (redirects followed); the file is written to a ".temp" file first and renamed
// when complete. Listeners are called on the main thread.
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Each download runs once on its own daemon thread, with no way to pause, resume or cancel it,
 * unlike the library.
 */
public class DownloadRequest {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final String dirPath;
    private final String fileName;
    /**
     * Ids count up from 1 for each request, so the same URL, folder and name get a new id every
     * time, whereas the library derives the id from those three values.
     */
    private final int downloadId = NEXT_ID.getAndIncrement();
    private OnProgressListener onProgressListener;

    DownloadRequest(DownloadRequestBuilder builder) {
        this.url = builder.url;
        this.dirPath = builder.dirPath;
        this.fileName = builder.fileName;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
        return this;
    }

    public int start(final OnDownloadListener onDownloadListener) {
        Thread worker = new Thread(() -> run(onDownloadListener), "PRDownloader-" + downloadId);
        worker.setDaemon(true);
        worker.start();
        return downloadId;
    }

    private void run(final OnDownloadListener listener) {
        HttpURLConnection connection = null;
        File target = new File(dirPath, fileName);
        File temp = new File(dirPath, fileName + ".temp");
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(20_000);
            connection.setReadTimeout(20_000);
            connection.setInstanceFollowRedirects(true);
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                Error error = new Error();
                error.setServerError(true);
                fail(listener, error);
                return;
            }
            File dir = new File(dirPath);
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dirPath);
            }
            long total = connection.getContentLengthLong();
            long done = 0;
            long lastReport = 0;
            // The temp file is always rewritten from its first byte, whereas the library resumes
            // from a temp file already on disk.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= 100) {
                        lastReport = now;
                        report(done, total);
                    }
                }
            }
            report(done, total > 0 ? total : done);
            if (target.exists() && !target.delete()) {
                throw new IOException("cannot replace " + target);
            }
            if (!temp.renameTo(target)) {
                throw new IOException("cannot rename " + temp);
            }
            if (listener != null) {
                MAIN.post(listener::onDownloadComplete);
            }
        } catch (IOException | RuntimeException e) {
            temp.delete();
            Error error = new Error();
            error.setConnectionError(true);
            fail(listener, error);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void report(long current, long total) {
        final OnProgressListener progressListener = onProgressListener;
        if (progressListener != null && total > 0) {
            final Progress progress = new Progress(current, total);
            MAIN.post(() -> progressListener.onProgress(progress));
        }
    }

    private static void fail(final OnDownloadListener listener, final Error error) {
        if (listener != null) {
            MAIN.post(() -> listener.onError(error));
        }
    }
}
