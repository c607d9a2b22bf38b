/*
 * Presents the collected-goods screen through the goods source module. The module's internet error
 * callbacks become what-codes on mHandler. Timeouts and network errors (1234) dismiss the progress
 * dialog and show a single-button notice whose button closes the dialog. No-data (1235) only
 * dismisses the progress dialog. Posting through the Handler runs these view calls on the thread
 * whose Looper the Handler was created with.
 */
package com.velmenex.android.aboutmine.persenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.velmenex.android.aboutmine.IView.IMyCollectionGoodsView;
import com.velmenex.android.biz.GoodsSourceImpl;
import com.velmenex.android.biz.IGoodsSourceModule;
import com.velmenex.android.biz.IOnInternetErrorModule;
import com.velmenex.android.view.SampleSingleButtonDialog;

import java.util.HashMap;

public class MyCollectGoodsPresenter {

    private IGoodsSourceModule goodsSourceModule;
    private IMyCollectionGoodsView goodsView;
    private Context context;

    public MyCollectGoodsPresenter(Context context, IMyCollectionGoodsView goodsView) {
        this.context = context;
        this.goodsView = goodsView;
        goodsSourceModule = new GoodsSourceImpl(context);
        // mHandler is a field initializer, so it already exists when these listeners are
        // registered, because the constructor body runs after all field initializers.
        goodsSourceModule.setInternetErrorListener(new IOnInternetErrorModule.InternetErrorListener() {
            @Override
            public void timeOut() {
                Message msg = mHandler.obtainMessage();
                msg.what = 1234;
                mHandler.sendMessage(msg);
            }

            @Override
            public void netError() {
                Message msg = mHandler.obtainMessage();
                msg.what = 1234;
                mHandler.sendMessage(msg);
            }

            @Override
            public void noData() {
                Message msg = mHandler.obtainMessage();
                msg.what = 1235;
                mHandler.sendMessage(msg);
            }

        });
    }

    public void getCall(HashMap<String, String> params) {
        goodsSourceModule.getCall(params, new IGoodsSourceModule.CallRequest() {
            @Override
            public void onSuccess(String mobile) {

            }

            @Override
            public void onFailed(String code) {

            }
        });
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Timeout and network error share this code and the same dialog.
                case 1234:
                    goodsView.dismissProgressDialog();
                    goodsView.showSingleButtonDialog("提示", "网络不给力，请检查网络", "好的", new SampleSingleButtonDialog.OnClickListener() {
                        @Override
                        public void click() {
                            goodsView.dismissDialog();
                        }
                    });
                    break;
                // No data only clears the progress dialog and shows no message.
                case 1235:
                    goodsView.dismissProgressDialog();
                    break;
            }
        }
    };
}
