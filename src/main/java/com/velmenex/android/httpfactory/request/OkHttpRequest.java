/*
 * Base for building an OkHttp Request: the constructor stores url, user agent, params and tag,
 * then runs the subclass's initBuilder to fill the shared builder, and getRequest builds from that
 * builder on each call.
 */
package com.velmenex.android.httpfactory.request;

import java.util.Map;

import okhttp3.Request;

public abstract class OkHttpRequest {

    protected String url;
    protected Map<String,String> params;
    protected Object tag;
    protected Request.Builder builder;
    /**
     * 请求头userAgent
     */
    protected String userAgent;

    public OkHttpRequest(String url, String userAgent, Map<String, String> params, Object tag) {
        builder = new Request.Builder();
        this.url = url;
        this.userAgent = userAgent;
        this.params = params;
        this.tag = tag;

        initBuilder();
    }

    protected abstract void initBuilder();

    public Request getRequest(){

        return builder.build();
    }

}
