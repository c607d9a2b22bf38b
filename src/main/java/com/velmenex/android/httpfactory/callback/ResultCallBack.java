package com.velmenex.android.httpfactory.callback;

import java.io.IOException;

import okhttp3.Response;

/**
 * Base of the HTTP result callbacks: the response is turned into T by parseNetworkResponse and
 * handed to onResponse; server-side and network failures have their own callbacks.
 */
public abstract class ResultCallBack<T> {

    public abstract T parseNetworkResponse(Response response) throws IOException;

    public abstract void onResponse(T response);

    public abstract void onError(int errorRet, String errorMsg);

    public abstract void onNetError(Exception e);
}
