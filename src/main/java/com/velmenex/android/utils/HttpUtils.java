/*
 * Static helpers that send HTTP POST and GET requests and deliver the reply to caller callbacks on
 * the main thread. The older methods go through HttpRequest.sendPost or sendGet with a
 * StringCallBack and hand over the raw body. The newer ones (loadUrlNew…, loadUrlGet…) work
 * differently: they add a default ver_version parameter, build an OkHttp Request with
 * PostJsonRequest or GetRequest, and enqueue it on HttpRequest's shared client. After reading the
 * body, they switch to the main thread, where a 401 goes to MyApplication.showOneLogin and any
 * other reply is parsed as a JSON envelope whose status decides between success with the data
 * field and an error. The four callback interfaces decide how failures surface: not at all, as
 * fail(), or as fail(message) with no toast.
 */
package com.velmenex.android.utils;

import com.velmenex.android.MyApplication;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.callback.StringCallBack;
import com.velmenex.android.httpfactory.request.GetRequest;
import com.velmenex.android.httpfactory.request.PostJsonRequest;

import java.io.IOException;
import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * All members are static and the class holds no fields, so the only shared state it touches is the
 * HttpRequest singleton, MyApplication and the token PermissionUtils receives.
 */
public class HttpUtils {
    /**
     * POST through HttpRequest.sendPost; the raw body reaches cb.success unparsed on the main
     * thread. Failures only toast: cb is not called from onError or onNetError, so a caller
     * waiting on it hears nothing more.
     */
    public static void loadUrl(String url, HashMap<String, String> params, CallBack cb) {
        HttpRequest.instance().sendPost(url, params, HttpUtils.class, new StringCallBack() {
            @Override
            public void onError(int errorRet, String errorMsg) {
                // errorMsg comes from HttpRequest and is shown as-is; the callback is not involved
                // on this path.
                ToastUtils.showMainToast(errorMsg);
            }

            @Override
            public void onResponse(final String response) {
                // success is posted to the main thread so callers may update views from it;
                // response is final so the Runnable can capture it.
                RunOnThreadSwitchUtils.getInstance().onMainRun(new Runnable() {
                    @Override
                    public void run() {
                        // A null cb makes the request fire-and-forget: the reply arrives but is
                        // dropped.
                        if (cb != null) {
                            // An Exception thrown by the caller's parsing inside success is caught
                            // here and turned into a fixed parse-error toast, so it does not
                            // propagate into the main-thread loop.
                            try {
                                cb.success(response);
                            } catch (Exception e) {
                                ToastUtils.showMainToast("JSON解析异常");
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }

            @Override
            public void onNetError(Exception e) {
                ToastUtils.showMainToast("网络出错啦");
            }
        });
    }

    /**
     * Same POST as loadUrl(CallBack) but silent: onError and onNetError are empty and exceptions
     * from success are only printed, so on any failure the user sees nothing and cb is not called.
     */
    public static void loadUrlNoToast(String url,HashMap<String, String> params,  CallBack cb) {
        HttpRequest.instance().sendPost(url, params, HttpUtils.class, new StringCallBack() {
            @Override
            public void onError(int errorRet, String errorMsg) {
            }

            @Override
            public void onResponse(final String response) {
                RunOnThreadSwitchUtils.getInstance().onMainRun(new Runnable() {
                    @Override
                    public void run() {
                        if (cb != null) {
                            try {
                                cb.success(response);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }

            @Override
            public void onNetError(Exception e) {
            }
        });
    }

    /**
     * CallBack2 form of the POST: each outcome ends in success or fail on the main thread, as long
     * as cb is non-null. When success itself throws, fail runs after it, so fail must cope with
     * running after a partly finished success.
     */
    public static void loadUrl(String url, HashMap<String, String> params, CallBack2 cb) {
        HttpRequest.instance().sendPost(url, params, HttpUtils.class, new StringCallBack() {
            @Override
            public void onError(int errorRet, String errorMsg) {
                ToastUtils.showMainToast(errorMsg);
                // fail is posted to the main thread like success, so it may reset views; the toast
                // is shown first.
                RunOnThreadSwitchUtils.getInstance().onMainRun(new Runnable() {
                    @Override
                    public void run() {
                        if (cb != null) {
                            cb.fail();
                        }
                    }
                });
            }

            @Override
            public void onResponse(final String response) {
                RunOnThreadSwitchUtils.getInstance().onMainRun(new Runnable() {
                    @Override
                    public void run() {
                        if (cb != null) {
                            try {
                                cb.success(response);
                            } catch (Exception e) {
                                ToastUtils.showMainToast("JSON解析异常");
                                // cb is known to be non-null here because of the check above.
                                cb.fail();
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }

            // Network errors get the fixed network toast and then fail, mirroring onError.
            @Override
            public void onNetError(Exception e) {
                ToastUtils.showMainToast("网络出错啦");
                RunOnThreadSwitchUtils.getInstance().onMainRun(new Runnable() {
                    @Override
                    public void run() {
                        if (cb != null) {
                            cb.fail();
                        }
                    }
                });
            }
        });
    }

    /**
     * GET counterpart of loadUrl(CallBack): sendGet in place of sendPost, with the same toasts and
     * the same silence toward cb on failures.
     */
    public static void loadUrl2(String url, HashMap<String, String> params, CallBack cb) {
        HttpRequest.instance().sendGet(url, params, HttpUtils.class, new StringCallBack() {
            @Override
            public void onError(int errorRet, String errorMsg) {
                ToastUtils.showMainToast(errorMsg);
            }

            @Override
            public void onResponse(final String response) {
                RunOnThreadSwitchUtils.getInstance().onMainRun(new Runnable() {
                    @Override
                    public void run() {
                        if (cb != null) {
                            try {
                                cb.success(response);
                            } catch (Exception e) {
                                ToastUtils.showMainToast("JSON解析异常");
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }

            @Override
            public void onNetError(Exception e) {
                ToastUtils.showMainToast("网络出错啦");
            }
        });
    }

    /**
     * GET whose reply reaches listener.loadSuccess on the main thread, as loadUrl2(String, HashMap, CallBack).
     */
    public static void loadUrl2(String url, Map<String, String> params, OnLoadListener listener) {
        // A method reference adapts the listener to CallBack; loadSuccess declares no checked
        // exception, so the delegate's catch only matters for unchecked ones.
        CallBack cb = listener == null ? null : listener::loadSuccess;
        // The Map is copied into a new HashMap because the delegate takes a HashMap; the caller's
        // own map is not handed on, and null stays null so the delegate sees the same no-params
        // case.
        loadUrl2(url, params == null ? null : new HashMap<>(params), cb);
    }

    /**
     * GET counterpart of loadUrl(CallBack2), with the same success-or-fail contract.
     */
    public static void loadUrl2(String url, HashMap<String, String> params, CallBack2 cb) {
        HttpRequest.instance().sendGet(url, params, HttpUtils.class, new StringCallBack() {
            @Override
            public void onError(int errorRet, String errorMsg) {
                ToastUtils.showMainToast(errorMsg);
                RunOnThreadSwitchUtils.getInstance().onMainRun(new Runnable() {
                    @Override
                    public void run() {
                        if (cb != null) {
                            cb.fail();
                        }
                    }
                });
            }

            @Override
            public void onResponse(final String response) {
                RunOnThreadSwitchUtils.getInstance().onMainRun(new Runnable() {
                    @Override
                    public void run() {
                        if (cb != null) {
                            try {
                                cb.success(response);
                            } catch (Exception e) {
                                ToastUtils.showMainToast("JSON解析异常");
                                cb.fail();
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }

            @Override
            public void onNetError(Exception e) {
                ToastUtils.showMainToast("网络出错啦");
                RunOnThreadSwitchUtils.getInstance().onMainRun(new Runnable() {
                    @Override
                    public void run() {
                        if (cb != null) {
                            cb.fail();
                        }
                    }
                });
            }
        });
    }


    /**
     * Newer POST path: builds the request itself, enqueues it on HttpRequest's shared
     * OkHttpClient, and unwraps a JSON envelope so that cb.success receives only the data field as
     * a string. Non-success statuses and failures only toast; cb is never told of them.
     */
    public static void loadUrlNew(String url, HashMap<String, String> params, CallBack cb) {
        // A null map is replaced so the default below can be added; a non-null map belongs to the
        // caller and is changed in place.
        if (null == params) {
            params = new HashMap<>();
        }

        // ver_version is added only when absent, so a caller-supplied value wins; for example
        // {id=7} is sent with ver_version=1 added, while {ver_version=2} is sent unchanged.
        if (!params.containsKey("ver_version")) {
            params.put("ver_version",  "1");
        }
        // PostJsonRequest turns the url, MyApplication.getUserAgent() and the params into the
        // OkHttp Request.
        Request request = new PostJsonRequest(url,MyApplication.getUserAgent(),params, HttpUtils.class).getRequest();
        // OkHttp runs enqueue callbacks on a background thread, which is why the handlers below
        // switch to the main thread before calling cb.
        HttpRequest.instance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // Connection or I/O failure: only a toast, and cb is not called.
                ToastUtils.showMainToast("网络出错啦");
            }

            @Override
            public void onResponse(Call call,final Response response) throws IOException {
                // The body is read here, on OkHttp's background thread, because string() blocks on
                // the network and can be consumed only once; the main-thread Runnable then works
                // on the buffered text.
                final String result = response.body().string();
                RunOnThreadSwitchUtils.getInstance().onMainRun(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // 401 is checked before any parsing, so an unauthorised reply whose
                            // body is not JSON still reaches showOneLogin with the raw body rather
                            // than producing a parse-error toast.
                            if (response.code() == 401) {
                                MyApplication.getInstance().showOneLogin(result);
                                return;
                            }
                            LogUtils.LogEInfo("zhefu_http_response", result);
                            // new JSONObject throws JSONException for a body that is not a JSON
                            // object, such as an HTML error page; the catch below turns that into
                            // the parse-error toast.
                            JSONObject jsonObject = new JSONObject(result);
                            // optInt returns 0 when status is missing or cannot be converted to an
                            // int, so such replies take the else branch; only 1000 counts as
                            // success here.
                            if (jsonObject.optInt("status") == 1000) {
                                if (cb != null) {
                                    // optString gives the data value as text: an object or array
                                    // comes back as its JSON text, and a missing key as an empty
                                    // string, so cb may receive "".
                                    cb.success(jsonObject.optString("data"));
                                }

                            } else {
                                // When detail is absent, a fixed default message is shown instead.
                                ToastUtils.showMainToast(jsonObject.optString("detail", "系统错误"));
                            }
                        } catch (Exception e) {
                            ToastUtils.showMainToast("JSON解析异常");
                            e.printStackTrace();
                        }
                    }
                });
            }

        });

    }


    /**
     * CallBack2 version of loadUrlNew with the same request and envelope handling, except that
     * each outcome other than success also calls cb.fail. This includes network failure, 401, a
     * status other than 1000 and a parse error.
     */
    public static void loadUrlNew(String url, HashMap<String, String> params, CallBack2 cb) {
        if (null == params) {
            params = new HashMap<>();
        }

        if (!params.containsKey("ver_version")) {
            params.put("ver_version", "1");
        }
        Request request = new PostJsonRequest(url, MyApplication.getUserAgent(), params, HttpUtils.class).getRequest();
        HttpRequest.instance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtils.showMainToast("网络出错啦");
                RunOnThreadSwitchUtils.getInstance().onMainRun(new Runnable() {
                    @Override
                    public void run() {
                        if (cb != null) {
                            cb.fail();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String result = response.body().string();
                RunOnThreadSwitchUtils.getInstance().onMainRun(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (response.code() == 401) {
                                // On 401, fail runs before showOneLogin, and both run on the main
                                // thread.
                                if (cb != null) {
                                    cb.fail();
                                }
                                MyApplication.getInstance().showOneLogin(result);
                                return;
                            }
                            // Here the tag has the HTTP code appended, e.g.
                            // zhefu_http_response200, unlike the other methods.
                            LogUtils.LogEInfo("zhefu_http_response"+response.code(), result);
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.optInt("status") == 1000) {
                                if (cb != null) {
                                    cb.success(jsonObject.optString("data"));
                                }

                            } else {
                                ToastUtils.showMainToast(jsonObject.optString("detail", "系统错误"));
                                if (cb != null) {
                                    cb.fail();
                                }
                            }
                        } catch (Exception e) {
                            // This catch also receives exceptions thrown by cb.success itself, so
                            // fail can follow a success that had already started.
                            ToastUtils.showMainToast("JSON解析异常");
                            if (cb != null) {
                                cb.fail();
                            }
                            e.printStackTrace();
                        }
                    }
                });
            }

        });

    }

    /**
     * CallBack3 POST like loadUrlNew(Map, CallBack3), except that the value handed to
     * PostJsonRequest in place of the user agent is computed with DESUtils.encrypt. No toasts are
     * shown: every error text goes to cb.fail instead.
     */
    public static void loadUrlNewNoUserAgent(String url, Map<String, String> params, CallBack3 cb) {
        if (null == params) {
            // params is any Map here, so it must be mutable unless it already holds ver_version;
            // otherwise the put below throws before any request is built.
            params = new HashMap<>();
        }

        if (!params.containsKey("ver_version")) {
            params.put("ver_version", "1");
        }
        // The key is derived from a fixed seed by MD5Utils._MD5 on each call and then used by
        // DESUtils.encrypt on a fixed string. The result fills the slot that
        // MyApplication.getUserAgent() fills in the other methods.
        String key = MD5Utils._MD5("YOUR_DES_KEY_SEED");
        Request request = new PostJsonRequest(url, com.velmenex.android.utils.DESUtils.encrypt("Android&visit", key), params, HttpUtils.class).getRequest();
        HttpRequest.instance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures are reported only through cb.fail with a fixed message; with a
                // null cb they vanish silently.
                RunOnThreadSwitchUtils.getInstance().onMainRun(new Runnable() {
                    @Override
                    public void run() {
                        if (cb != null) {
                            cb.fail("网络出错啦");
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String result = response.body().string();
                RunOnThreadSwitchUtils.getInstance().onMainRun(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // On 401, cb.fail gets a fixed message, and then showOneLogin is
                            // called with the raw body.
                            if (response.code() == 401) {
                                if (cb != null) {
                                    cb.fail("登录失效，请重新登录");
                                }
                                MyApplication.getInstance().showOneLogin(result);
                                return;
                            }
                            LogUtils.LogEInfo("zhefu_http_response", result);
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.optInt("status") == 1000) {
                                if (cb != null) {
                                    cb.success(jsonObject.optString("data"));
                                }
                            } else {
                                if (cb != null) {
                                    // The server's detail text, or a fixed fallback when it is
                                    // absent, goes to fail so the caller decides how to show it.
                                    cb.fail(jsonObject.optString("detail", "系统错误"));
                                }
                            }
                        } catch (Exception e) {
                            if (cb != null) {
                                cb.fail("JSON解析异常");
                            }
                            e.printStackTrace();
                        }
                    }
                });
            }

        });

    }

    /**
     * Same as loadUrlNewNoUserAgent except that the value given to PostJsonRequest is
     * MyApplication.getUserAgent(); messages still reach callers through fail(String) rather than
     * toasts.
     */
    public static void loadUrlNew(String url, Map<String, String> params, CallBack3 cb) {
        if (null == params) {
            params = new HashMap<>();
        }

        if (!params.containsKey("ver_version")) {
            params.put("ver_version", "1");
        }
        Request request = new PostJsonRequest(url, MyApplication.getUserAgent(), params, HttpUtils.class).getRequest();
        HttpRequest.instance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                RunOnThreadSwitchUtils.getInstance().onMainRun(new Runnable() {
                    @Override
                    public void run() {
                        if (cb != null) {
                            cb.fail("网络出错啦");
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String result = response.body().string();
                RunOnThreadSwitchUtils.getInstance().onMainRun(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (response.code() == 401) {
                                if (cb != null) {
                                    cb.fail("登录失效，请重新登录");
                                }
                                MyApplication.getInstance().showOneLogin(result);
                                return;
                            }
                            LogUtils.LogEInfo("zhefu_http_response", result);
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.optInt("status") == 1000) {
                                if (cb != null) {
                                    cb.success(jsonObject.optString("data"));
                                }
                            } else {
                                if (cb != null) {
                                    cb.fail(jsonObject.optString("detail", "系统错误"));
                                }
                            }
                        } catch (Exception e) {
                            if (cb != null) {
                                cb.fail("JSON解析异常");
                            }
                            e.printStackTrace();
                        }
                    }
                });
            }

        });

    }
    /**
     * CallBack2 POST that, on status 1000, also stores the access token from the reply through
     * PermissionUtils.setToken before calling success; failures toast and call fail, as in
     * loadUrlNew(CallBack2).
     */
    public static void loadUrlNewToken(String url, HashMap<String, String> params, CallBack2 cb) {
        if (null == params) {
            params = new HashMap<>();
        }

        if (!params.containsKey("ver_version")) {
            params.put("ver_version", "1");
        }
        Request request = new PostJsonRequest(url, MyApplication.getUserAgent(), params, HttpUtils.class).getRequest();
        HttpRequest.instance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtils.showMainToast("网络出错啦");
                RunOnThreadSwitchUtils.getInstance().onMainRun(new Runnable() {
                    @Override
                    public void run() {
                        if (cb != null) {
                            cb.fail();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String result = response.body().string();
                RunOnThreadSwitchUtils.getInstance().onMainRun(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (response.code() == 401) {
                                if (cb != null) {
                                    cb.fail();
                                }
                                MyApplication.getInstance().showOneLogin(result);
                                return;
                            }
                            // The body carries the access token, so only the status code is logged
                            LogUtils.LogEInfo("zhefu_http_response", String.valueOf(response.code()));
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.optInt("status") == 1000) {
                                // setToken runs before cb.success, so code in success already sees
                                // the new token. If the token object is missing, optJSONObject
                                // returns null and the chained call throws into the catch: a
                                // parse-error toast and fail follow, no token is stored and
                                // success is not called.
                                PermissionUtils.setToken(jsonObject.optJSONObject("token").optString("access_token"));
                                if (cb != null) {
                                    cb.success(jsonObject.optString("data"));
                                }

                            } else {
                                ToastUtils.showMainToast(jsonObject.optString("detail", "系统错误"));
                                if (cb != null) {
                                    cb.fail();
                                }
                            }
                        } catch (Exception e) {
                            ToastUtils.showMainToast("JSON解析异常");
                            if (cb != null) {
                                cb.fail();
                            }
                            e.printStackTrace();
                        }
                    }
                });
            }

        });

    }


    /**
     * GET variant of loadUrlNew(CallBack), built with GetRequest; 401, envelope and toast handling
     * match that method, and cb is not told of failures.
     */
    public static void loadUrlGetNew(String url, HashMap<String, String> params, CallBack cb) {
        if (null == params) {
            params = new HashMap<>();
        }

        if (!params.containsKey("ver_version")) {
            params.put("ver_version", "1");
        }
        // GetRequest receives the same params map, including the ver_version added above.
        Request request = new GetRequest(url, MyApplication.getUserAgent(), params, HttpUtils.class).getRequest();
        HttpRequest.instance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtils.showMainToast("网络出错啦");
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String result = response.body().string();
                RunOnThreadSwitchUtils.getInstance().onMainRun(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (response.code() == 401) {
                                MyApplication.getInstance().showOneLogin(result);
                                return;
                            }
                            LogUtils.LogEInfo("zhefu_http_response", result);
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.optInt("status") == 1000) {
                                if (cb != null) {
                                    cb.success(jsonObject.optString("data"));
                                }

                            } else {
                                ToastUtils.showMainToast(jsonObject.optString("detail", "系统错误"));
                            }
                        } catch (Exception e) {
                            ToastUtils.showMainToast("JSON解析异常");
                            e.printStackTrace();
                        }
                    }
                });
            }

        });

    }

    /**
     * GET variant of loadUrlNew(CallBack2): each outcome other than success toasts (except 401)
     * and calls fail.
     */
    public static void loadUrlGetNew(String url, HashMap<String, String> params, CallBack2 cb) {
        if (null == params) {
            params = new HashMap<>();
        }

        if (!params.containsKey("ver_version")) {
            params.put("ver_version", "1");
        }
        Request request = new GetRequest(url, MyApplication.getUserAgent(), params, HttpUtils.class).getRequest();
        HttpRequest.instance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtils.showMainToast("网络出错啦");
                RunOnThreadSwitchUtils.getInstance().onMainRun(new Runnable() {
                    @Override
                    public void run() {
                        if (cb != null) {
                            cb.fail();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String result = response.body().string();
                RunOnThreadSwitchUtils.getInstance().onMainRun(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (response.code() == 401) {
                                if (cb != null) {
                                    cb.fail();
                                }

                                MyApplication.getInstance().showOneLogin(result);
                                return;
                            }
                            LogUtils.LogEInfo("zhefu_http_response", result);
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.optInt("status") == 1000) {
                                if (cb != null) {
                                    cb.success(jsonObject.optString("data"));
                                }

                            } else {
                                ToastUtils.showMainToast(jsonObject.optString("detail", "系统错误"));
                                if (cb != null) {
                                    cb.fail();
                                }
                            }
                        } catch (Exception e) {
                            ToastUtils.showMainToast("JSON解析异常");
                            if (cb != null) {
                                cb.fail();
                            }
                            e.printStackTrace();
                        }
                    }
                });
            }

        });

    }

    /**
     * Same as loadUrlGetNew(CallBack2) except that status 1004 is accepted as well as 1000.
     */
    public static void loadUrlGetCheckNew(String url, HashMap<String, String> params, CallBack2 cb) {
        if (null == params) {
            params = new HashMap<>();
        }

        if (!params.containsKey("ver_version")) {
            params.put("ver_version", "1");
        }
        Request request = new GetRequest(url, MyApplication.getUserAgent(), params, HttpUtils.class).getRequest();
        HttpRequest.instance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtils.showMainToast("网络出错啦");
                RunOnThreadSwitchUtils.getInstance().onMainRun(new Runnable() {
                    @Override
                    public void run() {
                        if (cb != null) {
                            cb.fail();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String result = response.body().string();
                RunOnThreadSwitchUtils.getInstance().onMainRun(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (response.code() == 401) {
                                if (cb != null) {
                                    cb.fail();
                                }

                                MyApplication.getInstance().showOneLogin(result);
                                return;
                            }
                            LogUtils.LogEInfo("zhefu_http_response", result);
                            JSONObject jsonObject = new JSONObject(result);
                            // Either status leads to success with the data field, and cb cannot
                            // tell which of the two came back.
                            if (jsonObject.optInt("status") == 1000 || jsonObject.optInt("status") == 1004) {
                                if (cb != null) {
                                    cb.success(jsonObject.optString("data"));
                                }

                            } else {
                                ToastUtils.showMainToast(jsonObject.optString("detail", "系统错误"));
                                if (cb != null) {
                                    cb.fail();
                                }
                            }
                        } catch (Exception e) {
                            ToastUtils.showMainToast("JSON解析异常");
                            if (cb != null) {
                                cb.fail();
                            }
                            e.printStackTrace();
                        }
                    }
                });
            }

        });

    }

    /**
     * Success-only callback. success may throw any Exception, and each method here that calls it
     * catches the exception and turns it into a toast, a printed trace or a fail call.
     */
    public interface CallBack {
        void success(String json) throws Exception;
    }

    /**
     * A success-only callback whose parsing may throw JSONException; used where a CallBack is.
     */
    public interface CallBack1 extends CallBack {
        /**
         * Overriding with a narrower throws clause limits implementations to JSONException; since
         * a CallBack1 is a CallBack, instances can be passed to any CallBack overload.
         */
        @Override
        void success(String json) throws JSONException;
    }

    /**
     * Listener form used by loadUrl2(String, Map, OnLoadListener); loadSuccess throws no checked
     * exception.
     */
    public interface OnLoadListener {
        void loadSuccess(String response);
    }

    /**
     * fail takes no arguments, so the caller learns that a request failed but not why. In the
     * methods taking this type, the reason is shown by a toast or, on 401, handled by
     * showOneLogin.
     */
    public interface CallBack2 {
        void success(String json) throws Exception;

        void fail();
    }

    /**
     * fail receives the text that other variants would toast: a fixed network or parse message, a
     * fixed 401 message, or the server's detail.
     */
    public interface CallBack3 {
        void success(String json) throws Exception;

        void fail(String message);
    }
}
