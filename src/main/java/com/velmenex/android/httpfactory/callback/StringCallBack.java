package com.velmenex.android.httpfactory.callback;

/**
 * Result of HttpRequest.sendGet/sendPost. onResponse gets the envelope's "data" as text, onError
 * the envelope's ret and message, onNetError a failed connection. All three are called on the
 * OkHttp worker thread.
 */
public abstract class StringCallBack {

    public abstract void onResponse(String response);

    public abstract void onError(int errorRet, String errorMsg);

    public abstract void onNetError(Exception e);
}
