/*
 * Adds order actions to the shared list presenter: grabbing an order with an optional quote,
 * sending a quote, dialing the shipper and recording that call. robOrder posts to the order
 * endpoint. Its error callbacks reach the view through the main looper or through this class's own
 * handler. On success it sends a REFRESH_DATA broadcast before reporting the grab to the view.
 * quote uses the model that the base initialize creates, and robOrder and getCall need a logged-in
 * current user.
 */
package com.velmenex.android.fragment.goods.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velmenex.android.WTUserManager;
import com.velmenex.android.bean.GoodsSource;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.biz.CarSourceImpl;
import com.velmenex.android.fragment.goods.IGoodsOrderView;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.callback.StringCallBack;
import com.velmenex.android.utils.LogUtils;
import com.velmenex.android.utils.PhoneUtils;
import com.velmenex.android.utils.TextUtilsWT;
import com.velmenex.android.utils.ToastUtils;
import com.velmenex.android.view.SampleSingleButtonDialog;

import java.util.HashMap;
import java.util.Map;

public class NewsGoodsOrderPresenter extends GoodsOrderPresenter {
    /**
     * Matched only by this class's own handler, so it cannot be confused with the base handler's
     * message codes.
     */
    private static final int INTERNET_ERROR = 0x01;
    /**
     * Holds the same object as the base context; callOut and the success broadcast read this
     * field.
     */
    private Context context;
    private WtUser wtUser;
    /**
     * Set lazily by quote and reassigned on every robOrder call.
     */
    private HttpRequest httpRequest;

    public NewsGoodsOrderPresenter(Context context, IGoodsOrderView view) {
        super(context, view);
        this.context = context;


    }

    /**
     * Both strings must be non-null because robOrder calls isEmpty on them; empty strings give a
     * plain grab.
     */
    public void quoteAnalyze(final GoodsSource data, String quotePrice, String operation) {
        robOrder(data,quotePrice,operation);

    }

    public void quote(GoodsSource data) {
        wtUser = WTUserManager.INSTANCE.getCurrentUser();
        if (httpRequest==null){
            httpRequest = HttpRequest.instance();
        }
        String url = "https://api.freight-app.example/OrderForm.ashx?";
        // goodsOrderModle is created by the base initialize, so that must run before quote.
        Map<String, String> map = goodsOrderModle.getQuoteParams(data.getGoodsId());
        // The response and error code are shown only as toasts, and a network error is ignored.
        httpRequest.sendPost(url, map, "TAG", new StringCallBack() {
            @Override
            public void onNetError(Exception e) {
            }

            @Override
            public void onError(int i, String errorMsg) {
                ToastUtils.showToast("" + i);
            }

            @Override
            public void onResponse(String s) {
                ToastUtils.showToast(s + "");

            }
        });
    }

    public void robOrder(final GoodsSource data, final String quotePrice, final String operation) {
        // Each of the three callbacks closes the progress dialog opened here.
        iGoodsOrderView.showProgressDialog();
        httpRequest = HttpRequest.instance();
        Map<String, String> map = new HashMap<>();
        String url = "https://api.freight-app.example/OrderForm.ashx";
        final int goodsId = data.getGoodsId();
        map.put("type", "qiangDan");
        // Throws if no user is logged in, since getUserId is called on the result directly.
        map.put("huiyuan_id", String.valueOf(WTUserManager.INSTANCE.getCurrentUser().getUserId()));
        map.put("goodsId", String.valueOf(goodsId));
        // Quote fields are sent only when both strings are non-empty; e.g. a price with an empty
        // operation sends just type, huiyuan_id and goodsId.
        if (!quotePrice.isEmpty()&&!operation.isEmpty()) {
            map.put("BaoJia_JieDan", quotePrice);
            map.put("operation", operation);
        }
        httpRequest.sendPost(url, map, "TAG", new StringCallBack() {
            @Override
            public void onNetError(Exception e) {
                // Goes through this class's handler, which shows the network dialog, dismisses the
                // progress dialog and reports the failed grab.
                Message message = handler.obtainMessage();
                message.what = INTERNET_ERROR;
                handler.sendMessage(message);
            }

            @Override
            public void onError(int i, final String errorMsg) {
                // Posting to the main looper keeps the toast and view calls on the UI thread,
                // whichever thread runs this callback.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast("抢单失败:" + errorMsg);
                        iGoodsOrderView.dismissProgressDialog();
                        iGoodsOrderView.robFailed();
                    }
                });

            }

            @Override
            public void onResponse(String s) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Any receiver registered for REFRESH_DATA can reload its list before the
                        // view shows the success.
                        Intent refreshIntent = new Intent("REFRESH_DATA");
                        context.sendBroadcast(refreshIntent);
                        iGoodsOrderView.dismissProgressDialog();
                        iGoodsOrderView.showRobOrderSuccess(data,quotePrice);

                    }
                });
            }
        });
    }

    public void callOut(final GoodsSource data) {
        // A null or empty number stops here with a toast; a number made only of spaces passes and
        // is trimmed to an empty string.
        if (data.getHuo_phone() == null || "".equals(data.getHuo_phone())) {
            ToastUtils.showToast("没有找到联系号码");
            return;
        }
        // The cast requires the presenter to be built with an Activity context; any other Context
        // throws ClassCastException here.
        PhoneUtils.callPhone((Activity) context,data.getHuo_phone().trim());
    }

    public void getCall(final GoodsSource data){
        Map<String, String> params = new HashMap<>();
        // Read before the phone check, so a missing current user throws even when no record would
        // be sent.
        int userId = WTUserManager.INSTANCE.getCurrentUser().getUserId();
        params.put("phone", data.getHuo_phone() + "");
        // Without a phone number no record is sent, and the value already placed in params is
        // discarded.
        if (TextUtilsWT.isEmptyWT(data.getHuo_phone())){
            return;
        }
        params.put("resourceID", data.getGoodsId() + "");
        params.put("custID", data.getCust_id()+"");
        params.put("interviewee", userId+"");
        params.put("resourceType", "1");
        params.put("type", "dataRecords");
        params.put("source", "Android");
        params.put("ver_version", "1");
        // Results are only logged; nothing is shown to the user.
        HttpRequest.instance().sendPost("https://api.freight-app.example/addData.ashx",
                params, CarSourceImpl.class, new StringCallBack() {
                    @Override
                    public void onError(int i, String s) {
                        LogUtils.LogEInfo("devtag",s);

                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtils.LogEInfo("devtag",response);
                    }

                    @Override
                    public void onNetError(Exception e) {
                        LogUtils.LogEInfo("devtag",e.getMessage());
                    }
                });
    }

    /**
     * Bound, like the base handler, to the looper of the thread that constructs the presenter; it
     * acts only on INTERNET_ERROR and ignores other codes.
     */
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case INTERNET_ERROR:
                    iGoodsOrderView.showSingleButtonDialog("提示", "网络不给力，请检查网络", "好的", new SampleSingleButtonDialog.OnClickListener() {
                        @Override
                        public void click() {
                            iGoodsOrderView.dismissDialog();
                        }
                    });
                    iGoodsOrderView.dismissProgressDialog();
                    iGoodsOrderView.robFailed();
                    break;
                default:
                    break;
            }
        };
    };
    @Override
    protected String getNoDataHint() {
        return   "您目前没有最新货单信息";
    }
}
