/*
 * Builds a signed JSON POST: the params map is signed in place and serialized with Gson into the
 * body, and the request gets user-agent, app version, system, device, app type and bearer-token
 * headers.
 */
package com.velmenex.android.httpfactory.request;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.velmenex.android.MyApplication;
import com.velmenex.android.httpfactory.SignUtil;
import com.velmenex.android.main.WtHeader;
import com.velmenex.android.utils.LogUtils;
import com.velmenex.android.utils.PermissionUtils;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PostJsonRequest extends OkHttpRequest {

    public PostJsonRequest(String url, String userAgent, Map<String, String> params, Object tag) {
        super(url, userAgent, params, tag);
    }

    @Override
    protected void initBuilder() {

        // Runs first so that timestamp, rNumber and signature end up in the JSON body; it changes
        // the caller's map.
        SignUtil.addSign(url, params);

        Gson gson = new Gson();
        LogUtils.LogEInfo("zhefu","request params = " + gson.toJson(params));
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"),gson.toJson(params));

        String token = PermissionUtils.getToken();

        // A blank user agent still sets the header, to an empty string.
        if (TextUtils.isEmpty(userAgent)) {
            builder.url(url).header("User-Agent", "").post(body);
        } else {
            builder.url(url).header("User-Agent", userAgent).post(body);
        }

        // Repeating url and post with the same values changes nothing, and header replaces any
        // earlier value of the same name.
        builder.url(url).header("AppVersion", WtHeader.getVersionName(MyApplication.getContext())).post(body);

        builder.url(url).header("SystemName", "android");
        builder.url(url).header("SystemVersion", android.os.Build.VERSION.SDK_INT+"");
        builder.url(url).header("PhoneModel", android.os.Build.MODEL);
        builder.url(url).header("AppType", "chezhuandroid");

        builder.url(url).header("accesstoken", "Bearer " + token);

        LogUtils.LogEInfo("zhefu", "request URL = " + url);
    }
}
