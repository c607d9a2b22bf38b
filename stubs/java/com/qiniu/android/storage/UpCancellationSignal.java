// Replacement for the Qiniu Android SDK (com.qiniu.android.storage.UpCancellationSignal): asked whether to stop.
package com.qiniu.android.storage;

public interface UpCancellationSignal {
    boolean isCancelled();
}
