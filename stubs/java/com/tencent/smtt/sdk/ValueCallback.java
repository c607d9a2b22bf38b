// Stand-in for the Tencent X5 browser SDK (com.tencent.smtt.sdk.ValueCallback), which no registry serves.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
    @Override
    void onReceiveValue(T value);
}
