/*
 * Loads the paged detail list for one subscribed line from a web API and pushes it to an
 * IGoodSourceDetailView. refreshData resets the page to 1 so the response replaces the list.
 * loadMoreData moves to the next page so the response is appended. Both go through getData, which
 * sends the current car type and length filters with a page size of 20. The shared fields pid and
 * isLoadMore tell the HTTP callback whether to replace or append, and both callbacks reset
 * isLoadMore. Network, timeout and no-data reports from the GoodsSourceImpl module are posted as
 * messages to mHandler, which updates the view.
 */
package com.velmenex.android.aboutgood.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.velmenex.android.WTBasePresenter;
import com.velmenex.android.aboutgood.view.IGoodSourceDetailView;
import com.velmenex.android.bean.DingYueResult;
import com.velmenex.android.biz.GoodsSourceImpl;
import com.velmenex.android.biz.IGoodsSourceModule;
import com.velmenex.android.biz.IOnInternetErrorModule;
import com.velmenex.android.utils.HttpUtils;
import com.velmenex.android.view.SampleSingleButtonDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoodSourceDetialPresenter extends WTBasePresenter<IGoodSourceDetailView> {

    private Context mContext;
    private IGoodsSourceModule goodsSourceModule;
    private IGoodSourceDetailView iGoodSourceDetailView;

    /**
     * Items the view is given: created empty on the first success, replaced by the parsed list on
     * refresh and appended to on load-more, so the view receives the whole accumulated list rather
     * than one page.
     */
    private List<DingYueResult.ItemsDTO> goodsSourceArrayList;
    private String goodID;
    /**
     * Written by both filter setters and true only when the most recent setter call changed its
     * value, so changing carLength and then setting an unchanged carType leaves it false.
     */
    private boolean isChanged=false;
    private String carLength="";
    private String carType="";
    /**
     * Page number sent as intPageNo; starts at 1, is reset by refreshData, is raised by
     * loadMoreData and is lowered again when a load-more request fails.
     */
    private int pid=1;
    private boolean isLoadMore=false;
    public GoodSourceDetialPresenter(Context mContext, IGoodSourceDetailView iGoodSourceDetailView) {
        this.mContext = mContext;
        this.iGoodSourceDetailView = iGoodSourceDetailView;
        goodsSourceModule = new GoodsSourceImpl(mContext);
        // netError and timeOut both post message 1234, which shows the network dialog, and noData
        // posts 1235, which shows the empty view; going through mHandler runs these view calls on
        // the handler's looper thread.
        goodsSourceModule.setInternetErrorListener(new IOnInternetErrorModule.InternetErrorListener() {
            /**
             * 没网络
             */
            @Override
            public void netError() {
                Message msg = mHandler.obtainMessage();
                msg.what = 1234;
                mHandler.sendMessage(msg);
            }
            /**
             * 没有数据
             */
            @Override
            public void noData() {
                Message msg = mHandler.obtainMessage();
                msg.what = 1235;
                mHandler.sendMessage(msg);
            }
            /**
             * 请求超时
             */
            @Override
            public void timeOut() {
                Message msg = mHandler.obtainMessage();
                msg.what = 1234;
                mHandler.sendMessage(msg);
            }
        });

    }

    /**
     * 从服务器拉取数据
     */
    public void getData(String id, boolean isShow) {
        // loadMoreData passes false here so paging does not cover the list with a progress dialog.
        if (isShow) {
            iGoodSourceDetailView.showProgressDialog();
        }

        // Filters are read at send time, so setCarType or setCarLength only affects the next
        // request, starting from whatever pid currently holds.
        HashMap<String, String> map = new HashMap<>();
        map.put("chelineID", id);
        map.put("carType", carType);
        map.put("carLength", carLength);
        map.put("intPageNo", String.valueOf(pid));
        map.put("intPageSize", "20");
        HttpUtils.loadUrlNew("https://webapi.freight.example/203/api/HuoList/GetSubscribeDetail", map, new HttpUtils.CallBack2() {
            @Override
            public void success(String s) throws Exception {
                iGoodSourceDetailView.dismissProgressDialog();
                if (goodsSourceArrayList == null) {
                    goodsSourceArrayList = new ArrayList<>();
                }
                DingYueResult goodsSourceList = JSON.parseObject(s, DingYueResult.class);
                // Append versus replace follows isLoadMore as it stands when the response arrives,
                // not when the request was sent.
                if (isLoadMore) {
                    goodsSourceArrayList.addAll(goodsSourceList.getItems());
                    iGoodSourceDetailView.loadMore(goodsSourceArrayList);
                } else {
                    // The parsed list object itself becomes the accumulator, so a later load-more
                    // appends into it; if the response carries no items this is null and the check
                    // below shows the empty view.
                    goodsSourceArrayList=goodsSourceList.getItems();
                    iGoodSourceDetailView.showData(goodsSourceArrayList);
                }
                // Cleared on every response so that a later direct getData call replaces the list
                // instead of appending.
                isLoadMore = false;
                if (goodsSourceArrayList==null||goodsSourceArrayList.isEmpty()){
                    iGoodSourceDetailView.showNoData();
                }
            }

            @Override
            public void fail() {
                iGoodSourceDetailView.dismissProgressDialog();
                iGoodSourceDetailView.showNoData();
                // Example: pid is 1, loadMoreData makes it 2, the request fails and pid returns to
                // 1, so the next loadMoreData asks for page 2 again.
                if (isLoadMore) {
                    pid = pid - 1;
                }
                isLoadMore = false;
            }
        });
    }

    private final int GET_DATA_SUCCESS = 0;
    private final int GET_DATA_FAILED = 1;

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates the presenter; field initializers run before the constructor body, so mHandler
     * already exists when the listener above uses it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_DATA_SUCCESS:
                    iGoodSourceDetailView.dismissProgressDialog();
                    if (isLoadMore) {
                        iGoodSourceDetailView.loadMore(goodsSourceArrayList);
                    } else {
                        iGoodSourceDetailView.showData(goodsSourceArrayList);
                    }
                    isLoadMore = false;
                    break;
                case GET_DATA_FAILED:
                    iGoodSourceDetailView.dismissProgressDialog();
                    iGoodSourceDetailView.dismissProgressDialog();
                    iGoodSourceDetailView.showNoData();
                    break;
                // Network loss or timeout: the progress dialog is closed and a single-button
                // dialog is shown whose button only dismisses it.
                case 1234:
                    iGoodSourceDetailView.dismissProgressDialog();
                    iGoodSourceDetailView.showSingleButtonDialog("提示", "网络不给力，请检查网络", "好的", new SampleSingleButtonDialog.OnClickListener() {
                        @Override
                        public void click() {
                            iGoodSourceDetailView.dismissDialog();
                        }
                    });
                    break;
                // No-data report from the module: the progress dialog is closed and the empty view
                // is shown.
                case 1235:
                    iGoodSourceDetailView.dismissProgressDialog();
                    iGoodSourceDetailView.showNoData();
                    break;
                default:
                    break;
            }
        }
    };

    public void getCall(HashMap<String, String> param) {
        goodsSourceModule.getCall(param, new IGoodsSourceModule.CallRequest() {
            @Override
            public void onSuccess(String msg) {

            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }

    /**
     * 刷新重载数据
     */
    public void refreshData(String id, boolean isShow) {
        // Resetting pid and isLoadMore before fetching makes the response replace the list with
        // page 1.
        pid = 1;
        isLoadMore = false;
        getData(id, isShow);
    }

    public void refreshData(String id) {
        refreshData(id, true);
    }

    /**
     * 加载更多数据
     */
    public void loadMoreData(String id) {
        // The page is raised before the request is sent, and the fail callback undoes the step.
        isLoadMore = true;
        pid = pid + 1;
        getData(id, false);
    }

    /**
     * 设置车长
     *
     * @param carLengthNew
     */
    public void setCarLength(String carLengthNew) {
        // Compares against the current value before overwriting it, so isChanged reflects this
        // call only; the new value is used from the next getData.
        isChanged = !carLength.equals(carLengthNew);
        carLength = carLengthNew;
    }

    /**
     * 设置车型
     *
     * @param transModeNew
     */
    public void setCarType(String transModeNew) {
        // Same rule as setCarLength: isChanged is overwritten here, so it reflects only whichever
        // setter ran last.
        isChanged = !carType.equals(transModeNew);
        carType = transModeNew;
    }

}
