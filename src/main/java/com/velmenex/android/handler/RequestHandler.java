package com.velmenex.android.handler;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.callback.StringCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * What the older screens' handlers (handler, e and the other alias packages) share. A screen says its request with
 * Message.what and a Map, often with its "progressDialog"; the handler sends it through the app's HTTP client, off
 * the main thread, and its reply comes back on the main thread after that dialog is dismissed.
 */
public abstract class RequestHandler extends Handler {

    /** The reply of one request, run on the main thread. */
    public abstract static class Reply {
        /** The envelope's "data" as text. */
        public abstract void ok(String data);

        /** The server's refusal or a failed connection, with the message to show. */
        public void failed(String message) {
        }
    }

    protected RequestHandler() {
        super(Looper.getMainLooper());
    }

    /** The map's values under the given keys as request parameters; a missing value is sent empty. */
    protected static Map<String, String> params(Map<?, ?> map, String... keys) {
        Map<String, String> params = new HashMap<>();
        for (String key : keys) {
            Object value = map == null ? null : map.get(key);
            params.put(key, value == null ? "" : String.valueOf(value));
        }
        return params;
    }

    /** Posts the parameters to url; the map's "progressDialog", if any, is dismissed before the reply runs. */
    protected void post(String url, Map<String, String> params, final Map<?, ?> map, final Reply reply) {
        HttpRequest.instance().sendPost(url, params, this, new StringCallBack() {
            @Override
            public void onResponse(final String response) {
                deliver(map, reply, response, null);
            }

            @Override
            public void onError(int errorRet, String errorMsg) {
                deliver(map, reply, null, errorMsg == null ? "操作失败" : errorMsg);
            }

            @Override
            public void onNetError(Exception e) {
                deliver(map, reply, null, "网络连接失败");
            }
        });
    }

    private void deliver(final Map<?, ?> map, final Reply reply, final String data, final String error) {
        post(new Runnable() {
            @Override
            public void run() {
                dismiss(map);
                if (error == null) {
                    reply.ok(data);
                } else {
                    reply.failed(error);
                }
            }
        });
    }

    /** Dismisses the map's "progressDialog" when it shows. */
    protected static void dismiss(Map<?, ?> map) {
        Object dialog = map == null ? null : map.get("progressDialog");
        if (dialog instanceof Dialog && ((Dialog) dialog).isShowing()) {
            ((Dialog) dialog).dismiss();
        }
    }
}
