/*
 * Posts a parameter map as JSON, with user agent and bearer token headers, on OkHttp's
 * asynchronous queue. Replies arrive on a worker thread and are moved to the main thread before
 * the callback runs. A reply whose status is 1000 passes its data text to success; any other
 * status toasts the server's detail, and a network error or unreadable body also ends in fail.
 */
package io.dcloud.uniplugin.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velmenex.android.MyApplication;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.utils.PermissionUtils;
import com.velmenex.android.utils.RunOnThreadSwitchUtils;
import com.velmenex.android.utils.ToastUtils;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The video pages' server calls: the parameters (values may be lists) posted as JSON with the
 * user's token; a reply {"status":1000,"data":…} hands data to the callback on the main thread,
 * any other reply shows its detail and fails.
 */
public class HttpUtils {

    public static void loadUrlNew(String url, HashMap<String, Object> params, CallBack2 cb) {
        if (params == null) {
            params = new HashMap<>();
        }
        // A given map is changed in place, so the key stays in the caller's map after the call; a
        // null map is replaced by a new one first.
        params.put("ver_version", "1");
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), JSON.toJSONString(params));
        // A missing user agent is sent as an empty value, since OkHttp rejects a null header
        // value.
        String userAgent = MyApplication.getUserAgent();
        Request request = new Request.Builder().url(url)
                .header("User-Agent", TextUtils.isEmpty(userAgent) ? "" : userAgent)
                .header("accesstoken", "Bearer " + PermissionUtils.getToken())
                .post(body).build();
        HttpRequest.instance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtils.showMainToast("网络出错啦");
                RunOnThreadSwitchUtils.getInstance().onMainRun(cb::fail);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, on OkHttp's thread, because string() does blocking I/O
                // and can be read only once; only the text goes to the main thread.
                final String result = response.body().string();
                RunOnThreadSwitchUtils.getInstance().onMainRun(() -> {
                    try {
                        JSONObject json = new JSONObject(result);
                        if (json.optInt("status") == 1000) {
                            // data arrives as text: an object or array comes in its JSON form, and
                            // a reply without data gives an empty string.
                            cb.success(json.optString("data"));
                        } else {
                            ToastUtils.showMainToast(json.optString("detail", "系统错误"));
                            cb.fail();
                        }
                    } catch (Exception e) {
                        // Catches both a body that is not JSON and any exception thrown by
                        // success, which its interface allows; either way fail is called.
                        e.printStackTrace();
                        cb.fail();
                    }
                });
            }
        });
    }

    public interface CallBack2 {
        void success(String body) throws Exception;

        void fail();
    }
}
