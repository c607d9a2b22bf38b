/*
 * Builds request parameter maps for the goods-order list and for grabbing an order, then runs the
 * list request and reports its outcome through CallBack as a numeric code. A caller gets the list
 * parameters once with getNetParams and changes page with setNetParams, which edits that same
 * cached map in place. It then passes the map to getData.
 */
package com.velmenex.android.fragment.goods;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.velmenex.android.WTUserManager;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.callback.StringCallBack;

import java.util.HashMap;
import java.util.Map;

public class GoodsOrderModleImpl implements IGoodsOrderModle {

    /**
     * Created on the first getNetParams call, then reused and changed in place by setNetParams.
     */
    private Map<String, String> netParams;

    @Override
    public Map<String, String> getRobOrderParams(int id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "qiangDan");
        params.put("huiyuan_id", String.valueOf(WTUserManager.INSTANCE.getCurrentUser().getUserId()));
        params.put("goodsId", String.valueOf(id));
        return params;
    }

    @Override
    public Map<String, String> getQuoteParams(int id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "qiangDan");
        params.put("huiyuan_id", String.valueOf(WTUserManager.INSTANCE.getCurrentUser().getUserId()));
        params.put("goodsId", String.valueOf(id));
        return params;
    }

    @Override
    public Map<String, String> getNetParams(int state) {
        if (netParams == null) {
            int customerId = WTUserManager.INSTANCE.getCurrentUser() != null ? WTUserManager.INSTANCE.getCurrentUser().getUserId() : 0;
            if (state == 0) state += 4;
            netParams = new HashMap<String, String>();
            netParams.put("huiyuan_id", String.valueOf(customerId));
            netParams.put("type", "GetDingDanList");
            netParams.put("state", String.valueOf(state));
            netParams.put("pid", "1");
        }
        return netParams;
    }

    @Override
    public void setNetParams(int pageIndex) {
        if (netParams != null) {
            if (pageIndex < 1) {
                pageIndex = 1;
            }
            netParams.put("pid", String.valueOf(pageIndex));
        }
    }

    @Override
    public void getData(Map<String, String> params, final GoodsOrderModleImpl.CallBack callBack) {
        HttpRequest httpRequest = HttpRequest.instance();
        Log.d("url", params.toString());
        final String url = "https://android.logistics.example/ManageData.ashx";
        httpRequest.sendGet(url, params, "TAG", new StringCallBack() {

            @Override
            public void onError(int i, final String error) {

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.callBack(0, error);
                    }
                });
            }

            @Override
            public void onNetError(Exception e) {

                callBack.callBack(0, "网络错误");
            }

            @Override
            public void onResponse(final String data) {
                Log.d("data", "data:" + data);
                // A body that is null, the literal text "null" or empty yields code 1, and any
                // other body is passed on as code 2.
                if (data != null && ! data.equals("null") && ! "".equals(data)) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {

                        @Override
                        public void run() {
                            callBack.callBack(2, data);
                        }
                    });
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.callBack(1, "没有订单，msg=“未获取数据”");
                        }
                    });
                }
            }
        });
    }


    public interface CallBack {
        //0错误，1返回空，2返回正确
        void callBack(int code, String data);
    }
}
