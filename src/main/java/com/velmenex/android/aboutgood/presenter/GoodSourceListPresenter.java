/*
 * Fetches the home goods list from a web API, page by page. Each request carries the current
 * user's id, an optional origin and destination Area, and the car type and length filters, and the
 * results drive an IGoodSourceListView. refreshData resets to page 1 and replaces the list,
 * loadMoreData moves to the next page and appends, and reLoad refetches the current page; all
 * three end in getGoodSourceData. The pid and isLoadMore fields are shared between these entry
 * points and the HTTP callback, which reads them when the response arrives. Network, timeout and
 * no-data reports from the GoodsSourceImpl module are posted to mHandler, which shows a dialog, a
 * short message or the no-data hint.
 */
package com.velmenex.android.aboutgood.presenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velmenex.android.R;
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

public class GoodSourceListPresenter {
    private Context context;
    private IGoodSourceListView goodSourceListView;
    private IGoodsSourceModule goodsSourceModule;
    /**
     * Origin filter; when null or with id 0, the request sends empty fsheng, fshi and fxian.
     */
    private Area areaFrom;
    private Area areaTo;
    private String carType = "";
    private String carLength = "";
    /**
     * Page number sent as pid; refreshData resets it to 1, loadMoreData raises it, a failed
     * load-more lowers it again, and reLoad leaves it unchanged.
     */
    private int pid = 1;
    private boolean isLoadMore = false;
    /**
     * Set by refreshData and reLoad, and cleared on every HTTP response and on the GET_DATA_*
     * messages.
     */
    private boolean isRefresh = false;

    public GoodSourceListPresenter(Context context, IGoodSourceListView goodSourceListView) {
        this.context = context;
        this.goodSourceListView = goodSourceListView;
        goodsSourceModule = new GoodsSourceImpl(context);
        // netError and timeOut both post 1234 and noData posts 1235; the view is then updated from
        // mHandler on its looper thread.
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

    public void upCall(HashMap<String, String> params) {
        goodsSourceModule.doCallUpload(params, new IGoodsSourceModule.OnGetGoodSourceDataListener() {
            @Override
            public void onSuccess(ArrayList<GoodsSource> goodsSourceList) {

            }

            @Override
            public void onFailed(String errMsg) {

            }
        });
    }

    /**
     * 从服务器拉取数据
     */
    public void getGoodSourceData(boolean isShow) {
        HashMap<String, String> map = new HashMap<>();
        // Reads the current user from WTUserManager on every request and sends its id as
        // huiyuan_id, together with the fixed condition, infotype and type values.
        map.put("huiyuan_id", "" + WTUserManager.INSTANCE.getCurrentUser().getUserId());
        map.put("condition", "1");
        map.put("infotype", "2");
        map.put("pid", String.valueOf(pid));
        map.put("type", "goodslist");

        // id 为 0 表示未选择；为 -1 时不传市，为 -2 时不传县
        if (areaFrom == null || areaFrom.getId() == 0) {
            map.put("fsheng", "");
            map.put("fshi", "");
            map.put("fxian", "");
        } else {
            map.put("fsheng", "" + areaFrom.getSheng());
            // Example: an origin with id -1 sends fsheng and fxian from the Area with an empty
            // fshi; id -2 sends fsheng and fshi with an empty fxian.
            if (areaFrom.getId() == -1) {
                map.put("fshi", "");
            } else {
                map.put("fshi", "" + areaFrom.getShi());
            }
            if (areaFrom.getId() == -2) {
                map.put("fxian", "");
            } else {
                map.put("fxian", "" + areaFrom.getXian());
            }
        }
        if (areaTo == null || areaTo.getId() == 0) {
            map.put("tsheng", "");
            map.put("tshi", "");
            map.put("txian", "");
        } else {
            map.put("tsheng", areaTo.getSheng());
            if (areaTo.getId() == -1) {
                map.put("tshi", "");
            } else {
                map.put("tshi", "" + areaTo.getShi());
            }
            // For the destination, id -1 clears both tshi and txian, whereas the origin clears
            // only fshi for -1; an areaTo with id -1 therefore sends only tsheng.
            if (areaTo.getId() == -2 || areaTo.getId() == -1) {
                map.put("txian", "");
            } else {
                map.put("txian", "" + areaTo.getXian());
            }
        }

        // When carType equals the literal compared here, an empty filter is sent; any other value
        // is sent as is.
        map.put("requirechetype", ("不限".equals(carType)) ? "" : carType);
        // Otherwise the 米 suffix is stripped, so 9.6米 is sent as 9.6; the compared literal becomes
        // an empty filter.
        if (carLength.equals("不限")) {
            map.put("chechang", "");
        } else {
            map.put("chechang", carLength.replace("米", ""));
        }
        map.put("trans_mode", "2");
        map.put("xianzhi", "1");
        // The progress dialog is shown only after the parameters are built; loadMoreData passes
        // false so paging shows no dialog.
        if (isShow) {
            goodSourceListView.showProgressDialog();
        }
        HttpUtils.loadUrlNew("https://webapi.freight.example/203/api/HuoList/GetAppHomeGoodList", map, new HttpUtils.CallBack2() {
            @Override
            public void success(String s) throws Exception {
                goodSourceListView.dismissProgressDialog();
                if (goodsSourceArrayList == null) {
                    goodsSourceArrayList = new ArrayList<>();
                }
                GoodsNewSource goodsSourceList = JSON.parseObject(s, GoodsNewSource.class);
                // Load-more copies each new item onto the end of the accumulated list and gives
                // the view the whole list, not just the new page.
                if (isLoadMore) {
                    int size = goodsSourceList.getList().size();
                    for (int i = 0; i < size; i++) {
                        goodsSourceArrayList.add(goodsSourceList.getList().get(i));
                    }
                    goodSourceListView.loadMore(goodsSourceArrayList);
                } else {
                    // Refresh adopts the parsed list as the accumulator and hides any earlier
                    // no-data hint before showing the new data.
                    goodsSourceArrayList = goodsSourceList.getList();
                    goodSourceListView.dismissNoDataHint();
                    goodSourceListView.showData(goodsSourceArrayList);
                }
                // Checked after the view is updated, so an empty first page shows the hint over an
                // empty list; after a load-more the list is empty only if no page so far had
                // items.
                if (goodsSourceArrayList.isEmpty()) {
                    goodSourceListView.showNoDataHint(null, "没有该线路货源", null, null);
                }
                isLoadMore = false;
                isRefresh = false;
            }

            @Override
            public void fail() {
                // Failure only hides the progress dialog; the list and any hint stay as they were.
                goodSourceListView.dismissProgressDialog();
                if (isLoadMore) {
                    pid = pid - 1;
                }
                isLoadMore = false;
                isRefresh = false;
            }
        });
    }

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
     * Accumulates results across pages; it stays null until the first successful response, and the
     * 1235 handler treats null the same as empty.
     */
    private List<GoodsNewSource.ListDTO> goodsSourceArrayList;

    private final int GET_DATA_SUCCESS = 0;
    private final int GET_DATA_FAILED = 1;
    private final int SHOW_MSG = 4;

    /**
     * Bound to the looper of the thread that builds the presenter; field initializers run before
     * the constructor body, so the listener can post to it.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Logs every message code before dispatching it.
            Log.e("GoodsList", "货源列表 handle msg:" + msg.what);
            switch (msg.what) {
                case GET_DATA_SUCCESS:
                    goodSourceListView.dismissProgressDialog();
                    if (isLoadMore) {
                        goodSourceListView.loadMore(goodsSourceArrayList);
                    } else {
                        goodSourceListView.showData(goodsSourceArrayList);
                    }
                    goodSourceListView.dismissNoDataHint();
                    isLoadMore = false;
                    isRefresh = false;
                    break;
                case GET_DATA_FAILED:
                    goodSourceListView.dismissProgressDialog();
                    isLoadMore = false;
                    isRefresh = false;
                    break;
                // msg.obj must hold a String here; it is shown as a short message and the no-data
                // hint is shown as well.
                case SHOW_MSG:
                    String str = (String) msg.obj;
                    goodSourceListView.showShortString(str);
                    goodSourceListView.showNoDataHint(null, "没有该线路货源数据", null, null);
                    break;
                // Network loss or timeout: setViewBack is called on the view before the
                // single-button dialog, whose button only dismisses it.
                case 1234:
                    goodSourceListView.dismissProgressDialog();
                    goodSourceListView.setViewBack();
                    goodSourceListView.showSingleButtonDialog("提示", "网络不给力，请检查网络", "好的", new SampleSingleButtonDialog.OnClickListener() {
                        @Override
                        public void click() {
                            goodSourceListView.dismissDialog();
                        }
                    });
                    break;
                // With items already loaded, the short message is shown only when the current user
                // is not the null user; with no list yet or an empty one, the no-data hint is
                // shown instead.
                case 1235:
                    goodSourceListView.dismissProgressDialog();
                    if (goodsSourceArrayList != null) {
                        if (!goodsSourceArrayList.isEmpty()) {
                            if (!WTUserManager.INSTANCE.getCurrentUser().isNullUser()) {
                                goodSourceListView.showShortString("已经加载全部");
                            }
                        } else {
                            goodSourceListView.showNoDataHint(null, "没有该线路货源", null, null);
                        }
                    } else {
                        goodSourceListView.showNoDataHint(null, "没有该线路货源", null, null);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Does not reset pid, so it refetches the page last requested and replaces the list with it;
     * after two load-mores pid is 3 and only page 3 is shown.
     */
    public void reLoad() {
        isRefresh = true;
        isLoadMore = false;
        getGoodSourceData(true);
    }

    /**
     * 显示选择目的地的Dialog
     */
    private void showSelectToAreaDialog() {
        // Builds a dialog from the single-button layout; its button closes the dialog and then
        // calls showFromWindow on the view.
        View view = View.inflate(context, R.layout.dialog_base_single, null);
        TextView tvDialogMsg = (TextView) view.findViewById(R.id.tv_dialog_msg);
        Button button = (Button) view.findViewById(R.id.tv_dialog_ok);
        tvDialogMsg.setText("请您先选择出发地");
        Dialog dialog = new Dialog(context, R.style.base_dialog);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                goodSourceListView.showFromWindow();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * 刷新重载数据
     */
    public void refreshData(boolean isShow) {
        // Resetting pid and clearing isLoadMore before the fetch makes the response replace the
        // list with page 1.
        isRefresh = true;
        isLoadMore = false;
        pid = 1;
        getGoodSourceData(isShow);
    }

    public void refreshData() {
        refreshData(true);
    }

    /**
     * 加载更多数据
     */
    public void loadMoreData() {
        // The page is advanced before the request. A failed request steps pid back.
        pid = pid + 1;
        // isLoadMore must be set before the request so the response is appended rather than
        // replacing the list.
        isLoadMore = true;
        getGoodSourceData(false);
    }

    /**
     * 设置起点
     *
     * @param areaFromNew
     */
    public void setAreaFrom(Area areaFromNew) {
        // The Area created when the field is null is replaced at once, so the field always ends up
        // holding areaFromNew; passing null makes the next request send empty origin fields.
        if (areaFrom == null) {
            areaFrom = new Area();
        }
        areaFrom = areaFromNew;
    }

    /**
     * 设置终点
     *
     * @param areaToNew
     */
    public void setAreaTo(Area areaToNew) {
        // As with setAreaFrom, the field ends up holding areaToNew, and null clears the
        // destination filter on the next request.
        if (areaTo == null) {
            areaTo = new Area();
        }
        areaTo = areaToNew;
    }

    /**
     * 设置车型
     *
     * @param transModeNew
     */
    public void setCarType(String transModeNew) {
        // Takes effect on the next getGoodSourceData call; nothing is fetched here.
        carType = transModeNew;
    }

    /**
     * 设置车长
     *
     * @param carLengthNew
     */
    public void setCarLength(String carLengthNew) {
        // The value is read on the next request, where the compared literal becomes empty and the
        // 米 suffix is stripped.
        carLength = carLengthNew;
    }
}
