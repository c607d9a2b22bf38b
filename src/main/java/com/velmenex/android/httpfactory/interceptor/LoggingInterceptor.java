package com.velmenex.android.httpfactory.interceptor;

import com.velmenex.android.utils.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The one OkHttp log interceptor of HttpRequest's client. It writes the request line, the
 * request headers and the start of the response body through LogUtil, and leaves the body
 * unread for the caller.
 */
public enum LoggingInterceptor {
    INSTANCE;

    private static final long MAX_LOGGED_BODY = 64 * 1024;

    private final Interceptor interceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            LogUtil.INSTANCE.showHttpApiLog(request.method() + " " + request.url());
            LogUtil.INSTANCE.showHttpHeaderLog(request.headers().toString());
            Response response = chain.proceed(request);
            LogUtil.INSTANCE.showHttpLog(response.code() + " " + request.url() + " "
                    + response.peekBody(MAX_LOGGED_BODY).string());
            return response;
        }
    };

    public Interceptor getInstance() {
        return interceptor;
    }
}
