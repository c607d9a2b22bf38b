/*
 * Provides one shared OkHttpClient for the whole process. The send methods add a ver_version
 * parameter, build a GET or POST request through GetRequest or PostRequest with a user-agent
 * value, and enqueue it asynchronously. Responses go through praseResponse or praseResponseFind,
 * which unwrap a JSON envelope keyed by ret, msg and data and route the result to the caller's
 * callback. A ret of 2 triggers downkey, which fetches a new key and replaces the global user
 * agent. A 401 status starts re-login on the main thread, and transport failures are reported to
 * CrashReport. initializeContext must run before SaveJsonExcepTion or downkey, because both read
 * app.
 */
package com.velmenex.android.httpfactory;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.tencent.bugly.crashreport.CrashReport;
import com.velmenex.android.MyApplication;
import com.velmenex.android.WTActivityManager;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.crash.bean.ErrorMsg;
import com.velmenex.android.crash.biz.ErrorMsgBiz;
import com.velmenex.android.crash.biz.IErrorMsgBiz;
import com.velmenex.android.httpfactory.callback.RetCallBack;
import com.velmenex.android.httpfactory.callback.StringCallBack;
import com.velmenex.android.httpfactory.https.SslUtils;
import com.velmenex.android.httpfactory.interceptor.LoggingInterceptor;
import com.velmenex.android.httpfactory.request.GetRequest;
import com.velmenex.android.httpfactory.request.PostRequest;
import com.velmenex.android.main.PhxxbMainViewActivity;
import com.velmenex.android.main.WtHeader;
import com.velmenex.android.utils.DESUtils;
import com.velmenex.android.utils.DateUtils;
import com.velmenex.android.utils.LogUtils;
import com.velmenex.android.utils.MD5Utils;
import com.velmenex.android.utils.RunOnThreadSwitchUtils;
import com.velmenex.android.utils.ToastUtils;

import io.dcloud.uniplugin.utils.LuBanUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest {

    /**
     * Sent as the string "1" in the ver_version parameter by every send method except
     * sendGetVersion.
     */
    private static final int VERSION_CODE = 1;
    // 网络请求单例
    private static HttpRequest httpRequest;


    /**
     * The outer null test skips locking once the instance exists; the inner test stops two threads
     * that both saw null from each creating an instance.
     */
    public static HttpRequest instance() {
        if (httpRequest == null) {
            synchronized (HttpRequest.class) {
                if (httpRequest == null) {
                    httpRequest = new HttpRequest();
                }
            }
        }
        return httpRequest;
    }

    //OkHttpClient对象
    public OkHttpClient okHttpClient = createOkhttpClient();
    /**
     * Bound to the main looper, so runnables posted through getMainHandler run on the UI thread
     * whatever thread the caller is on.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private MyApplication app;

    /**
     * Must be called before SaveJsonExcepTion runs or a ret 2 response reaches downkey, because
     * both dereference app.
     */
    public void initializeContext(MyApplication app) {
        this.app = app;

    }


    /**
     * The field is already filled when the instance is built, so the rebuild branch only runs if a
     * caller has set the public field to null.
     */
    public OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            synchronized (HttpRequest.class) {
                okHttpClient = createOkhttpClient();
            }
        }
        return okHttpClient;
    }


    /**
     * 创建OkHttpClient对象
     *
     * @return
     */
    private OkHttpClient createOkhttpClient() {

        // Application interceptors run in the order they are added, so the logging interceptor
        // sees each request before ServerSetting does.
        return new OkHttpClient().newBuilder()
                .connectTimeout(30, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(20, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(20, TimeUnit.SECONDS)//设置写入超时时间
                .addInterceptor(LoggingInterceptor.INSTANCE.getInstance()) //日志拦截器
                .addInterceptor(ServerSetting.INSTANCE)
                .build();
    }

    public int getVersionCode() {
        return VERSION_CODE;
    }

    /**
     * get请求
     *
     * @param url
     */
    public void sendGetNoUserAgent(String url, Map<String, String> params, Object tag, final StringCallBack resultCallBack) {
        // A null map is replaced with a new one; otherwise ver_version is added to the caller's
        // own map, which is changed in place.
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("ver_version", getVersionCode() + "");

        // The second GetRequest argument here is a DES encryption of a fixed text under an
        // MD5-derived key, used instead of MyApplication.getUserAgent(), which the other send
        // methods pass.
        String uuid_md5 = MD5Utils._MD5("YOUR_UA_SECRET");
        GetRequest getRequest = new GetRequest(url, DESUtils.encrypt("Android&visit", uuid_md5), params, tag);
        LogUtils.LogEInfo("zhefu_loc", "sendGet()  UA = " + MyApplication.getUserAgent());

        Request request = getRequest.getRequest();
        LogUtils.LogEInfo("zhefu", "request == " + request.toString());
        deliverResult(url, request, resultCallBack);
    }


    /**
     * get请求
     *
     * @param url
     */
    public void sendGet(String url, Map<String, String> params, Object tag, final StringCallBack resultCallBack) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("ver_version", getVersionCode() + "");
        GetRequest getRequest = new GetRequest(url, MyApplication.getUserAgent(), params, tag);
        LogUtils.LogEInfo("zhefu_loc", "sendGet()  UA = " + MyApplication.getUserAgent());
        Request request = getRequest.getRequest();
        LogUtils.LogEInfo("zhefu", "request == " + request.toString());
        deliverResult(url, request, resultCallBack);
    }

    /**
     * get请求
     *
     * @param url
     */
    public void sendGetVersion(String url, Map<String, String> params, Object tag, final StringCallBack resultCallBack) {
        // Unlike the other send methods, this one adds no ver_version, so the parameters go out
        // exactly as given.
        if (params == null) {
            params = new HashMap<>();
        }
        GetRequest getRequest = new GetRequest(url, MyApplication.getUserAgent(), params, tag);
        LogUtils.LogEInfo("zhefu_loc", "sendGetVersion()  UA = " + MyApplication.getUserAgent());
        Request request = getRequest.getRequest();
        deliverResult(url, request, resultCallBack);
    }

    /**
     * get请求
     *
     * @param url
     */
    public void sendGet(final String url, Map<String, String> params, Object tag, final RetCallBack retCallBack) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("ver_version", getVersionCode() + "");
        LogUtils.LogEInfo("zhefu_loc", "sendGet()重载  UA = " + MyApplication.getUserAgent());
        GetRequest getRequest = new GetRequest(url, MyApplication.getUserAgent(), params, tag);
        final Request request = getRequest.getRequest();
        // Unlike deliverResult, the body is not parsed as a JSON envelope: any non-empty body goes
        // to onResponse unchanged, and ret codes are left to the caller.
        getOkHttpClient().newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                retCallBack.onNetError(e);

                pingAndSendEmail(url);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // string() reads the whole body and closes it, so it is read once up front and
                // reused by both the 401 branch and the normal result.
                final String string = response.body().string();
                if (response.code() == 401) {
                    retCallBack.onError(-1, "登录失效，请重新登录");
                    // showOneLogin is switched to the main thread, while onError above still runs
                    // on OkHttp's callback thread.
                    RunOnThreadSwitchUtils.getInstance().onMainRun(new Runnable() {
                        @Override
                        public void run() {
                            MyApplication.getInstance().showOneLogin(string);
                        }
                    });
                    return;
                }
                if (!TextUtils.isEmpty(string)) {
                    LogUtils.LogEInfo("zhefu_get_respnse", "" + string);
                    retCallBack.onResponse(string);
                } else {
                    retCallBack.onError(-1, "没有数据返回");
                }
            }
        });
    }


    /**
     * POST请求
     * @param url        url
     * @param params     post form 提交的参数
     * @param tag        请求标识
     * @param resultCallBack    请求回调
     */
    public void sendPost(String url, Map<String, String> params, Object tag, final StringCallBack resultCallBack) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("ver_version", getVersionCode() + "");

        LogUtils.LogEInfo("zhefu_loc", "sendPost()  UA = " + MyApplication.getUserAgent());
        PostRequest postRequest = new PostRequest(url, MyApplication.getUserAgent(), params, tag);
        Request request = postRequest.getRequest();
        deliverResult(url, request, resultCallBack);

    }


    public void sendPostFind(String url, Map<String, String> params, Object tag, final StringCallBack resultCallBack) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("ver_version", getVersionCode() + "");

        LogUtils.LogEInfo("zhefu_loc", "sendPostFind()  UA = " + MyApplication.getUserAgent());
        // Builds the same request as sendPost but routes the reply to praseResponseFind, where ret
        // 1 counts as success rather than an error.
        PostRequest postRequest = new PostRequest(url, MyApplication.getUserAgent(), params, tag);
        Request request = postRequest.getRequest();
        deliverResultFind(url, request, resultCallBack);

    }

    /**
     * 处理返回
     *
     * @param request
     * @param callBack
     */
    private void deliverResult(final String url, Request request, final StringCallBack callBack) {
        // OkHttp runs these callbacks on a worker thread, so the callBack methods are invoked off
        // the main thread.
        getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onNetError(e);
                pingAndSendEmail(url);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                praseResponse(url, callBack, call, response);

            }
        });
    }

    private void deliverResultFind(final String url, Request request, final StringCallBack callBack) {
        getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onNetError(e);
                pingAndSendEmail(url);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                praseResponseFind( callBack, call, response);

            }
        });
    }

    /**
     * Builds an ErrorMsg whose url field packs the request URL, user id, parameters, response,
     * device model, app version and OS version as semicolon-separated key=value pairs, then sends
     * it; the send result is only logged. With no logged-in user, user_id stays empty, and if the
     * package lookup fails, version stays empty.
     */
    public void SaveJsonExcepTion(final String url, String userParams, String responseString) {
        WtUser user = WTUserManager.INSTANCE.getCurrentUser();
        String userID = "";
        if (user != null){
            userID = String.valueOf(user.getUserId());
        }
        IErrorMsgBiz iErrorMsgBiz = new ErrorMsgBiz(app);
        ErrorMsg errorMsg = new ErrorMsg();

        String mobileModel = Build.MODEL; //手机型号
        String systemVersion = Build.VERSION.RELEASE;//系统版本

        String packageName = app.getPackageName();
        PackageManager packageManager = app.getPackageManager();
        PackageInfo packageInfo = null;
        String version = "";
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        errorMsg.setUrl("url=" + url + ";user_id=" + userID + ";params=" + userParams + ";responseString=" + responseString + ";mobileModel=" + mobileModel + ";version=" + version + ";systemVersion="+systemVersion);
        errorMsg.setMsg("Json解析异常");
        errorMsg.setImei(WtHeader.getIMEI(app));
        errorMsg.setTime(DateUtils.getyMdhmsDateString());
        iErrorMsgBiz.sendErrorToWTServer(errorMsg, new ErrorMsgBiz.OnSendErrorMsgListener() {
            @Override
            public void onSendErrorMsgSuccess() {
                Log.i("ContentValues", "onSendErrorMsgSuccess: ");
            }

            @Override
            public void onSendErrorMsgFailed() {
                Log.i("ContentValues", "onSendErrorMsgFailed: ");
            }
        });
    }

    /**
     * ret 0 passes data to onResponse, ret 2 refreshes the key, ret 4 reports data as the error
     * text, ret 1 reports msg and may open login, and any other ret reports msg. ret starts at -1,
     * so exceptions thrown before it is read report -1. For example, {"ret":4} with no data makes
     * getString throw, which gives onError(4, "Json解析异常").
     */
    private void praseResponse(final String url, final StringCallBack callBack, Call call, final Response response) throws IOException {
        int ret = -1;
        try {
            final String result = response.body().string();
            if (response.code() == 401) {
                callBack.onError(-1, "登录失效，请重新登录");
                RunOnThreadSwitchUtils.getInstance().onMainRun(new Runnable() {
                    @Override
                    public void run() {
                        MyApplication.getInstance().showOneLogin(result);
                    }
                });
                return;
            }
            // An empty body is reported here so that it does not reach new JSONObject and surface
            // as a parse error.
            if (TextUtils.isEmpty(result)) {
                callBack.onError(-1, "没有数据返回");
                return;
            }
            JSONObject json = new JSONObject(result);
            LogUtils.LogEInfo("zhefu", url + "<<<===>>>" + result);
            if (!json.isNull("ret")) {
                ret = json.getInt("ret");
                if (ret == 0) {
                    // When ret is 0 but data is null or absent, neither onResponse nor onError is
                    // called.
                    if (!json.isNull("data")) {
                        callBack.onResponse(json.getString("data"));
                    }
                } else if (ret == 2) {// 密钥失效，重新获取
                    downkey(callBack, call);
                } else if (ret == 4) {
                    callBack.onError(ret, json.getString("data"));
                } else if (ret == 1) {// 账号未登录
                    callBack.onError(ret, json.optString("msg", "账号未登录"));
                    // The login screen opens only when msg matches this exact text; other ret 1
                    // messages only reach onError.
                    if (json.optString("msg").equals("您尚未登录账号，请登录后再查看")) {
                        PhxxbMainViewActivity.goLogin(WTActivityManager.INSTANCE.getLastActivity());
                    }
                }
                else {
                    callBack.onError(ret, json.optString("msg", "系统错误"));
                }
            } else {
                // A body with no ret key, or with ret set to JSON null, ends up here.
                callBack.onError(-1, "服务器无返回数据！");
            }
        } catch (JSONException e) {
            callBack.onError(ret, "Json解析异常");
        } catch (IOException e) {
            callBack.onError(ret, "文件异常");
        }
    }

    /**
     * Handles the envelope like praseResponse, except that ret 1 is treated like ret 0 and there
     * is no empty-body check or login redirect. An empty body makes new JSONObject throw and is
     * reported as onError(-1, "Json解析异常").
     */
    private void praseResponseFind( final StringCallBack callBack, Call call, final Response response) throws IOException {
        int ret = -1;
        try {
            final String result = response.body().string();
            if (response.code() == 401) {
                callBack.onError(-1, "登录失效，请重新登录");
                RunOnThreadSwitchUtils.getInstance().onMainRun(new Runnable() {
                    @Override
                    public void run() {
                        MyApplication.getInstance().showOneLogin(result);
                    }
                });
                return;
            }
            JSONObject json = new JSONObject(result);
            if (!json.isNull("ret")) {
                ret = json.getInt("ret");
                if (ret == 0) {
                    if (!json.isNull("data")) {
                        callBack.onResponse(json.getString("data"));
                    }
                } else if (ret == 1) {
                    if (!json.isNull("data")) {
                        callBack.onResponse(json.getString("data"));
                    }
                } else if (ret == 2) {// 密钥失效，重新获取
                    downkey(callBack, call);
                } else if (ret == 4) {
                    callBack.onError(ret, json.getString("data"));
                } else {
                    callBack.onError(ret, json.optString("msg", "系统错误"));
                }
            } else {
                callBack.onError(-1, "服务器无返回数据！");
            }
        } catch (JSONException e) {
            callBack.onError(ret, "Json解析异常");
        } catch (IOException e) {
            callBack.onError(ret, "文件异常");
        }
    }

    /**
     * Downloads with PRDownloader into path/name and hands the resulting File to cb.onCompressEnd.
     * On a download error, cb receives null and a toast is shown, and exceptions thrown by cb on
     * success are caught and printed.
     */
    public void downFile(final String url, String path, String name, LuBanUtils.CallBack cb) throws IOException {
        try {
            PRDownloader.download(url, path, name)
                    .build()
                    .start(new OnDownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            try {
                                cb.onCompressEnd(new File(path, name));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(com.downloader.Error error) {
                            cb.onCompressEnd(null);
                            ToastUtils.showToast("网络异常，下载失败");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取密钥
     *
     * @param callBack
     * @param call
     * @throws IOException
     */
    private void downkey(final StringCallBack callBack, Call call) throws IOException {
        // execute() blocks; this method is reached from OkHttp's onResponse, which runs off the
        // main thread, and it does not retry the original request.
        Request.Builder builder = new Request.Builder()
                .url("https://android.logistics.example/GetKey.ashx");
        Request request = builder.build();
        Response response = getOkHttpClient().newCall(request).execute();
        if (response.isSuccessful()) {
            String keyjson = response.body().string();
            try {
                JSONObject json = new JSONObject(keyjson);
                // Only ret 0 with a non-empty data string counts as a key. The MD5 of that key is
                // stored under WtKey/key and also used to DES-encrypt "Android&" plus the IMEI
                // into the new global user agent.
                if (!json.isNull("ret") && json.getInt("ret") == 0 && !TextUtils.isEmpty(json.getString("data"))) {
                    String key = json.getString("data");

                    SharedPreferences preferences = app.getSharedPreferences("WtKey", Context.MODE_PRIVATE);
                    preferences.edit().putString("key", MD5Utils._MD5(key)).apply();

                    String newUserAgent = "Android&" + WtHeader.getIMEI(app);
                    Log.e("zhefu_loc", "HttpRequest  UA = " + DESUtils.encrypt(newUserAgent, MD5Utils._MD5(key)));
                    MyApplication.setUserAgent(DESUtils.encrypt(newUserAgent, MD5Utils._MD5(key)));
                    // Even on success the caller receives error 2, telling it to repeat the
                    // operation; the send methods read the user agent at call time, so the retry
                    // carries the new value.
                    callBack.onError(2, "身份验证失败！请重新操作");
                } else {
                    callBack.onError(2, "无法获取身份验证");
                }
            } catch (JSONException e) {
                callBack.onError(2, "身份信息解析失败");
            }
        } else {
            // Closed explicitly because the body is never read on this path.
            response.close();
            callBack.onError(2, "无法获取身份验证");
        }

    }


    /**************
     * 取消指定tag的请求
     **********************/
    public void cancle(Object tag) {
        // Both queued and running calls are scanned, since a tagged request may not have started
        // yet. tag must be non-null, because equals is called on it.
        for (Call call : getOkHttpClient().dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag()))
                call.cancel();
        }
        for (Call call : getOkHttpClient().dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag()))
                call.cancel();
        }

    }

    /**
     * 单向验证
     *
     * @param trustFile
     */
    public void setCertificates(InputStream[] trustFile) {
        // Building from the current client keeps its timeouts and interceptors and replaces only
        // the socket factory; no client key store or password is passed here.
        SSLSocketFactory sslSocketFactory = SslUtils.getSslSocketFactory(trustFile, null, null);
        okHttpClient = getOkHttpClient().newBuilder().sslSocketFactory(sslSocketFactory).build();
    }


    /**
     * 双向认证
     *
     * @param trustFile
     * @param bksFile
     * @param password
     */
    public void setCertificates(InputStream[] trustFile, InputStream bksFile, String password) {
        SSLSocketFactory sslSocketFactory = SslUtils.getSslSocketFactory(trustFile, bksFile, password);
        // Rebuilt the same way as the one-argument overload, but the factory also receives a
        // client key store and its password.
        okHttpClient = getOkHttpClient().newBuilder().sslSocketFactory(sslSocketFactory).build();

    }

    public Handler getMainHandler() {
        return mainHandler;
    }


    private void pingAndSendEmail(final String domainName) {
        // Only records the failed URL as a handled exception in CrashReport.
        CrashReport.postCatchedException(new Exception("网络链接失败：：：" + domainName));
    }

}
