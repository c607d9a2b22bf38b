/*
 * Shows a paged news list with pull-to-refresh and load-more, and opens a detail screen for a
 * tapped item. A refresh resets the page index and replaces the list; a load-more advances the
 * index and appends to the list. Every response returns to the UI thread, where both spinners are
 * stopped. The class is an activity even though its name says fragment.
 */
package com.velmenex.android.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.velmenex.android.R;
import com.velmenex.android.aboutmine.BaseMeActivity;
import com.velmenex.android.adapter.WtInformationAdapter;
import com.velmenex.android.bean.informationBean;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.callback.StringCallBack;
import com.velmenex.android.main.InformationDetailsActivity;

import java.util.HashMap;
import java.util.List;

//物流资讯
public class ZiXunFragment extends BaseMeActivity implements OnRefreshListener, OnLoadMoreListener, WtInformationAdapter.informationListener {

    private ClassicsHeader classicsHead;
    private ClassicsFooter footer;
    private RecyclerView rcyInformation;
    /**
     * Zero-based page index sent as pageIndex. Load-more raises it before the request and lowers
     * it again if the request fails.
     */
    private int pid = 0;
    private SmartRefreshLayout smartLayout;
    private WtInformationAdapter wtInformationAdapter;
    private List<informationBean> listData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_zixun);
        initView();
        ((TextView) getView(R.id.tv_title)).setText("物流资讯");
        getView(R.id.im_back).setOnClickListener(v -> {
            finish();
        });
    }

    private void initView() {
        classicsHead = (ClassicsHeader) getView(R.id.classics_head);
        rcyInformation = (RecyclerView) getView(R.id.rcy_information);
        footer = (ClassicsFooter) getView(R.id.footer);
        smartLayout = (SmartRefreshLayout) getView(R.id.smartLayout);
        smartLayout.setRefreshHeader(classicsHead);
        smartLayout.setRefreshFooter(footer);
        smartLayout.setEnableRefresh(true);
        smartLayout.setEnableLoadMore(true);
        smartLayout.setOnRefreshListener(this);
        smartLayout.setOnLoadMoreListener(this);
        rcyInformation.setLayoutManager(new LinearLayoutManager(this));
        wtInformationAdapter = new WtInformationAdapter(this);
        wtInformationAdapter.setListener(this);
        rcyInformation.setAdapter(wtInformationAdapter);
        // The first load runs as a refresh (type 1) with the progress dialog shown, and asks for
        // page 0.
        initDatai(1, true);

        initData();
    }

    /**
     * A type of 1 replaces the list and a type of 2 appends to it. isShow controls only the
     * progress dialog.
     */
    private void initDatai(final int type, boolean isShow) {
        if (isShow)
            showProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "NewsList");
        params.put("pageIndex", String.valueOf(pid));
        HttpRequest.instance().sendPost("https://android.logistics-portal.example/NewsHandler.ashx", params, "getList", new StringCallBack() {

            @Override
            public void onError(int errorRet, String errorMsg) {
                // Each callback moves onto the UI thread before it touches the dialog, the refresh
                // layout or the adapter.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        showShortString(errorMsg);
                        // Undoes the increment from onLoadMore. If page 0 is loaded, a failed
                        // load-more takes pid from 1 back to 0, and the next try asks for page 1
                        // again.
                        if (type == 2) pid--;
                        smartLayout.finishRefresh();
                        smartLayout.finishLoadmore();
                    }
                });
            }

            @Override
            public void onResponse(String response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        smartLayout.finishRefresh();
                        smartLayout.finishLoadmore();

                        List<informationBean> list;
                        try {
                            // Malformed JSON is caught and treated like an empty result, so a bad
                            // body is ignored instead of thrown.
                            list = new Gson().fromJson(response, new TypeToken<List<informationBean>>() {
                            }.getType());
                        } catch (JsonParseException e) {
                            list = null;
                        }
                        // A null result, from bad JSON or a JSON null, changes nothing in the list
                        // and rolls back a load-more.
                        if (list == null) {
                            if (type == 2) pid--;
                            return;
                        }
                        // 首次加载失败时列表尚未创建，此时按刷新处理
                        if (type == 1 || listData == null) {
                            listData = list;
                        } else {
                            listData.addAll(list);
                        }

                        // The adapter gets the same listData object, so positions in itemClick
                        // match the visible rows.
                        wtInformationAdapter.setMlist(listData);
                    }
                });
            }

            @Override
            public void onNetError(Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        smartLayout.finishRefresh();
                        smartLayout.finishLoadmore();
                        dismissProgressDialog();
                        showShortString("网络错误");
                        if (type == 2) pid--;
                    }
                });
            }
        });
    }

    private void initData() {
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // Restarts at page 0 without the dialog, because the pull-down header already shows
        // progress.
        pid = 0;
        initDatai(1, false);
    }

    @Override
    public void itemClick(int possion) {
        //百度统计： 资讯详情
        StatService.onEvent(this, "click_zixun_detail", "进资讯详情", 1);
        // Opens the details screen with the tapped item's URL, taken from listData at the adapter
        // position.
        startActivity(new Intent(ZiXunFragment.this, InformationDetailsActivity.class).putExtra("url", listData.get(possion).getUrl()));
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        // Advances to the next page before the request. Callbacks that fail or return nothing undo
        // this.
        pid++;
        initDatai(2, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
