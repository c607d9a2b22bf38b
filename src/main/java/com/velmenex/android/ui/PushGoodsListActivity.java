/*
 * Shows a paged list of goods sources matching the from/to areas of a push notification. onCreate
 * and onNewIntent parse the "notification" extra from JSON into MyNotification, and initData
 * resets paging and builds the query params. getGoodSourceData then asks the goods module for page
 * pid. Its callbacks post messages to mHandler, which either builds a new adapter (first page) or
 * appends rows and refreshes the adapter (load more). pid and isLoading are shared between
 * loadMoreData and the handler, and a failed load-more moves pid back. Both back paths open
 * NewMessageActivity and finish this screen.
 */
package com.velmenex.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.aboutgood.GoodSourceDetailNewActivity;
import com.velmenex.android.aboutmine.NewMessageActivity;
import com.velmenex.android.adapter.GoodSourceRecyclerAdapter;
import com.velmenex.android.bean.GoodsNewSource;
import com.velmenex.android.bean.MyNotification;
import com.velmenex.android.biz.GoodsSourceImpl;
import com.velmenex.android.biz.IGoodsSourceModule;
import com.velmenex.android.biz.IOnInternetErrorModule;
import com.velmenex.android.utils.LogUtils;
import com.velmenex.android.utils.ToastUtils;
import com.velmenex.android.view.PullToOperateRecyclerView;
import com.velmenex.android.view.SampleSingleButtonDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 推送的货源列表
 */
public class PushGoodsListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Values for Message.what, sent by the module callbacks in getGoodSourceData and switched on
     * in handleMessage.
     */
    private static final int GET_DATA_SUCCESS = 1;
    private static final int GET_DATA_FAILED = 2;
    private static final int NET_ERROR = 3;
    private ImageView ivBack;
    private View view;
    private PullToOperateRecyclerView rvGoodSourceList;
    private MyNotification myNotification;

    private Bundle bundle;
    private IGoodsSourceModule goodsSourceModule;
    private List<GoodsNewSource.ListDTO> goodsSourceList;
    private HashMap<String, String> params;
    private GoodSourceRecyclerAdapter mAdapter;
    /**
     * Page number sent with each request; initData sets it to 1, loadMoreData adds one before
     * asking, and a failed load-more subtracts one.
     */
    private int pid = 1;
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Both initData and onLoadMore show a progress dialog, so every outcome dismisses it
            // first.
            dismissProgressDialog();
            switch (msg.what) {
                case GET_DATA_SUCCESS:
                    // isLoading tells a load-more reply apart from a first-page reply.
                    if (isLoading) {
                        isLoading = false;
                        // Appends to the list handed to the adapter at first load; loadMore then
                        // only notifies the adapter instead of building a new one.
                        goodsSourceList.addAll((List<GoodsNewSource.ListDTO>) msg.obj);
                        loadMore();
                    } else {
                        // The cast to ArrayList holds because onSuccess converts through a
                        // TypeToken of ArrayList.
                        goodsSourceList = (List<GoodsNewSource.ListDTO>) msg.obj;
                        showData((ArrayList<GoodsNewSource.ListDTO>) goodsSourceList);
                    }
                    break;
                case GET_DATA_FAILED:
                    if (isLoading) {
                        // Moves the page back so the next load-more asks for the same page again,
                        // e.g. pid 3 fails, drops to 2, and the retry requests 3. A failed first
                        // page shows nothing.
                        pid--;
                        isLoading = false;
                        showShortString("已加载了全部");
                    }
                    break;
                case NET_ERROR:
                    // A network error also moves the page back; the dialog is shown for first-page
                    // and load-more requests alike.
                    if (isLoading) {
                        pid--;
                        isLoading = false;
                    }
                    showSingleButtonDialog("提示", "网络不给力，请检查网络", "好的", new SampleSingleButtonDialog.OnClickListener() {
                        @Override
                        public void click() {
                            dismissDialog();

                        }
                    });
                    break;

            }
        }
    };
    /**
     * Set only by loadMoreData and cleared by the handler once that request answers.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_goods_list);
        initView();
        // Without extras or a notification string nothing is requested and the list stays empty.
        bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        String notification_result = bundle.getString("notification");
        if (notification_result != null && !"".equals(notification_result)) {
            myNotification = new Gson().fromJson(notification_result, MyNotification.class);
            LogUtils.LogEInfo("onNewIntent", "onNewIntent:" + myNotification.toString());
            initData();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        String notification_result = bundle.getString("notification");
        if (notification_result != null && !"".equals(notification_result)) {
            myNotification = new Gson().fromJson(notification_result, MyNotification.class);
            LogUtils.LogEInfo("onNewIntent", "onNewIntent:" + myNotification.toString());
            initData();
        }
    }

    /**
     * Does nothing until a notification has been parsed. Each call starts over from page 1 with a
     * fresh list and params.
     */
    protected void initData() {
        if (myNotification == null) {
            return;
        }
        rvGoodSourceList.setLayoutManager(new LinearLayoutManager(this));
        goodsSourceModule = new GoodsSourceImpl(this);
        goodsSourceList = new ArrayList<>();
        params = new HashMap<>();
        pid = 1;
        isLoading = false;
        // A missing or empty area is left out of params rather than sent as an empty value.
        if (myNotification.getFrom_area() != null && !"".equals(myNotification.getFrom_area())) {
            params.put("from_area", myNotification.getFrom_area());
        }
        if (myNotification.getTo_area() != null && !"".equals(myNotification.getTo_area())) {
            params.put("to_area", myNotification.getTo_area());
        }
        showProgressDialog();
        getGoodSourceData(params);
    }

    @Override
    public int initContentID() {
        return 0;
    }

    protected void initView() {
        FrameLayout fragmentContainer = (FrameLayout) getView(R.id.fl_content);
        rvGoodSourceList = (PullToOperateRecyclerView) getView(R.id.rv_good_source_list);
        ivBack = (ImageView) getView(R.id.ib_back);
        ivBack.setOnClickListener(this);
    }

    /**
     * 展示数据，用来填充控件
     */
    public void showData(ArrayList<GoodsNewSource.ListDTO> list) {
        // Called only for first-page replies, so each new notification gets a new adapter and new
        // listeners.
        mAdapter = new GoodSourceRecyclerAdapter(this, list);
        mAdapter.setOnGoodSourceItemClickListener(new GoodSourceRecyclerAdapter.OnGoodSourceItemClickListener() {
            @Override
            public void Click(GoodsNewSource.ListDTO goodSource) {
                toGoodSourceDetail(goodSource);
            }

            @Override
            public void Call(GoodsNewSource.ListDTO goodSource, String phoneNumber) {
                // The call action also opens the detail screen; phoneNumber is not used here.
                toGoodSourceDetail(goodSource);
            }
        });
        rvGoodSourceList.setRootView(view);
        rvGoodSourceList.setAdapter(mAdapter);
        rvGoodSourceList.setOnRefreshListener(new PullToOperateRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh sends no new request: refreshData only calls setViewBack on the
                // list view.
                rvGoodSourceList.setRefresh();
                refreshData();
            }
        });
        rvGoodSourceList.setOnLoadMoreListener(new PullToOperateRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                showProgressDialog();
                loadMoreData();
            }
        });

    }

    private void refreshData() {
        setViewBack();
    }

    /**
     * 更多数据的定义
     */
    private void loadMoreData() {
        // Stops a second load-more while one is pending. The dialog shown by onLoadMore is still
        // dismissed when the pending reply arrives.
        if (isLoading) {
            ToastUtils.showToast("正在加载更多");
        } else {
            isLoading = true;
            pid++;
            getGoodSourceData(params);
        }
    }

    /**
     * 从服务器获取货源信息的数据
     */
    public void getGoodSourceData(HashMap params) {
        // The listener is replaced on every request. timeOut and noData do nothing, so netError is
        // the only error that reaches the handler.
        goodsSourceModule.setInternetErrorListener(new IOnInternetErrorModule.InternetErrorListener() {
            @Override
            public void timeOut() {

            }

            @Override
            public void noData() {

            }

            @Override
            public void netError() {
                // Callbacks post to mHandler rather than touching views, so list and dialog
                // changes happen in handleMessage.
                Message message = mHandler.obtainMessage();
                message.what = NET_ERROR;
                mHandler.sendMessage(message);
            }
        });
        // The page goes to the module as a decimal string, e.g. "2" for the first load-more.
        goodsSourceModule.getGoodSourceByCondition(pid + "", params, new IGoodsSourceModule.OnGetGoodSourceDataListener() {
            @Override
            public void onSuccess(ArrayList<com.velmenex.android.bean.GoodsSource> list) {
                Message message = mHandler.obtainMessage();
                message.what = GET_DATA_SUCCESS;
                // The list's adapter takes GoodsNewSource.ListDTO: the goods go over by their JSON names.
                message.obj = new Gson().fromJson(new Gson().toJson(list), new TypeToken<ArrayList<GoodsNewSource.ListDTO>>() {}.getType());
                mHandler.sendMessage(message);
                LogUtils.LogEInfo("Push", list.toString());
            }

            @Override
            public void onFailed(String message) {
                // The server's message text is only logged; during load-more the handler treats
                // any failure as the end of the list.
                Message failedMessage = mHandler.obtainMessage();
                failedMessage.what = GET_DATA_FAILED;
                mHandler.sendMessage(failedMessage);
                LogUtils.LogEInfo("Push", "errMsg:" + message);
            }
        });
    }

    public void loadMore() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setViewBack() {
        rvGoodSourceList.setViewBack();
    }

    /**
     * 跳转到货源详情页面
     *
     * @param item 要跳转的选项
     */
    public void toGoodSourceDetail(GoodsNewSource.ListDTO item) {
        Intent intent = new Intent();
        intent.setClass(this, GoodSourceDetailNewActivity.class);
        Bundle bundle = new Bundle();
        // The item is passed to the detail screen as JSON under the key "good_source", with
        // request code 3.
        bundle.putString("good_source", new Gson().toJson(item));
        intent.putExtras(bundle);
        startActivityForResult(intent, 3);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                // Opening NewMessageActivity before finish keeps back navigation the same as
                // onBackPressed.
                startActivity(new Intent(PushGoodsListActivity.this, NewMessageActivity.class));
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(PushGoodsListActivity.this, NewMessageActivity.class));
        finish();
    }
}
