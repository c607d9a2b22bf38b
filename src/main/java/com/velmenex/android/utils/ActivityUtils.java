/*
 * Gathers app-wide navigation and goods-contact helpers around the current user held by
 * WTUserManager. A goods id from a launching intent is kept in static state by checkLoading, and
 * checkMainLoading later uses it: a logged-out user is sent to login, a logged-in one goes through
 * checkHuoState, and the id is cleared once that request ends. checkHuoState posts a verification
 * request and, on status 1000, uses its state argument to pick showCallTel, showJieDan,
 * startGoodsDetail or a direct call. Those two show methods then post their own take-orders
 * request and open a popup or dialog depending on the returned status. OkHttp callbacks run off
 * the main thread and switch back through RunOnThreadSwitchUtils before touching the UI, while the
 * identity flow instead routes results through a Handler using message codes 200 to 202.
 */
package com.velmenex.android.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.velmenex.android.AgentWebActivity;
import com.velmenex.android.BaseActivity;
import com.velmenex.android.GetUserLocation;
import com.velmenex.android.MyApplication;
import com.velmenex.android.WTActivityManager;
import com.velmenex.android.WTBaseActivity;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.aboutgood.GoodSourceDetailNewActivity;
import com.velmenex.android.aboutmine.IdentyfyWebActivity;
import com.velmenex.android.bean.BindTelResult;
import com.velmenex.android.bean.DingYueResult;
import com.velmenex.android.bean.GoodsCallRecordResult;
import com.velmenex.android.bean.GoodsNewSource;
import com.velmenex.android.bean.GoodsOrderResult;
import com.velmenex.android.bean.IdentifyBean;
import com.velmenex.android.bean.OneKeyResult;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.biz.IWtUserModule;
import com.velmenex.android.biz.WtUserImpl;
import com.velmenex.android.db.Area;
import com.velmenex.android.db.AreaDbUtils;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.request.PostJsonRequest;
import com.velmenex.android.main.LoginNewActivity;
import com.velmenex.android.main.PhxxbMainViewActivity;
import com.velmenex.android.popup.PopupCall;
import com.velmenex.android.popup.PopupJieDan;
import com.velmenex.android.push.PushUtils;
import com.velmenex.android.ui.SinglePersonSingleVehicle.CompletepersonalInfo;
import com.velmenex.android.ui.WebActivity;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Combines a lazily created singleton, which holds the activity reference and an update flag, with
 * static helpers that share the huoId and isFirstLogin fields across screens.
 */
public class ActivityUtils {

    /**
     * Single shared instance, created on the first getInstance call and kept for the rest of the
     * process.
     */
    private static ActivityUtils instance;
    /**
     * Goods id taken from a launching intent. checkLoading sets it and checkMainLoading reads it.
     * startGoodsDetail, the checkHuoState callbacks and the error paths reset it to null, so each
     * id is acted on once.
     */
    private static String huoId;
    /**
     * True when huoId came from a launching intent. checkMainLoading uses it to send a logged-out
     * user to login once; on a later call without it, the id is dropped.
     */
    private static boolean isFirstLogin;

    /**
     * Returns the same object on every call after the first; callers chain init(activity) to point
     * it at the current screen.
     */
    public static ActivityUtils getInstance() {
        if (instance == null) {
            instance = new ActivityUtils();
        }
        return instance;
    }

    /**
     * Held weakly so the shared singleton does not keep a closed activity in memory. The handler
     * reads it again for each message, so the activity used is the one most recently passed to
     * init.
     */
    private WeakReference<Activity> mActRef;

    /**
     * Replaces the target activity and returns this for chaining, as in
     * getInstance().init(act).startPersonAuth().
     */
    public ActivityUtils init(Activity activity) {
        mActRef = new WeakReference<>(activity);
        return this;
    }

    /**
     * Does nothing unless init was given an activity that is still reachable. Message 200 shows
     * the progress dialog. The identity request then reports back as 201 with the response text or
     * 202 with the error text, so dialog and navigation work runs through the handler's looper
     * rather than inside the listener.
     */
    public void startPersonAuth() {
        if (mActRef != null && mActRef.get() != null) {
            handler.sendMessage(handler.obtainMessage(200));
            WtUserImpl.getInstance().getIndentifyInfo(new IWtUserModule.OnPostListener() {
                @Override
                public void Success(String reponse) {
                    handler.sendMessage(handler.obtainMessage(201, reponse));
                }

                @Override
                public void Failed(String msg) {
                    handler.sendMessage(handler.obtainMessage(202, msg));
                }
            });
        }
    }

    /**
     * Built with the looper of the thread that first constructs the singleton. Dialog calls are
     * tried on both BaseActivity and WTBaseActivity because the target can extend either one.
     * Returning false lets the message continue to the handler's own handleMessage.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Shared fallback toast text for every failure path below.
            String failMsg = "获取实名认证信息失败！";
            // Reads the weak reference again here, because the activity may have been collected or
            // replaced between the request and the reply.
            Activity mAct = mActRef == null ? null : mActRef.get();
            switch (msg.what) {
                case 200:
                    if (mAct instanceof BaseActivity) {
                        ((BaseActivity) mAct).showProgressDialog();
                    } else if (mAct instanceof WTBaseActivity) {
                        ((WTBaseActivity) mAct).showProgressDialog();
                    }
                    break;
                case 201:
                    if (mAct instanceof BaseActivity) {
                        ((BaseActivity) mAct).dismissProgressDialog();
                    } else if (mAct instanceof WTBaseActivity) {
                        ((WTBaseActivity) mAct).dismissProgressDialog();
                    }
                    // A JSON error and an empty verification link both end in the same fallback
                    // toast. The web verification screen opens only when WebrtcVerifyV2 is
                    // non-empty, and that link is passed as linkUrl.
                    try {
                        IdentifyBean bean = IdentifyBean.setData(new JSONObject((String) msg.obj));
                        if (!TextUtils.isEmpty(bean.getWebrtcVerifyV2())) {
                            Intent intent = new Intent(mAct, IdentyfyWebActivity.class);
                            intent.putExtra("linkUrl", bean.getWebrtcVerifyV2());
                            mAct.startActivity(intent);
                        } else {
                            ToastUtils.showToast(failMsg);
                        }
                    } catch (Exception e) {
                        ToastUtils.showToast(failMsg);
                        e.printStackTrace();
                    }
                    break;
                case 202:
                    String data = (String) msg.obj;
                    if (mAct instanceof BaseActivity) {
                        ((BaseActivity) mAct).dismissProgressDialog();
                    } else if (mAct instanceof WTBaseActivity) {
                        ((WTBaseActivity) mAct).dismissProgressDialog();
                    }
                    // Shows the server's error text when there is one, otherwise the fallback; an
                    // empty string counts as no text.
                    ToastUtils.showToast(TextUtils.isEmpty(data) ? failMsg : data);
                    break;
            }
            return false;
        }
    });

    /**
     * Clears the saved token and marks the app as first-launched before touching the user, so both
     * resets happen even when no user is stored. When a user exists, its id is set to 0 and saved,
     * push is unregistered, and then all stored users are deleted.
     */
    public static void exitLogin() {
        PermissionUtils.setToken("");
        MyApplication.getInstance().setFirstLaunch(true);
        WtUser currentUser = WTUserManager.INSTANCE.getCurrentUser();
        if (currentUser != null) {
            currentUser.setUserId(0);
            WTUserManager.INSTANCE.updateCurrentUser(currentUser);
            PushUtils.unregisterPush();
            WTUserManager.INSTANCE.deleteAllUser();
        }
    }

    /**
     * Returns true only when a main screen already exists, after finishing this launching
     * activity. Otherwise it returns false, including after any exception, and the caller
     * continues its normal start. The id is looked for in this order: the huoId query parameter,
     * then the id parameter, then the push_goods_id extra. Each step runs only while huoId is
     * still empty, so an id left unconsumed from an earlier launch takes priority over the new
     * intent.
     */
    public static boolean checkLoading(Activity mAct) {
        try {
            Uri data = mAct.getIntent().getData();
            // isFirstLogin is set whenever the intent has a data Uri, even if the huoId parameter
            // turns out to be absent, so the next step can still fill the id.
            if (TextUtils.isEmpty(huoId) && data != null) {
                isFirstLogin = true;
                huoId = data.getQueryParameter("huoId");
            }
            // The id-parameter path also reports a statistic through PushUtils.tj with the value
            // found, which is null when the Uri has neither parameter.
            if (TextUtils.isEmpty(huoId) && data != null) {
                isFirstLogin = true;
                huoId = data.getQueryParameter("id");
                PushUtils.tj("1", "3", huoId);
            }
            // Push launches carry the id as a string extra rather than in a Uri, so this step can
            // run when data is null.
            if (TextUtils.isEmpty(huoId) && !TextUtils.isEmpty(mAct.getIntent().getStringExtra("push_goods_id"))) {
                isFirstLogin = true;
                huoId = mAct.getIntent().getStringExtra("push_goods_id");
            }
            // With a main screen running and an id pending, a logged-in user gets the main screen
            // started again. A logged-out user is sent to login, and isFirstLogin is cleared so
            // checkMainLoading does not open login a second time.
            if (WTActivityManager.INSTANCE.existMain()) {
                if (!TextUtils.isEmpty(huoId)) {
                    if (!gotoLoginActivity(mAct)) {
                        mAct.startActivity(new Intent(mAct, PhxxbMainViewActivity.class));
                    } else {
                        isFirstLogin = false;
                    }
                }
                // The launching activity finishes in every branch here, including when no id is
                // pending.
                mAct.finish();
                return true;
            }
        } catch (Exception e) {
            huoId = null;
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Uses the pending huoId on the main screen. If no user is logged in and the id came from a
     * fresh intent, login opens and the id is kept for a later call; otherwise the id is dropped.
     * If a user is logged in, huoId must parse as an int: "12345" goes to checkHuoState with state
     * 2, the detail page, while a non-numeric value throws and the catch clears it.
     */
    public static void checkMainLoading(PhxxbMainViewActivity mAct) {
        try {
            if (!TextUtils.isEmpty(huoId)) {
                if (noUserLogin()) {
                    if (isFirstLogin) {
                        isFirstLogin = false;
                        gotoLoginActivity(mAct);
                    } else {
                        huoId = null;
                    }
                } else {
                    checkHuoState(mAct, Integer.parseInt(huoId));
                }
            } else {
                huoId = null;
            }
        } catch (Exception e) {
            huoId = null;
            e.printStackTrace();
        }
    }

    /**
     * Fetches the goods record by id and opens GoodSourceDetailNewActivity with it as good_source.
     * show, sta and msg pass through unchanged as showPhone, strState and strMsg; checkHuoState
     * uses them to open a restricted detail, with false, "1" or "0", and the server message. Both
     * outcomes clear huoId and the progress dialog.
     */
    public static void startGoodsDetail(BaseActivity mAct, String id, boolean show, String sta, String msg) {
        mAct.showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("huoId", id);
        HttpUtils.loadUrlNew("https://webapi.freight.example/203/api/HuoDetails/GetAppHuoDetail", map, new HttpUtils.CallBack2() {
            @Override
            public void success(String result) throws Exception {
                huoId = null;
                mAct.dismissProgressDialog();
                // success declares throws Exception, so a parse failure here goes back to
                // HttpUtils after the dialog has already been dismissed.
                GoodsNewSource.ListDTO dto = JSON.parseObject(result, GoodsNewSource.ListDTO.class);
                Intent intent = new Intent(mAct, GoodSourceDetailNewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("good_source", dto);
                bundle.putBoolean("showPhone", show);
                bundle.putString("strState", sta);
                bundle.putString("strMsg", msg);
                intent.putExtras(bundle);
                mAct.startActivity(intent);
            }

            @Override
            public void fail() {
                huoId = null;
                mAct.dismissProgressDialog();
            }
        });
    }

    /**
     * If login is required and nobody is logged in, login opens with the route as ROUTE and
     * canBack true, and the route itself is not followed. Otherwise the route is followed right
     * away through startRoute.
     */
    public static void checkRoute(Activity mAct, boolean isNeedLogin, String route) {
        try {
            if (isNeedLogin && noUserLogin()) {
                Intent intent = new Intent();
                intent.setClass(mAct, LoginNewActivity.class);
                intent.putExtra("ROUTE", route);
                intent.putExtra("canBack", true);
                mAct.startActivity(intent);
            } else {
                startRoute(mAct, route);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the route to PhxxbMainViewActivity as ROUTE and NEED_LOGIN extras and finishes the
     * current activity, so the main screen decides how to follow it.
     */
    public static void startRouteMain(Activity mAct, String route, boolean isNeedLogin) {
        try {
            Intent intent = new Intent(mAct, PhxxbMainViewActivity.class);
            intent.putExtra("ROUTE", route);
            intent.putExtra("NEED_LOGIN", isNeedLogin);
            mAct.startActivity(intent);
            mAct.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A route is one or more parts separated by '|'. A single part is a class name that is started
     * directly. With two or more parts, AgentWebActivity routes go to the web page helpers and
     * WebActivity routes open ss[1] as linkUrl. Any other first part is a class name, and the
     * second part holds comma-separated key=value string extras. Any failure, such as an unknown
     * class name, is only printed.
     */
    public static void startRoute(Activity mAct, String route) {
        try {
            String[] ss = route.split("\\|");
            if (ss.length > 1) {
                // AgentWebActivity|AdPage opens the share page; AgentWebActivity|T|U opens address
                // U titled T; AgentWebActivity|U opens U with an empty title.
                if ("AgentWebActivity".equals(ss[0])) {
                    if ("AdPage".equals(ss[1])) {
                        startAdPage(mAct);
                    } else {
                        if (ss.length > 2) {
                            startAdPage(mAct, ss[1], ss[2]);
                        } else {
                            startAdPage(mAct, "", ss[1]);
                        }
                    }
                } else if ("WebActivity".equals(ss[0])) {
                    // Any parts after the second are ignored for WebActivity routes.
                    mAct.startActivity(new Intent(mAct, WebActivity.class).putExtra("linkUrl", ss[1]));
                } else {
                    // For example, "com.x.Foo|a=1,b=2" starts Foo with string extras a="1" and
                    // b="2". Only the part at index 1 is read, and a pair without '=' throws
                    // inside the loop, so nothing is started.
                    Intent intent = new Intent(mAct, Class.forName(ss[0]));
                    for (String pair : ss[1].split(",")) {
                        String[] keyValue = pair.split("=");
                        intent.putExtra(keyValue[0], keyValue[1]);
                    }
                    mAct.startActivity(intent);
                }
            } else {
                // A route with no '|' is taken as a fully qualified activity class name.
                mAct.startActivity(new Intent(mAct, Class.forName(route)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the share page in AgentWebActivity only for a logged-in user, adding the user's id and
     * name as the uid and uname query values; when no one is logged in, nothing happens.
     */
    public static void startAdPage(Activity mAct) {
        try {
            if (!noUserLogin() && mAct != null) {
                WtUser currentUser = WTUserManager.INSTANCE.getCurrentUser();
                mAct.startActivity(new Intent(mAct, AgentWebActivity.class).putExtra("title", "")
                        .putExtra("url", "https://m.freight.example/AppPages/share/dist/index.html#/?uid=" + currentUser.userId + "&uname=" + currentUser.userName)
                        .putExtra("isJava", true));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * gotoLoginActivity both checks the user and, when no one is logged in, opens login. The share
     * page opens only when it returns false.
     */
    public static void startAdPageOrLogin(Activity mAct) {
        try {
            if (!gotoLoginActivity(mAct)) {
                startAdPage(mAct);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the given address in AgentWebActivity, marked as the shopping page and given a fixed
     * title; a null activity does nothing.
     */
    public static void startAdPage(Activity mAct, String adUrl) {
        if (mAct != null) {
            try {
                mAct.startActivity(new Intent(mAct, AgentWebActivity.class).putExtra("isShopping", true)
                        .putExtra("title", "积分商城")
                        .putExtra("url", adUrl)
                        .putExtra("isJava", true));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * General AgentWebActivity opener with a title and address chosen by the caller; isJava is set
     * to true, as in the other overloads.
     */
    public static void startAdPage(Activity mAct, String adTitle, String adUrl) {
        if (mAct != null) {
            try {
                mAct.startActivity(new Intent(mAct, AgentWebActivity.class).putExtra("title", adTitle)
                        .putExtra("url", adUrl)
                        .putExtra("isJava", true));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true after starting login when there is no stored user or the stored user is a null
     * user, and false otherwise, so callers use it as a guard. Note that it opens login as a side
     * effect, unlike noUserLogin.
     */
    public static boolean gotoLoginActivity(Context context) {
        boolean flag = false;
        if (WTUserManager.INSTANCE.getCurrentUser() == null || WTUserManager.INSTANCE.getCurrentUser().isNullUser()) {
            Intent intent = new Intent();
            intent.setClass(context, LoginNewActivity.class);
            intent.putExtra("canBack", true);
            context.startActivity(intent);
            flag = true;
        }
        return flag;
    }

    /**
     * Same test as gotoLoginActivity, without any navigation.
     */
    public static boolean noUserLogin() {
        return WTUserManager.INSTANCE.getCurrentUser() == null || WTUserManager.INSTANCE.getCurrentUser().isNullUser();
    }

    /**
     * Both flags are stored in the FIRST_DATA preferences and read as true until they are first
     * written.
     */
    public static boolean isFirstStart() {
        return MyApplication.getInstance().getSharedPreferences("FIRST_DATA", Context.MODE_PRIVATE)
                .getBoolean("FIRST", true);
    }

    /**
     * apply saves in the background, but the new value is visible to the next read in this process
     * straight away.
     */
    public static void setFirstStart(boolean b) {
        MyApplication.getInstance().getSharedPreferences("FIRST_DATA", Context.MODE_PRIVATE)
                .edit().putBoolean("FIRST", b).apply();
    }

    public static boolean isAutoLogin() {
        return MyApplication.getInstance().getSharedPreferences("FIRST_DATA", Context.MODE_PRIVATE)
                .getBoolean("autoLogin", true);
    }

    public static void setAutoLogin(boolean b) {
        MyApplication.getInstance().getSharedPreferences("FIRST_DATA", Context.MODE_PRIVATE)
                .edit().putBoolean("autoLogin", b).apply();
    }

    /**
     * Receives the bound phones split by isedit: on success the editable entry is non-null, while
     * the non-editable entry may be null.
     */
    public interface CallBack {
        void onSuccess(BindTelResult resultEdit, BindTelResult resultNoEdit);

        void onFail();
    }

    /**
     * Uses the list cached in BindTelSpUtils unless isNewResult is set or the cache is empty. Both
     * paths keep the last item with isedit 1 and the last with isedit 0, and a list with no
     * editable item counts as a failure. Only a fetched list that contains an editable item is
     * written back to the cache, and that happens after the callback has run. On the cached path
     * an unparsable string makes parseArray throw out of this method.
     */
    public static void getBindTel(boolean isNewResult, CallBack cb) {
        String data = BindTelSpUtils.getBindTel();
        if (isNewResult || TextUtils.isEmpty(data)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("source", "android");
            HttpUtils.loadUrlNew("https://webapi.freight.example/203/api/PhoneBinding/GetPhoneBindingList", map, new HttpUtils.CallBack2() {
                @Override
                public void success(String result) throws Exception {
                    BindTelResult resultEdit = null;
                    BindTelResult resultNoEdit = null;
                    // For example, items with isedit 0, 1, 1 give the third item as editable and
                    // the first as non-editable; items with any other isedit value are skipped.
                    for (BindTelResult item : JSON.parseArray(result, BindTelResult.class)) {
                        if (item.getIsedit() == 1) {
                            resultEdit = item;
                        } else if (item.getIsedit() == 0) {
                            resultNoEdit = item;
                        }
                    }

                    if (resultEdit == null) {
                        if (cb != null) {
                            cb.onFail();
                        }
                    } else {
                        if (cb != null) {
                            cb.onSuccess(resultEdit, resultNoEdit);
                        }
                        BindTelSpUtils.putBindTel(result);
                    }
                }

                @Override
                public void fail() {
                    if (cb != null) {
                        cb.onFail();
                    }
                }
            });
        } else {
            BindTelResult resultEdit = null;
            BindTelResult resultNoEdit = null;
            for (BindTelResult item : JSON.parseArray(data, BindTelResult.class)) {
                if (item.getIsedit() == 1) {
                    resultEdit = item;
                } else if (item.getIsedit() == 0) {
                    resultNoEdit = item;
                }
            }
            if (resultEdit == null) {
                if (cb != null) {
                    cb.onFail();
                }
            } else {
                if (cb != null) {
                    cb.onSuccess(resultEdit, resultNoEdit);
                }
            }
        }
    }

    /**
     * Overload with showFinish false, so on status 1403 the activity finishes only when isFinish
     * and Tools.isXuNiCall() are both true.
     */
    public static void showCallTel(BaseActivity mAct, GoodsNewSource.ListDTO item, boolean isJieDan, boolean isCheckState, boolean isFinish, boolean showTop, String dianHua) {
        showCallTel(mAct, item, isJieDan, isCheckState, isFinish, showTop, false, dianHua);
    }

    /**
     * With isCheckState false, the call popup opens straight away. Otherwise a take-orders request
     * with kind 0 and price 1 is posted first, and its JSON status is handled on the main thread.
     * Status 1000 opens the popup, 1401 shows a dialog whose confirm button opens the introduction
     * page for the current user, 1403 reports and refreshes goods orders, and any other status
     * shows the server detail as a toast.
     */
    public static void showCallTel(BaseActivity mAct, GoodsNewSource.ListDTO item,
                                   boolean isJieDan, boolean isCheckState, boolean isFinish,
                                   boolean showTop, boolean showFinish, String dianHua) {
        if (isCheckState) {
            mAct.showProgressDialog();
            HashMap<String, String> map = new HashMap<>();
            map.put("huoid", String.valueOf(item.getGoodsId()));
            map.put("price", "1");
            map.put("kind", "0");
            map.put("source", "android");
            // Sent on the shared OkHttp client. enqueue delivers its callbacks on a worker thread,
            // which is why the dialog is dismissed through the main-thread variant and the UI work
            // is posted through RunOnThreadSwitchUtils.
            Request request = new PostJsonRequest("https://webapi.freight.example/203/api/Carrier/TakeOrders",
                    MyApplication.getUserAgent(), map, HttpUtils.class).getRequest();
            HttpRequest.instance().getOkHttpClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    ToastUtils.showMainToast("网络出错啦");
                    // The failure toast uses the main-thread helper because this runs on the
                    // OkHttp worker thread.
                    mAct.dismissProgressDialogInMainThead();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    mAct.dismissProgressDialogInMainThead();
                    // The body is read on the worker thread because string() does blocking I/O and
                    // can be called only once; the text is then captured by the main-thread
                    // runnable.
                    String result = response.body().string();
                    RunOnThreadSwitchUtils.getInstance().onMainRun(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Log.e("devlog", "https://webapi.freight.example/203/api/Carrier/TakeOrders" + "==" + result);
                                JSONObject jsonObject = new JSONObject(result);
                                int serverState = jsonObject.optInt("status");
                                // Status 1000 means the order was accepted, and the popup gets the
                                // goods, the isJieDan flag, the top flag and the phone number
                                // passed in by the caller.
                                if (serverState == 1000) {
                                    PopupCall.getInstance().create(mAct).setGoodsSource(item)
                                            .setJieDan(isJieDan).setShowTop(showTop).setZsDianHua(dianHua).show();
                                } else if (serverState == 1401) {
                                    DialogUtils.showDialog(mAct, "", jsonObject.optString("detail", "升级物信通可联系货主，更多好货任你选"),
                                            "了解物信通", "", true, new DialogUtils.CallBack() {
                                                @Override
                                                public void onClickListener(boolean isConfirm) {
                                                    if (isConfirm) {
                                                        mAct.startActivity(new Intent(mAct, WebActivity.class)
                                                                .putExtra("linkUrl", "http://m.freight.example/LunBo/VipIntroduce?custID="
                                                                        + WTUserManager.INSTANCE.getCurrentUser().getUserId()));
                                                    }
                                                }
                                            });
                                } else if (serverState == 1403) {
                                    // The toast shows when Tools.isXuNiCall() is true, showFinish
                                    // is set, or isFinish is off. The refresh event is always
                                    // posted. The activity then finishes when (isFinish and
                                    // isXuNiCall) or showFinish holds; otherwise the fail event is
                                    // posted. Example: isFinish true, isXuNiCall false and
                                    // showFinish false give no toast, the refresh event and the
                                    // fail event, and the activity stays open.
                                    if (Tools.isXuNiCall() || showFinish || !isFinish) {
                                        ToastUtils.showMainToast(jsonObject.optString("detail", "系统错误"));
                                    }
                                    // The event is a plain string on the default EventBus, so
                                    // subscribers match it by String type and value.
                                    EventBus.getDefault().post("EVENT_FLAG_FLUSH_GOODS_ORDER");
                                    if ((isFinish && Tools.isXuNiCall()) || showFinish) {
                                        mAct.finish();
                                    } else {
                                        EventBus.getDefault().post("EVENT_FLAG_FLUSH_GOODS_ORDER_FAIL");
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
        } else {
            // Same popup chain as status 1000, with no server check.
            PopupCall.getInstance().create(mAct).setGoodsSource(item)
                    .setJieDan(isJieDan).setShowTop(showTop).setZsDianHua(dianHua).show();
        }
    }

    /**
     * Asks the server to bind the caller's number tel to the goods owner for this goods id, then
     * passes the returned text to PhoneUtils.callPhone; on failure only the dialog is dismissed.
     * The current user's id is read directly, so this expects a logged-in user.
     */
    public static void callTel(BaseActivity mAct, GoodsNewSource.ListDTO item, String tel, boolean isJieDan) {
        mAct.showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("fromcust_id", String.valueOf(WTUserManager.INSTANCE.getCurrentUser().getUserId()));
        map.put("from_phone", tel);
        map.put("cust_id", item.getCust_id());
        map.put("typeId", item.getGoodsId());
        map.put("source", "wtapp");
        map.put("type", "1");
        // The type value 1 and the source value are sent unchanged with every binding request.
        HttpUtils.loadUrlNew("https://webapi.freight.example/aegisapi/api/WXQRCode/binddingphone", map, new HttpUtils.CallBack2() {
            @Override
            public void success(String result) throws Exception {
                mAct.dismissProgressDialog();
                PhoneUtils.callPhone(mAct, result, item, isJieDan);
            }

            @Override
            public void fail() {
                mAct.dismissProgressDialog();
            }
        });
    }

    /**
     * Reports a goods view with the user id and device id and does not act on the reply: the
     * callback is null and the no-toast loader is used. checkHuoState calls it before dialling
     * when the goods state is "4".
     */
    public static void payWuLiuBi(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("huoID", id);
        map.put("custId", String.valueOf(WTUserManager.INSTANCE.getCurrentUser().getUserId()));
        map.put("imei", DeviceIdUtils.getDeviceId());
        HttpUtils.loadUrlNoToast("https://webapi.freight.example/wlpageview/BuckleLC/ClickGnLineApp", map, null);
    }

    /**
     * A null item means the goods is taken from GoodsCacheUtils, its phone comes from
     * PhoneUtils.getPhone with an empty default, and isQuLianXi is set for the popup. The server
     * check mirrors showCallTel but uses kind 1. It also handles status 1404, which falls back to
     * showCallTel with a new check using kind 0, the same goods and the same phone.
     */
    public static void showJieDan(BaseActivity mAct, GoodsNewSource.ListDTO item, boolean isCheckState, boolean isFinish, boolean showTop, String dianHua) {
        boolean isQuLianXi = false;
        String zsDianHua = dianHua;
        GoodsNewSource.ListDTO goodsSource = item;
        if (item == null) {
            isQuLianXi = true;
            goodsSource = GoodsCacheUtils.getInstance().getGoodsSource();
            zsDianHua = PhoneUtils.getPhone(goodsSource, "");
        }
        if (isCheckState) {
            mAct.showProgressDialog();
            HashMap<String, String> map = new HashMap<>();
            map.put("huoid", String.valueOf(goodsSource.getGoodsId()));
            map.put("price", "1");
            map.put("kind", "1");
            map.put("source", "android");
            Request request = new PostJsonRequest("https://webapi.freight.example/203/api/Carrier/TakeOrders",
                    MyApplication.getUserAgent(), map, HttpUtils.class).getRequest();
            // These final copies exist because the anonymous callbacks must capture values that
            // were reassigned above.
            boolean finalIsQuLianXi = isQuLianXi;
            GoodsNewSource.ListDTO finalGoodsSource = goodsSource;
            String finalZsDianHua = zsDianHua;
            HttpRequest.instance().getOkHttpClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    ToastUtils.showMainToast("网络出错啦");
                    mAct.dismissProgressDialogInMainThead();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    mAct.dismissProgressDialogInMainThead();
                    String result = response.body().string();
                    RunOnThreadSwitchUtils.getInstance().onMainRun(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Log.e("devlog", "https://webapi.freight.example/203/api/Carrier/TakeOrders" + "==" + result);
                                JSONObject jsonObject = new JSONObject(result);
                                int serverState = jsonObject.optInt("status");
                                if (serverState == 1000) {
                                    PopupJieDan.getInstance().create(mAct).setGoodsSource(finalGoodsSource)
                                            .setQuLianXi(finalIsQuLianXi).setFinishSelf(isFinish).setShowTop(showTop).setZsDianHua(finalZsDianHua).show();
                                } else if (serverState == 1401) {
                                    DialogUtils.showDialog(mAct, "", jsonObject.optString("detail", "升级物信通可联系货主，更多好货任你选"),
                                            "了解物信通", "", true, new DialogUtils.CallBack() {
                                                @Override
                                                public void onClickListener(boolean isConfirm) {
                                                    if (isConfirm) {
                                                        mAct.startActivity(new Intent(mAct, WebActivity.class)
                                                                .putExtra("linkUrl", "http://m.freight.example/LunBo/VipIntroduce?custID="
                                                                        + WTUserManager.INSTANCE.getCurrentUser().getUserId()));
                                                    }
                                                }
                                            });
                                } else if (serverState == 1403) {
                                    // There is no showFinish flag here: the toast shows when
                                    // isXuNiCall is true or isFinish is off, and the activity
                                    // finishes only when both isFinish and isXuNiCall hold.
                                    if (Tools.isXuNiCall() || !isFinish) {
                                        ToastUtils.showMainToast(jsonObject.optString("detail", "系统错误"));
                                    }
                                    EventBus.getDefault().post("EVENT_FLAG_FLUSH_GOODS_ORDER");
                                    if (isFinish && Tools.isXuNiCall()) {
                                        mAct.finish();
                                    } else {
                                        EventBus.getDefault().post("EVENT_FLAG_FLUSH_GOODS_ORDER_FAIL");
                                    }
                                } else if (serverState == 1404) {
                                    // isJieDan and isCheckState are passed as true, so this path
                                    // makes a second take-orders request and, on 1000 there, opens
                                    // the call popup instead.
                                    showCallTel(mAct, finalGoodsSource, true, true, isFinish, showTop, finalZsDianHua);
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
        } else {
            // Without a server check, the popup opens directly with the values resolved above,
            // including those taken from the cache when item was null.
            PopupJieDan.getInstance().create(mAct).setGoodsSource(goodsSource).setQuLianXi(isQuLianXi).setFinishSelf(isFinish).setShowTop(showTop).setZsDianHua(zsDianHua).show();
        }
    }

    /**
     * Builds a goods record from a subscription item. Origin and destination are looked up by area
     * id in AreaDbUtils, whose sheng, shi and xian fill province, city and county. The ids,
     * weight, unit and volume are converted to strings with String.valueOf.
     */
    public static GoodsNewSource.ListDTO changeToGoodsSource(DingYueResult.ItemsDTO dependBean) {
        GoodsNewSource.ListDTO goodsDto = new GoodsNewSource.ListDTO();
        goodsDto.setGoodsId(String.valueOf(dependBean.getGoodsId()));
        goodsDto.setCust_id(String.valueOf(dependBean.getCust_id()));
        GoodsNewSource.ListDTO.FromDTO fromDto = new GoodsNewSource.ListDTO.FromDTO();
        Area fromArea = AreaDbUtils.newInstance().queryAreaById(dependBean.getFrom_area());
        fromDto.setProvince(fromArea.getSheng());
        fromDto.setCity(fromArea.getShi());
        fromDto.setArea(fromArea.getXian());
        goodsDto.setFrom(fromDto);
        GoodsNewSource.ListDTO.ToDTO toDto = new GoodsNewSource.ListDTO.ToDTO();

        Area toArea = AreaDbUtils.newInstance().queryAreaById(dependBean.getTo_area());
        toDto.setProvince(toArea.getSheng());
        toDto.setCity(toArea.getShi());
        toDto.setArea(toArea.getXian());

        goodsDto.setTo(toDto);
        goodsDto.setGoods_name(dependBean.getGoods_name());
        goodsDto.setZaizhong(String.valueOf(dependBean.getZaizhong()));
        goodsDto.setHuounit(String.valueOf(dependBean.getHuounit()));
        goodsDto.setTiji(String.valueOf(dependBean.getTiji()));
        goodsDto.setCarLength(dependBean.getCarLength());
        goodsDto.setCarType(dependBean.getCarType());
        goodsDto.setData_time(dependBean.getData_time());
        goodsDto.setIsCallTrue(dependBean.getIsCallTrue());
        goodsDto.setHuo_phone(dependBean.getHuo_phone());
        goodsDto.setHuo_fixed_phone(dependBean.getHuo_fixed_phone());
        goodsDto.setCustKind(dependBean.getCustKind());
        goodsDto.setState(dependBean.getState());
        goodsDto.setShuliang(dependBean.getShuliang());
        goodsDto.setPacking(dependBean.getPacking());
        return goodsDto;
    }

    /**
     * Same target shape as the subscription conversion, but this item already carries place names,
     * so no database lookup is needed. Weight and volume are copied as they are, and only the ids,
     * unit and state go through String.valueOf.
     */
    public static GoodsNewSource.ListDTO changeToGoodsSource(OneKeyResult.ListDTO dependBean) {
        GoodsNewSource.ListDTO goodsDto = new GoodsNewSource.ListDTO();
        goodsDto.setGoodsId(String.valueOf(dependBean.getGoodsId()));
        goodsDto.setCust_id(String.valueOf(dependBean.getCust_id()));
        GoodsNewSource.ListDTO.FromDTO fromDto = new GoodsNewSource.ListDTO.FromDTO();
        fromDto.setProvince(dependBean.getFrompro());
        fromDto.setCity(dependBean.getFromcity());
        fromDto.setArea(dependBean.getFromcounty());
        goodsDto.setFrom(fromDto);
        GoodsNewSource.ListDTO.ToDTO toDto = new GoodsNewSource.ListDTO.ToDTO();
        toDto.setProvince(dependBean.getTopro());
        toDto.setCity(dependBean.getTocity());
        toDto.setArea(dependBean.getTocounty());
        goodsDto.setTo(toDto);
        goodsDto.setGoods_name(dependBean.getGoods_name());
        goodsDto.setZaizhong(dependBean.getZaizhong());
        goodsDto.setHuounit(String.valueOf(dependBean.getHuounit()));
        goodsDto.setTiji(dependBean.getTiji());
        goodsDto.setCarLength(dependBean.getCarLength());
        goodsDto.setCarType(dependBean.getCarType());
        goodsDto.setData_time(dependBean.getData_time());
        goodsDto.setIsCallTrue(dependBean.getIsCallTrue());
        goodsDto.setHuo_phone(dependBean.getHuo_phone());
        goodsDto.setHuo_fixed_phone(dependBean.getHuo_fixed_phone());
        goodsDto.setCustKind(dependBean.getCustKind());
        goodsDto.setState(String.valueOf(dependBean.getState()));
        goodsDto.setShuliang(dependBean.getShuliang());
        goodsDto.setPacking(dependBean.getPacking());
        return goodsDto;
    }

    /**
     * Mapping identical to the one-key conversion, applied to an order list item.
     */
    public static GoodsNewSource.ListDTO changeToGoodsSource(GoodsOrderResult.ListDTO dependBean) {
        GoodsNewSource.ListDTO goodsDto = new GoodsNewSource.ListDTO();
        goodsDto.setGoodsId(String.valueOf(dependBean.getGoodsId()));
        goodsDto.setCust_id(String.valueOf(dependBean.getCust_id()));
        GoodsNewSource.ListDTO.FromDTO fromDto = new GoodsNewSource.ListDTO.FromDTO();
        fromDto.setProvince(dependBean.getFrompro());
        fromDto.setCity(dependBean.getFromcity());
        fromDto.setArea(dependBean.getFromcounty());
        goodsDto.setFrom(fromDto);
        GoodsNewSource.ListDTO.ToDTO toDto = new GoodsNewSource.ListDTO.ToDTO();
        toDto.setProvince(dependBean.getTopro());
        toDto.setCity(dependBean.getTocity());
        toDto.setArea(dependBean.getTocounty());
        goodsDto.setTo(toDto);
        goodsDto.setGoods_name(dependBean.getGoods_name());
        goodsDto.setZaizhong(dependBean.getZaizhong());
        goodsDto.setHuounit(String.valueOf(dependBean.getHuounit()));
        goodsDto.setTiji(dependBean.getTiji());
        goodsDto.setCarLength(dependBean.getCarLength());
        goodsDto.setCarType(dependBean.getCarType());
        goodsDto.setData_time(dependBean.getData_time());
        goodsDto.setIsCallTrue(dependBean.getIsCallTrue());
        goodsDto.setHuo_phone(dependBean.getHuo_phone());
        goodsDto.setHuo_fixed_phone(dependBean.getHuo_fixed_phone());
        goodsDto.setCustKind(dependBean.getCustKind());
        goodsDto.setState(String.valueOf(dependBean.getState()));
        goodsDto.setShuliang(dependBean.getShuliang());
        goodsDto.setPacking(dependBean.getPacking());
        return goodsDto;
    }

    /**
     * Maps a call-record item, whose id fields are named huoId and custId. It sets no isCallTrue
     * or phone fields, so those keep the new object's defaults.
     */
    public static GoodsNewSource.ListDTO changeToGoodsSource(GoodsCallRecordResult.ListDTO dependBean) {
        GoodsNewSource.ListDTO goodsDto = new GoodsNewSource.ListDTO();
        goodsDto.setGoodsId(String.valueOf(dependBean.getHuoId()));
        goodsDto.setCust_id(String.valueOf(dependBean.getCustId()));
        GoodsNewSource.ListDTO.FromDTO fromDto = new GoodsNewSource.ListDTO.FromDTO();
        fromDto.setProvince(dependBean.getFromPro());
        fromDto.setCity(dependBean.getFromCity());
        fromDto.setArea(dependBean.getFromCounty());
        goodsDto.setFrom(fromDto);
        GoodsNewSource.ListDTO.ToDTO toDto = new GoodsNewSource.ListDTO.ToDTO();
        toDto.setProvince(dependBean.getToPro());
        toDto.setCity(dependBean.getToCity());
        toDto.setArea(dependBean.getToCounty());
        goodsDto.setTo(toDto);
        goodsDto.setGoods_name(dependBean.getGoods_name());
        goodsDto.setZaizhong(dependBean.getZaizhong());
        goodsDto.setHuounit(String.valueOf(dependBean.getHuounit()));
        goodsDto.setTiji(dependBean.getTiji());
        goodsDto.setCarLength(dependBean.getCarLength());
        goodsDto.setCarType(dependBean.getCarType());
        goodsDto.setData_time(dependBean.getData_time());
        goodsDto.setCustKind(dependBean.getCustKind());
        goodsDto.setState(String.valueOf(dependBean.getState()));
        goodsDto.setShuliang(dependBean.getShuliang());
        goodsDto.setPacking(dependBean.getPacking());
        return goodsDto;
    }

    /**
     * Treats the item as a detail request: state 2, isJieDan true and no callback.
     */
    public static void checkHuoState(BaseActivity mAct, GoodsNewSource.ListDTO item) {
        checkHuoState(mAct, 2, true, item);
    }

    /**
     * Wraps a bare numeric id in a new goods record so it can go through the same check;
     * checkMainLoading uses this for ids taken from intents.
     */
    public static void checkHuoState(BaseActivity mAct, int id) {
        GoodsNewSource.ListDTO item = new GoodsNewSource.ListDTO();
        item.setGoodsId(String.valueOf(id));
        checkHuoState(mAct, 2, true, item);
    }

    public static void checkHuoState(BaseActivity mAct, int state, boolean isJieDan, GoodsNewSource.ListDTO item) {
        checkHuoState(mAct, state, isJieDan, item, null);
    }

    /**
     * Verifies the goods for the current user and location before acting. On status 1000, state
     * picks the action: 0 opens the call popup, 1 the take-order popup, 2 the detail page with the
     * phone shown, and 3 reports the phone to cb, reports a view when the goods state is "4", and
     * dials. Any other state does nothing. Statuses 2001 and 2002 open a restricted detail page
     * for state 2 and otherwise show a dialog.
     */
    public static void checkHuoState(BaseActivity mAct, int state, boolean isJieDan, GoodsNewSource.ListDTO item, HttpUtils.CallBack cb) {
        mAct.showProgressDialog();
        // A new GetUserLocation is created for each call, and its area supplies the city and
        // county sent with the check.
        Area locationArea = new GetUserLocation().getLocationArea();
        HashMap<String, String> map = new HashMap<>();
        map.put("huo_id", String.valueOf(item.getGoodsId()));
        map.put("city", locationArea.getShi());
        map.put("area", locationArea.getXian());
        map.put("huiyuan_id", String.valueOf(WTUserManager.INSTANCE.getCurrentUser().getUserId()));
        Request request = new PostJsonRequest("https://webapi.freight.example/203/api/GoodsVerification/HuoyuanCheck",
                MyApplication.getUserAgent(), map, HttpUtils.class).getRequest();
        HttpRequest.instance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                huoId = null;
                ToastUtils.showMainToast("网络出错啦");
                mAct.dismissProgressDialogInMainThead();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // huoId is cleared before parsing, so an id from an intent is used up even when
                // the status turns out to be an error.
                huoId = null;
                mAct.dismissProgressDialogInMainThead();
                String result = response.body().string();
                RunOnThreadSwitchUtils.getInstance().onMainRun(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.e("devlog", "https://webapi.freight.example/203/api/GoodsVerification/HuoyuanCheck" + "==" + result);
                            JSONObject jsonObject = new JSONObject(result);
                            int serverState = jsonObject.optInt("status");
                            if (serverState == 1000) {
                                // The phone is taken from cell, with phone as the fallback, and
                                // can end up empty. For states 0 and 1 it is passed with the item
                                // to PhoneUtils.getPhone, and the result becomes the popup's
                                // phone.
                                String phone = jsonObject.optString("cell", "");
                                if (TextUtils.isEmpty(phone)) {
                                    phone = jsonObject.optString("phone", "");
                                }
                                if (state == 0) {
                                    // isCheckState is true here, so showCallTel makes its own
                                    // take-orders request after this check, with isFinish, showTop
                                    // and showFinish all false.
                                    showCallTel(mAct, item, isJieDan, true, false, false,
                                            PhoneUtils.getPhone(item, phone));
                                } else if (state == 1) {
                                    showJieDan(mAct, item, true, false, false,
                                            PhoneUtils.getPhone(item, phone));
                                } else if (state == 2) {
                                    startGoodsDetail(mAct, item.getGoodsId(), true, "", "");
                                } else if (state == 3) {
                                    if (cb != null) {
                                        cb.success(phone);
                                    }
                                    // The state is compared as a string, so only the exact value
                                    // "4" triggers the view report.
                                    if ("4".equals(item.getState())) {
                                        payWuLiuBi(String.valueOf(item.getGoodsId()));
                                    }
                                    // In state 3 the callback gets the raw phone before dialling,
                                    // and the callback is optional.
                                    PhoneUtils.callPhone(mAct, item, isJieDan, true, false, false, phone);
                                }
                            } else if (serverState == 2001) {
                                String msg = jsonObject.optString("detail", "请先完善认证资料，认证后福利多多");
                                // For example, status 2001 with state 2 opens the detail with
                                // showPhone false, strState "1" and the server message; 2002 does
                                // the same with strState "0".
                                if (state == 2) {
                                    startGoodsDetail(mAct, item.getGoodsId(), false, "1", msg);
                                } else {
                                    DialogUtils.showDialog(mAct, "", msg, "",
                                            "去完善资料", 1, new DialogUtils.CallBack() {
                                                @Override
                                                public void onClickListener(boolean isConfirm) {
                                                    // Only the confirm button leads on to the profile
                                                    // screen; dismissing the dialog does nothing more.
                                                    if (isConfirm) {
                                                        mAct.startActivity(new Intent().setClass(mAct, CompletepersonalInfo.class)
                                                                .putExtra("carInfo", "carInfo"));
                                                    }
                                                }
                                            });
                                }
                            } else if (serverState == 2002) {
                                String msg = jsonObject.optString("detail", "升级物信通可联系货主，更多好货任你选");
                                if (state == 2) {
                                    startGoodsDetail(mAct, item.getGoodsId(), false, "0", msg);
                                } else {
                                    DialogUtils.showDialog(mAct, "", msg, "",
                                            "了解物信通", 1, new DialogUtils.CallBack() {
                                                @Override
                                                public void onClickListener(boolean isConfirm) {
                                                    if (isConfirm) {
                                                        mAct.startActivity(new Intent(mAct, WebActivity.class).
                                                                putExtra("linkUrl",
                                                                        "http://m.freight.example/LunBo/VipIntroduce?custID=" + WTUserManager.INSTANCE.getCurrentUser().getUserId()));
                                                    }
                                                }
                                            });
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
     * Plain flag on the shared instance. It stays set for the life of the process and is not reset
     * by init.
     */
    private boolean isUpdate;

    public boolean isUpdate() {
        return isUpdate;
    }

    /**
     * Returns this so the call can be chained with init or getInstance.
     */
    public ActivityUtils setUpdate(boolean update) {
        isUpdate = update;
        return this;
    }

    /**
     * senderId 2, 3 and 4 each try to launch another app's LoadingActivity by explicit component.
     * If startActivity throws, as when that app is not installed, a mobile web page opens instead.
     * Any other senderId does nothing.
     */
    public static void lunchApp(int senderId, Context mContext) {
        switch (senderId) {
            case 2:
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // NEW_TASK lets a non-activity context start the activity.
                    // RESET_TASK_IF_NEEDED brings the other app's existing task back to its launch
                    // state, as a launcher tap would.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    intent.setComponent(new ComponentName("com.velmenex.asproject.wutonghuozhu",
                            "com.velmenex.asproject.wutonghuozhu" + ".businessandfunction.aboutinit.LoadingActivity"));
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    // The fallback startActivity is outside any try, so an exception from it
                    // reaches the caller.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://m.freight.example/mobile/default.aspx"));
                    mContext.startActivity(intent);
                }
                break;
            case 3:
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    intent.setComponent(new ComponentName("com.velmenex.asproject.wutonglogics",
                            "com.velmenex.asproject.wutonglogics" + ".businessandfunction.init.LoadingActivity"));
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://m.freight.example/mobile/default.aspx"));
                    mContext.startActivity(intent);
                }
                break;
            case 4:
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    intent.setComponent(new ComponentName("com.velmenex.asproject.wutongphxxb",
                            "com.velmenex.asproject.wutongphxxb" + ".main.LoadingActivity"));
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://m.freight.example/mobile/default.aspx"));
                    mContext.startActivity(intent);
                }
                break;
        }
    }

    /**
     * Treats a null, finishing or destroyed activity alike as gone. isDestroyed exists only from
     * API 17 (JELLY_BEAN_MR1), so on older versions only the first two checks apply.
     */
    public static boolean isDestroy(Activity mActivity) {
        if (mActivity == null || mActivity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed())) {
            return true;
        } else {
            return false;
        }
    }
}
