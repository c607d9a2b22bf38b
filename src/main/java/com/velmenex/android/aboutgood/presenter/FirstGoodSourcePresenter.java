/*
 * Fetches pages of home-screen goods sources for the current user, filtered by origin and
 * destination areas, car type and car length, and feeds them to the list view. refreshData resets
 * paging to the first page and replaces the list; loadMoreData asks for the next page and appends
 * to it. The pid, isLoadMore and isRefresh fields are shared state between those entry points and
 * the HTTP callbacks. Network and no-data errors reported by the goods-source module go through
 * mHandler, which turns them into dialogs, toasts or hints on the view. upCall and getCall only
 * forward call-record maps to the module.
 */
package com.velmenex.android.aboutgood.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.aboutgood.view.IGoodSourceListView;
import com.velmenex.android.bean.GoodsNewSource;
import com.velmenex.android.bean.GoodsSource;
import com.velmenex.android.biz.GoodsSourceImpl;
import com.velmenex.android.biz.IGoodsSourceModule;
import com.velmenex.android.biz.IOnInternetErrorModule;
import com.velmenex.android.db.Area;
import com.velmenex.android.utils.HttpUtils;
import com.velmenex.android.view.SampleSingleButtonDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页货源 P层
 */
public class FirstGoodSourcePresenter {

    private IGoodSourceListView goodSourceListView;
    private IGoodsSourceModule goodsSourceModule;
    /**
     * Holds every page loaded since the last refresh; a refresh replaces it and a load-more
     * appends to it.
     */
    private List<GoodsNewSource.ListDTO> goodsSourceArrayList = new ArrayList<>();
    private Area areaFrom;
    private Area areaTo;
    private String carType = "";
    private String carLength = "";//车长
    /**
     * One-based page number sent as "pid". It is pre-incremented by loadMoreData and rolled back
     * when that load fails.
     */
    private int pid = 1;
    /**
     * Tells the shared success and fail callbacks whether the pending response is an appended
     * page.
     */
    private boolean isLoadMore = false;
    private boolean isRefresh = false;

    //异步消息
    private final int GET_DATA_SUCCESS = 0;
    private final int GET_DATA_FAILED = 1;
    /**网络不给力*/
    private final int GET_INTERNET_ERROR = 1234;
    /**没有数据*/
    private final int GET_NO_DATA = 1235;

    public FirstGoodSourcePresenter(Context context, IGoodSourceListView goodSourceListView) {
        this.goodSourceListView = goodSourceListView;
        goodsSourceModule = new GoodsSourceImpl(context);
        // Network errors and timeouts both end up as GET_INTERNET_ERROR. mHandler is a field
        // initializer, so it already exists when this listener runs.
        goodsSourceModule.setInternetErrorListener(new IOnInternetErrorModule.InternetErrorListener() {
            @Override
            public void netError() {
                Message message = mHandler.obtainMessage();
                message.what = GET_INTERNET_ERROR;
                mHandler.sendMessage(message);
            }
            @Override
            public void noData() {
                Message message = mHandler.obtainMessage();
                message.what = GET_NO_DATA;
                mHandler.sendMessage(message);
            }
            @Override
            public void timeOut() {
                Message message = mHandler.obtainMessage();
                message.what = GET_INTERNET_ERROR;
                mHandler.sendMessage(message);
            }
        });
    }

    public void upCall(HashMap<String, String> map) {
        // Fixed keys are written into the caller's own map before the upload. The empty callbacks
        // mean the outcome is not reported back to the view.
        map.put("type", "dataRecords");
        map.put("source", "Android");
        map.put("ver_version", "1");
        goodsSourceModule.doCallUpload(map, new IGoodsSourceModule.OnGetGoodSourceDataListener() {
            @Override
            public void onSuccess(ArrayList<GoodsSource> goodsSourceList) {

            }

            @Override
            public void onFailed(String message) {

            }
        });
    }


    /**
     * 获取货源数据
     */
    public void getGoodSourceData(boolean isShow) {
        HashMap<String, String> map = new HashMap<String, String>();

        map.put("huiyuan_id", WTUserManager.INSTANCE.getCurrentUser().getUserId() + "");
        map.put("condition", "1");
        map.put("infotype", "1");
        // The current page number is read at request time, so loadMoreData and refreshData must
        // set pid before calling this method.
        map.put("pid", String.valueOf(pid));
        map.put("type", "goodslist");
        map.put("xianzhi", "1");
        // A null area or id 0 means no origin filter, and all three origin fields are sent empty.
        if (areaFrom != null && areaFrom.getId() != 0) {
            map.put("fsheng", areaFrom.getSheng() + "");
            // For the origin, id -1 clears only fshi and id -2 clears only fxian; any other id
            // sends province, city and county.
            if (areaFrom.getId() != -1)
                map.put("fshi", areaFrom.getShi() + "");
            else
                map.put("fshi", "");
            if (areaFrom.getId() != -2) {
                map.put("fxian", areaFrom.getXian() + "");
            } else {
                map.put("fxian", "");
            }
        } else {
            map.put("fsheng", "");
            map.put("fshi", "");
            map.put("fxian", "");
        }
        if (areaTo != null && areaTo.getId() != 0) {
            map.put("tsheng", areaTo.getSheng());
            if (areaTo.getId() != -1)
                map.put("tshi", areaTo.getShi() + "");
            else
                map.put("tshi", "");
            // For the destination, id -1 clears both tshi and txian, while id -2 clears only
            // txian. For example, id -1 sends tsheng with tshi "" and txian "".
            if (areaTo.getId() != -2 && areaTo.getId() != -1){
                map.put("txian", areaTo.getXian() + "");
            }else {
                map.put("txian", "");
            }
        } else {
            map.put("tsheng", "");
            map.put("tshi", "");
            map.put("txian", "");
        }
        // "不限" (any) is sent as an empty value for both car type and car length.
        map.put("requirechetype", "不限".equals(carType) ? "" : carType);
        if (carLength.equals("不限")) {
            map.put("chechang", "");
        } else {
            map.put("chechang", carLength);
        }
        map.put("trans_mode", "2");
        // The progress dialog is optional, but both HTTP callbacks dismiss it regardless.
        if (isShow)
            goodSourceListView.showProgressDialog();
        HttpUtils.loadUrlNew("https://webapi.logistics.example/203/api/HuoList/GetAppHomeGoodList", map, new HttpUtils.CallBack2() {
            @Override
            public void success(String result) throws Exception {
                goodSourceListView.dismissProgressDialog();
                if (goodsSourceArrayList == null) {
                    goodsSourceArrayList = new ArrayList<>();
                }
                GoodsNewSource dateModule = JSON.parseObject(result, GoodsNewSource.class);
                // A load-more appends each item of the new page and gives the view the whole
                // accumulated list, not just the new page.
                if (isLoadMore) {
                    int size = dateModule.getList().size();
                    for (int i = 0; i < size; i++) {
                        goodsSourceArrayList.add(dateModule.getList().get(i));
                    }
                    goodSourceListView.loadMore(goodsSourceArrayList);
                } else {
                    // A first page or refresh replaces the list outright and clears any earlier
                    // no-data hint before showing it.
                    goodsSourceArrayList = dateModule.getList();
                    goodSourceListView.dismissNoDataHint();
                    goodSourceListView.showData(goodsSourceArrayList);
                }
                // The hint depends on the whole list, so an empty later page after 20 loaded items
                // shows no hint.
                if (goodsSourceArrayList.isEmpty()) {
                    goodSourceListView.showNoDataHint(null, "没有该线路货源", null, null);
                }
                // Both flags are cleared after every response so the next request starts from a
                // neutral state.
                isLoadMore = false;
                isRefresh = false;
            }

            @Override
            public void fail() {
                goodSourceListView.dismissProgressDialog();
                // Undoes the increment from loadMoreData. For example, a failed request for pid 3
                // leaves pid at 2, so the next load-more asks for page 3 again.
                if (isLoadMore) {
                    pid--;
                }
                isLoadMore = false;
                isRefresh = false;
            }
        });
    }

    /**
     * Forwards a call-record map unchanged to the module; the result is not passed on to the view.
     */
    public void getCall(HashMap<String, String> map) {
        goodsSourceModule.getCall(map, new IGoodsSourceModule.CallRequest() {
            @Override
            public void onSuccess(String data) {

            }

            @Override
            public void onFailed(String message) {

            }
        });
    }

    /**
     * Resetting pid to 1 and clearing isLoadMore makes the success callback replace the list
     * instead of appending.
     */
    public void refreshData(boolean isShow) {
        isRefresh = true;
        isLoadMore = false;
        pid = 1;
        getGoodSourceData(isShow);
    }

    public void refreshData() {
        refreshData(true);
    }

    /**
     * The page is advanced before the request is sent, and no progress dialog is shown for paging.
     */
    public void loadMoreData() {
        pid++;
        isLoadMore = true;
        getGoodSourceData(false);
    }

    public void setAreaFrom(Area areaFromNew) {
        areaFrom = areaFromNew;
    }

    public void setAreaTo(Area areaToNew) {
        areaTo = areaToNew;
    }

    public void setCarType(String transModeNew) {
        carType = transModeNew;
    }

    public void setCarLength(String carLengthNew) {
        carLength = carLengthNew;
    }

    /**
     * Created with no explicit Looper, so it runs messages on the thread that constructed the
     * presenter. The module's error callbacks post here so that view calls happen on that thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Paging state is left unchanged here; the view is only restored with setViewBack
                // and shown a dismissible network dialog.
                case GET_INTERNET_ERROR: {
                    goodSourceListView.dismissProgressDialog();
                    goodSourceListView.setViewBack();
                    goodSourceListView.showSingleButtonDialog("提示",
                            "网络不给力，请检查网络",
                            "好的",
                            new SampleSingleButtonDialog.OnClickListener() {
                                @Override
                                public void click() {
                                    goodSourceListView.dismissDialog();
                                }
                            });
                    break;
                }
                case GET_NO_DATA: {
                    goodSourceListView.dismissProgressDialog();
                    // With items already listed, no data means the end was reached; the toast is
                    // skipped for a null user. An empty list shows the no-line-data hint instead.
                    if (!goodsSourceArrayList.isEmpty()) {
                        if (!WTUserManager.INSTANCE.getCurrentUser().isNullUser()) {
                            goodSourceListView.showShortString("已经加载全部");
                        }
                    } else {
                        goodSourceListView.showNoDataHint(null, "没有该线路货源", null, null);
                    }
                    break;
                }
                // Shows the list the presenter already holds and clears both flags, mirroring the
                // HTTP success path.
                case GET_DATA_SUCCESS: {
                    goodSourceListView.dismissNoDataHint();
                    goodSourceListView.dismissProgressDialog();
                    if (isLoadMore) {
                        goodSourceListView.loadMore(goodsSourceArrayList);
                    } else {
                        goodSourceListView.showData(goodsSourceArrayList);
                    }
                    isLoadMore = false;
                    isRefresh = false;
                    break;
                }
                case GET_DATA_FAILED: {
                    goodSourceListView.dismissProgressDialog();
                    isLoadMore = false;
                    isRefresh = false;
                    break;
                }
            }
        }
    };
}
