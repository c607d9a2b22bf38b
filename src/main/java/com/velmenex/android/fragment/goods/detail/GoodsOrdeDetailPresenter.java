/*
 * Presenter for a goods order detail screen: it builds form parameters, sends them through
 * HttpRequest and turns each reply into calls on GoodsOrderDetailView plus toasts. Confirming,
 * abandoning and grabbing an order all post to the same order endpoint with a different type
 * value. Loading reads a goods record by id and stores it in goodsSource, and the confirm and
 * abandon requests take their goods id from that field. Replies update the view through the main
 * looper, the activity's runOnUiThread or the handler field. initialize must run before
 * confirmOrder or throwOrder, which use httpRequest without setting it.
 */
package com.velmenex.android.fragment.goods.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.bean.GoodsSource;
import com.velmenex.android.biz.CarSourceImpl;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.callback.StringCallBack;
import com.velmenex.android.utils.AreaUtils;
import com.velmenex.android.utils.LogUtils;
import com.velmenex.android.utils.PhoneUtils;
import com.velmenex.android.utils.PreferenceUtils;
import com.velmenex.android.utils.TextUtilsWT;
import com.velmenex.android.utils.ToastUtils;
import com.velmenex.android.view.SampleSingleButtonDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsOrdeDetailPresenter {
    private HttpRequest httpRequest;
    private GoodsOrderDetailView goodsOrderDetailView;
    private Activity activity;
    /**
     * Order currently shown. It is set by the second constructor, setGoodsSource or a successful
     * load, and confirmOrder and throwOrder read it, so one of these must come first.
     */
    private GoodsSource goodsSource;

    private static final int INTERNET_ERROR = 1;// 网络错误

    /**
     * Shared by confirmOrder and throwOrder, and each call replaces it with a new map.
     */
    private Map<String, String> params;
    /**
     * Result text of the latest abandon or confirm reply. It is written in the callback and read
     * later in a posted Runnable, where null or empty is reported as failure.
     */
    private String throwOrderMsg;
    private String confirmOrderMsg;

    /**
     * The same activity is kept as the Android context and as the view, and goodsSource stays null
     * until setGoodsSource or a load fills it.
     */
    public GoodsOrdeDetailPresenter(GoodsOrdeDetailActivity activity) {
        this.activity = activity;
        goodsOrderDetailView = activity;
    }

    public GoodsOrdeDetailPresenter(GoodsOrdeDetailActivity activity, GoodsSource goodsSource) {
        this.activity = activity;
        goodsOrderDetailView = activity;
        this.goodsSource = goodsSource;
    }

    /**
     * confirmOrder and throwOrder call httpRequest without setting it, so this must run before
     * them. robOrder fetches its own instance.
     */
    public void initialize() {
        httpRequest = HttpRequest.instance();
    }

    /**
     * 电话联系
     */
    public void call(GoodsSource goodslist) {

        // Records the contact on the server, then dials. An empty phone skips both steps.
        Map<String, String> param = new HashMap<String, String>();
        int userid = WTUserManager.INSTANCE.getCurrentUser().getUserId();

        param.put("phone", "" + goodslist.getHuo_phone());
        // The phone is already in the map, but returning here sends nothing and dials nothing.
        if (TextUtilsWT.isEmptyWT(goodslist.getHuo_phone())) {
            return;
        }

        param.put("resourceID", "" + goodslist.getGoodsId());
        param.put("custID", "" + goodslist.getCust_id());
        // interviewee is the current user's id from WTUserManager, not the goods owner.
        param.put("interviewee", "" + userid);
        param.put("resourceType", "1");
        param.put("type", "dataRecords");
        param.put("source", "Android");
        HttpRequest.instance().sendPost("https://android.freight-service.example/addData.ashx", param, CarSourceImpl.class, new StringCallBack() {

            @Override
            public void onError(int code, String message) {
                LogUtils.LogEInfo("zhefuing", message);
            }

            @Override
            public void onResponse(String date) {
                LogUtils.LogEInfo("zhefuing", date);
            }

            @Override
            public void onNetError(Exception e) {
                LogUtils.LogEInfo("zhefuing", e.getMessage());
            }
        });
        // Dials right after queuing the request, without waiting for the reply. The callbacks
        // above only log.
        if (goodslist.getHuo_phone() != null && !"".equals(goodslist.getHuo_phone())) {
            PhoneUtils.callPhone(activity, goodslist.getHuo_phone());
        }
    }

    /**
     * The no-arg Handler binds to the looper of the thread that builds the presenter.
     * Network-error callbacks send INTERNET_ERROR here so the dialog is shown on that thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == INTERNET_ERROR) {
                goodsOrderDetailView.dismissProgressDialog();
                goodsOrderDetailView.showSingleButtonDialog("提示", "网络不给力，请检查网络", "好的", new SampleSingleButtonDialog.OnClickListener() {
                    @Override
                    public void click() {
                        goodsOrderDetailView.dismissDialog();
                    }
                });
            }
        }
    };

    /**
     * 确认订单
     */
    public void confirmOrder(String authCode) {
        // Shows progress first. Every reply path below either dismisses it or, on a network error,
        // hands off to handler, which dismisses it.
        goodsOrderDetailView.showProgressDialog();
        params = new HashMap<>();
        int userId = WTUserManager.INSTANCE.getCurrentUser().getUserId();
        params.put("huiyuan_id", String.valueOf(userId));
        params.put("goodsId", String.valueOf(goodsSource.getGoodsId()));
        // String.valueOf turns a null authCode into the text "null" instead of failing.
        params.put("authCode", String.valueOf(authCode));
        params.put("type", "confirmDan");
        httpRequest.sendPost("https://android.freight-service.example/OrderForm.ashx", params, "QIANG_HUOYUAN_URL", new StringCallBack() {
            @Override
            public void onError(int code, final String errorMsg) {
                if ("".equals(code)) {
                    confirmOrderMsg = "系统错误";
                } else {
                    confirmOrderMsg = errorMsg;
                }
                // Posted to the main looper so the toast and the dismissal run on the UI thread.
                // The toast appends the server's message to the failure text.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast("确认订单失败" + errorMsg);
                        goodsOrderDetailView.dismissProgressDialog();
                    }
                });
            }

            @Override
            public void onResponse(String s) {
                confirmOrderMsg = null;
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String ddState = jsonObject.getString("ddState");
                    // Only ddState "2" counts as success. Any other value leaves confirmOrderMsg
                    // null, and the posted Runnable then reports failure.
                    if ("2".equals(ddState)) {
                        confirmOrderMsg = "确认订单成功";
                    } else if ("3".equals(ddState)) {

                    }
                } catch (JSONException e) {
                    confirmOrderMsg = "json解析异常";
                    // The return still runs the finally block, so this parse-error text is what
                    // gets toasted.
                    return;
                } finally {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            goodsOrderDetailView.dismissProgressDialog();
                            if (confirmOrderMsg == null || "".equals(confirmOrderMsg)) {
                                ToastUtils.showToast("确认订单失败");
                            } else {
                                ToastUtils.showToast(confirmOrderMsg);
                                // On success it broadcasts REFRESH_DATA so listeners reload, sets
                                // result code 99 for the caller, then closes the screen.
                                if ("确认订单成功".equals(confirmOrderMsg)) {
                                    Intent intent = new Intent("REFRESH_DATA");
                                    activity.sendBroadcast(intent);
                                    activity.setResult(99);
                                    goodsOrderDetailView.iFinish();
                                }
                            }
                        }
                    });
                }

            }

            @Override
            public void onNetError(Exception e) {
                // Routes to handler, which dismisses progress and shows the network dialog.
                Message message = handler.obtainMessage();
                message.what = INTERNET_ERROR;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Abandons the current order, sending state as the reason. Like confirmOrder, it needs
     * initialize and a set goodsSource first.
     */
    public void throwOrder(int state) {
        goodsOrderDetailView.showProgressDialog();
        params = new HashMap<>();
        int userId = WTUserManager.INSTANCE.getCurrentUser().getUserId();
        params.put("huiyuan_id", String.valueOf(userId));
        params.put("goodsId", String.valueOf(goodsSource.getGoodsId()));
        params.put("reason", String.valueOf(state));
        params.put("type", "paoDan");
        httpRequest.sendPost("https://android.freight-service.example/OrderForm.ashx", params, "QIANG_HUOYUAN_URL", new StringCallBack() {
            @Override
            public void onError(int code, final String errorMsg) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast("抛弃订单失败" + errorMsg);
                        goodsOrderDetailView.dismissProgressDialog();
                    }
                });
            }

            @Override
            public void onResponse(final String response) {
                throwOrderMsg = null;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String abortState = jsonObject.getString("ddState");
                    // Here ddState "0" means success, unlike "2" in confirmOrder. The refresh
                    // broadcast and finish run inside the callback itself, while the toast is
                    // posted to the main looper.
                    if ("0".equals(abortState)) {
                        throwOrderMsg = "抛弃订单成功";
                        Intent intent = new Intent("REFRESH_DATA");
                        activity.sendBroadcast(intent);
                        goodsOrderDetailView.iFinish();
                    }
                } catch (JSONException e) {
                    // The finally block still runs after this return and toasts the parse-error
                    // text.
                    throwOrderMsg = "json解析异常";
                    return;
                } finally {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            goodsOrderDetailView.dismissProgressDialog();
                            if (throwOrderMsg == null || "".equals(throwOrderMsg)) {
                                ToastUtils.showToast("抛弃订单失败");
                            } else {
                                ToastUtils.showToast(throwOrderMsg);
                            }
                        }
                    });
                }
            }

            @Override
            public void onNetError(Exception e) {
                Message message = handler.obtainMessage();
                message.what = INTERNET_ERROR;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Fetches one goods record by id with a GET of type 21 and rebuilds the screen from it. Every
     * callback hops to the UI thread through runOnUiThread.
     */
    public void getNewGoodFromServiceAccordId(String goodId) {
        Map<String, String> params = new HashMap<>();
        params.put("goodsId", goodId);
        params.put("type", String.valueOf(21));
        HttpRequest.instance().sendGet("https://android.freight-service.example/PostData.ashx", params, "TAG", new StringCallBack() {

            @Override
            public void onError(int code, String message) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        goodsOrderDetailView.dismissProgressDialog();
                    }
                });
            }

            @Override
            public void onResponse(final String response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        goodsOrderDetailView.dismissProgressDialog();
                        LogUtils.LogEInfo("goods", response);
                        // An empty body skips parsing and puts the screen into state "-1".
                        if (!response.equals("")) {
                            Gson gson = new Gson();
                            // Replaces the stored goodsSource, so later confirm and abandon
                            // requests use this record's id.
                            goodsSource = gson.fromJson(response, GoodsSource.class);
                            if (!TextUtilsWT.isEmptyWTStr(goodsSource.getDdState())) {
                                goodsOrderDetailView.initviews(goodsSource.getState());
                                // For example, ddState "1" gives 1 < 2, so the area is filled in
                                // and the data is shown. A value of "2" or more switches the view
                                // to "-1" and tells the user another carrier has taken the order.
                                int i = Integer.valueOf(goodsSource.getDdState());
                                if (i < 2) {
                                    goodsSource = AreaUtils.getArea(goodsSource);
                                    goodsOrderDetailView.initData(goodsSource);
                                } else {
                                    goodsOrderDetailView.initviews("-1");
                                    ToastUtils.showToast("该订单已由他人承运");
                                }
                            } else {
                                goodsOrderDetailView.initviews("-1");
                                ToastUtils.showToast("没有获取到该货源状态");
                            }
                        } else {
                            goodsOrderDetailView.initviews("-1");
                            ToastUtils.showToast("ddState");
                        }
                    }
                });
            }

            @Override
            public void onNetError(Exception e) {
                LogUtils.LogEInfo("Exception", "Exception" + e.getMessage());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        goodsOrderDetailView.dismissProgressDialog();
                        goodsOrderDetailView.showSingleButtonDialog("提示", "网络不给力，请检查网络", "好的", new SampleSingleButtonDialog.OnClickListener() {
                            @Override
                            public void click() {
                                goodsOrderDetailView.dismissDialog();
                            }
                        });
                    }
                });
            }
        });
    }

    public void setGoodsSource(GoodsSource goodsSource) {
        this.goodsSource = goodsSource;
    }

    /**
     * 请求接口 抢单
     */
    public void robOrder(final GoodsSource data) {
        // Fetches its own HttpRequest, so unlike confirmOrder it works without initialize.
        goodsOrderDetailView.showProgressDialog();
        httpRequest = HttpRequest.instance();
        httpRequest.sendPost("https://android.freight-service.example/OrderForm.ashx", getRobOrderParams(data.getGoodsId()), "TAG", new StringCallBack() {
            @Override
            public void onError(int code, String error) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast("抢单失败");
                        goodsOrderDetailView.dismissProgressDialog();
                    }
                });
            }

            @Override
            public void onNetError(Exception e) {
                Message message = handler.obtainMessage();
                message.what = INTERNET_ERROR;
                handler.sendMessage(message);
            }

            // Any reply body counts as success and is not parsed. Only onError and onNetError
            // report failure.
            @Override
            public void onResponse(String date) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent("REFRESH_DATA");
                        activity.sendBroadcast(intent);
                        goodsOrderDetailView.dismissProgressDialog();
                        // Passes the data argument, not the goodsSource field, to the success
                        // display.
                        goodsOrderDetailView.showRobOrderSuccess(data);
                        goodsOrderDetailView.robSuccessState();
                    }
                });
            }
        });
    }

    //获取抢单接口参数
    public Map<String, String> getRobOrderParams(int goodsId) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "qiangDanRen_wuliu");
        // The user id comes from the pushService preference key userId and falls back to 0 when
        // absent. The other requests take it from WTUserManager instead.
        params.put("huiyuan_id", String.valueOf(PreferenceUtils.getPrefInt(activity, "pushService", "userId", 0)));//用户ID
        params.put("goodsId", String.valueOf(goodsId));//货源ID
        return params;
    }

    /**
     * Trims the number before dialing. A null or empty number shows a "no contact number found"
     * toast instead.
     */
    public void callOut(GoodsSource goods) {
        if (goods.getHuo_phone() != null && !"".equals(goods.getHuo_phone())) {
            PhoneUtils.callPhone(activity, goods.getHuo_phone().trim());
        } else {
            ToastUtils.showToast("没有找到联系号码");
        }
    }

    /**
     * Returns silently for empty input or the literal text "null", otherwise dials the number.
     */
    public void callFrom(String cur_phone) {
        if (TextUtils.isEmpty(cur_phone) || cur_phone.equals("null")) {
            return;
        }
        PhoneUtils.callPhone(activity, cur_phone);
    }

    public void callTo(String callTo) {
        // Same guard as callFrom: empty input or the text "null" dials nothing.
        if (TextUtils.isEmpty(callTo) || callTo.equals("null")) {
            return;
        }
        PhoneUtils.callPhone(activity, callTo);
    }
}
