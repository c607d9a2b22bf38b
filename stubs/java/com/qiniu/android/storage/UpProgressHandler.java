// Replacement for the Qiniu Android SDK (com.qiniu.android.storage.UpProgressHandler): told how much of a file is sent.
package com.qiniu.android.storage;

public interface UpProgressHandler {
    void progress(String key, double percent);
}
