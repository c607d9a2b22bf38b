/*
 * Connects a goods data source to a goods-state view. The constructor builds the source and
 * registers a network-error listener, and getCall forwards request parameters to that source.
 * Error callbacks are sent into mHandler as message codes, and mHandler updates the view. Timeout
 * and network errors both post code 1234, which closes the progress dialog and shows a one-button
 * notice. A no-data callback posts 1235, which only closes the progress dialog.
 */
package com.velmenex.android.fragment.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.velmenex.android.WTBasePresenter;
import com.velmenex.android.biz.GoodsSourceImpl;
import com.velmenex.android.biz.IGoodsSourceModule;
import com.velmenex.android.biz.IOnInternetErrorModule;
import com.velmenex.android.fragment.view.IGoodStateView;
import com.velmenex.android.view.SampleSingleButtonDialog;

import java.util.HashMap;

public class GoodsStatePresenter extends WTBasePresenter {
    private IGoodStateView goodsView;
    private IGoodsSourceModule goodsSourceModule;
    private Context context;


    /**
     * mHandler is initialized before this constructor body runs, even though it is declared
     * further down, so the listener can post to it as soon as it is registered.
     */
    public GoodsStatePresenter(Context context, IGoodStateView goodsView) {
        this.context = context;
        this.goodsView = goodsView;
        goodsSourceModule = new GoodsSourceImpl(context);
        // 配置网络监听回调
        goodsSourceModule.setInternetErrorListener(new IOnInternetErrorModule.InternetErrorListener() {

            @Override
            public void timeOut() {
                // Posting through the handler moves the view update onto the handler's looper
                // thread, whichever thread raised the callback.
                Message message = mHandler.obtainMessage();
                message.what = 1234;
                mHandler.sendMessage(message);
            }

            @Override
            public void noData() {
                Message message = mHandler.obtainMessage();
                message.what = 1235;
                mHandler.sendMessage(message);
            }

            @Override
            public void netError() {
                Message message = mHandler.obtainMessage();
                message.what = 1234;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * Hands the map to the source module; both result callbacks are left empty here, so this
     * method itself changes nothing in the view.
     */
    public void getCall(final HashMap<String, String> map) {
        goodsSourceModule.getCall(map, new IGoodsSourceModule.CallRequest() {
            @Override
            public void onSuccess(String msg) {

            }

            @Override
            public void onFailed(String msg) {
            }

        });
    }


    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds the
     * presenter, so that thread must have one, normally the main thread.
     */
    private Handler mHandler = new Handler() {
        // 处理接收的消息
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 1234:
                    goodsView.dismissProgressDialog();
                    goodsView.showSingleButtonDialog("提示",
                            "网络不给力，请检查网络", "好的", new SampleSingleButtonDialog.OnClickListener() {
                                @Override
                                public void click() {
                                    goodsView.dismissDialog();
                                }
                            });
                    break;
                case 1235:
                    goodsView.dismissProgressDialog();
                    break;
                default:
                    break;
            }
        }
    };
}
