/*
 * Builds a GET request. initBuilder signs the params in place through SignUtil.addSign, so
 * whatever that adds to the map is sent with them. appendParams then encodes every pair into the
 * url's query string, and a non-empty user agent is set as the User-Agent header.
 */
package com.velmenex.android.httpfactory.request;

import android.text.TextUtils;

import com.velmenex.android.httpfactory.SignUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * GET request: the (signed) params are appended to the url's query string.
 */
public class GetRequest extends OkHttpRequest {

    public GetRequest(String url, String userAgent, Map<String, String> params, Object tag) {
        super(url, userAgent, params, tag);
    }

    @Override
    protected void initBuilder() {
        if (params != null) {
            SignUtil.addSign(url, params);
        }
        builder.url(appendParams(url, params)).tag(tag).get();
        if (!TextUtils.isEmpty(userAgent)) {
            builder.header("User-Agent", userAgent);
        }
    }

    private static String appendParams(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        // Picks the joiner: "a/b" becomes "a/b?x=1", "a/b?k=v" becomes "a/b?k=v&x=1", and "a/b?"
        // or "a/b?k=v&" is extended as is.
        if (url.indexOf('?') < 0) {
            sb.append('?');
        } else if (!url.endsWith("?") && !url.endsWith("&")) {
            sb.append('&');
        }
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!first) {
                sb.append('&');
            }
            first = false;
            sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String value) {
        // A null key or value is written as empty, so x with no value gives "x=".
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Not reached in practice, since every JVM supports UTF-8.
            return value;
        }
    }
}
