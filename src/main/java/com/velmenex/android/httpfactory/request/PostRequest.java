/*
 * Builds a POST whose form body holds every param after SignUtil.addSign has changed the map in
 * place; the url is used as given, and a non-empty user agent becomes the User-Agent header.
 */
package com.velmenex.android.httpfactory.request;

import android.text.TextUtils;

import com.velmenex.android.httpfactory.SignUtil;

import java.util.Map;

import okhttp3.FormBody;

/**
 * POST request with the (signed) params as a form body.
 */
public class PostRequest extends OkHttpRequest {

    public PostRequest(String url, String userAgent, Map<String, String> params, Object tag) {
        super(url, userAgent, params, tag);
    }

    @Override
    protected void initBuilder() {
        FormBody.Builder form = new FormBody.Builder();
        // With null params the body is an empty form and nothing is signed.
        if (params != null) {
            SignUtil.addSign(url, params);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value is sent as an empty field.
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        builder.url(url).tag(tag).post(form.build());
        if (!TextUtils.isEmpty(userAgent)) {
            builder.header("User-Agent", userAgent);
        }
    }
}
