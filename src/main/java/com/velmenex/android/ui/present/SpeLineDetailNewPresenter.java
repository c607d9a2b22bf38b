/*
 * Loads one line's detail for a view and then fetches two follow-up results for it. getData shows
 * a progress dialog, builds the request parameters and asks SpeLineImpl for the detail. The
 * listener wraps success or failure in a Message for handler, which dismisses the dialog and then
 * calls initDatas or shows the error text. getMoreWangDian and getFuwuneirong each take an already
 * loaded SpeLineDetailRP and post its company id (and, for the first, the route's provinces and
 * cities) to a fixed endpoint. They parse the JSON reply with fastjson and pass it straight to the
 * view.
 */
package com.velmenex.android.ui.present;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.velmenex.android.MyApplication;
import com.velmenex.android.WTBasePresenter;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.aboutline.module.SpeLineImpl;
import com.velmenex.android.aboutline.module.SpeLineModule;
import com.velmenex.android.bean.DetailServiceResult;
import com.velmenex.android.bean.MoreWdResult;
import com.velmenex.android.bean.SpeLineDetailRP;
import com.velmenex.android.ui.view.SpeLineDetailNewView;
import com.velmenex.android.utils.HttpUtils;

import java.util.HashMap;
import java.util.List;

public class SpeLineDetailNewPresenter extends WTBasePresenter<SpeLineDetailNewView> {

    private SpeLineImpl speLineImpl;
    private SpeLineDetailNewView speLineDetailNewView;
    private static final int GET_DATA_SUCCESS = 0;
    private static final int GET_DATA_FAILED = 1;
    private Context context;

    /**
     * Every message dismisses the dialog first, so each showProgressDialog from getData is closed
     * whichever way the request ends. A Handler built with no Looper argument binds to the Looper
     * of the thread that constructs the presenter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            speLineDetailNewView.dismissProgressDialog();
            switch (msg.what) {
                case GET_DATA_SUCCESS:
                    SpeLineDetailRP detailRP = (SpeLineDetailRP) msg.obj;
                    speLineDetailNewView.initDatas(detailRP);
                    break;
                case GET_DATA_FAILED:
                    // Appending "" turns the failure text into a String even when it is null,
                    // which then shows as "null".
                    speLineDetailNewView.showShortString(msg.obj + "");
                    break;
                default:
                    break;
            }
        }
    };

    public SpeLineDetailNewPresenter(SpeLineDetailNewView speLineDetailNewView, Context context) {
        this.speLineDetailNewView = speLineDetailNewView;
        speLineImpl = new SpeLineImpl(context);
        this.context = context;
    }

    public void getData(String id, String lat, String lng) {
        speLineDetailNewView.showProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("lineid", id);
        // custid is sent only when a current user exists and its isNullUser() is false; otherwise
        // the request has no custid key.
        if (WTUserManager.INSTANCE.getCurrentUser() != null && !WTUserManager.INSTANCE.getCurrentUser().isNullUser()) {
            params.put("custid", "" + WTUserManager.INSTANCE.getCurrentUser().userId);
        }
        // The caller's coordinates go in first and are then overwritten by the app-wide BDLocation
        // when one exists, so the arguments are used only when getBdLocation returns null.
        params.put("lng", lng);
        params.put("lat", lat);
        BDLocation bdLocation = MyApplication.getBdLocation();
        if (bdLocation != null) {
            params.put("lng", "" + bdLocation.getLongitude());
            params.put("lat", "" + bdLocation.getLatitude());
        }
        params.put("listarea", "2");
        speLineImpl.getSpelineDetailNew(params, new SpeLineModule.onSpelineDetailListener() {
            @Override
            public void onSuccess(SpeLineDetailRP mDetailRP) {
                // Results go through handler instead of straight to the view, so the view is
                // updated on the handler's thread whatever thread the listener runs on.
                Message msg = new Message();
                msg.what = GET_DATA_SUCCESS;
                msg.obj = mDetailRP;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(String msg) {
                Message message = new Message();
                message.what = GET_DATA_FAILED;
                message.obj = msg;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * 获取更多网点列表
     *  @param mDetailRP
     */
    public void getMoreWangDian(SpeLineDetailRP mDetailRP) {
        HashMap<String, String> params = new HashMap<>();
        // The company, from and to getters are dereferenced without checks, so mDetailRP must
        // carry all three, as the detail delivered to initDatas does.
        params.put("custid", String.valueOf(mDetailRP.getCompany().getCustID()));
        params.put("fpro", mDetailRP.getFrom().getProvince());
        params.put("fcity", mDetailRP.getFrom().getCity());
        params.put("tpro", mDetailRP.getTo().getProvince());
        params.put("tcity", mDetailRP.getTo().getCity());

        params.put("source", "app");
        HttpUtils.loadUrlNew("https://webapi.logistics.example/api/AppWshiMainLine/GetAppWshiMainLineDetailWshiList", params, new HttpUtils.CallBack() {
            @Override
            public void success(String result) throws Exception {
                // Only the success callback is overridden; the reply must be a JSON array of
                // MoreWdResult, and the list reaches the view on whatever thread HttpUtils calls
                // success on.
                List<MoreWdResult> moreList = JSON.parseArray(result, MoreWdResult.class);
                speLineDetailNewView.flushMoreWangDian(moreList);
            }
        });
    }

    /**
     * 获取服务内容
     *
     * @param mDetailRP
     */
    public void getFuwuneirong(SpeLineDetailRP mDetailRP) {
        HashMap<String, String> params = new HashMap<>();
        params.put("custid", String.valueOf(mDetailRP.getCompany().getCustID()));
        params.put("source", "app");
        HttpUtils.loadUrlNew("https://webapi.logistics.example/api/AppWshiMainLine/GetAppWshiMainLineDetailServices", params, new HttpUtils.CallBack() {
            @Override
            public void success(String result) throws Exception {
                DetailServiceResult serviceResult = JSON.parseObject(result, DetailServiceResult.class);
                speLineDetailNewView.flushDetailService(serviceResult);
            }
        });
    }
}
