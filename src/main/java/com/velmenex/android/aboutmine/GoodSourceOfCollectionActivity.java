/*
 * Shows the current user's collected goods sources in a pull-to-refresh list and loads them page
 * by page from an HTTP endpoint. The list reloads from page 1 on pull-to-refresh, on either of two
 * EventBus string flags, or on a result with request code 1 and RESULT_OK. Each response is parsed
 * with fastjson into GoodsNewSource, and its list either replaces goodsSources or is appended to
 * it during load-more; a new adapter is then built over the whole list. The fields pid and
 * isLoadMore are shared between the listeners and the HTTP callback: load-more raises pid and sets
 * the flag before its request, and the callback clears the flag and rolls pid back on failure.
 */
package com.velmenex.android.aboutmine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.aboutmine.IView.IMyCollectionGoodsView;
import com.velmenex.android.aboutmine.persenter.MyCollectGoodsPresenter;
import com.velmenex.android.adapter.GoodSourceRecyclerAdapter;
import com.velmenex.android.bean.GoodsNewSource;
import com.velmenex.android.utils.ActivityUtils;
import com.velmenex.android.utils.HttpUtils;
import com.velmenex.android.view.InfoTipsHighDialog;
import com.velmenex.android.view.PullToOperateRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GoodSourceOfCollectionActivity extends BaseActivity implements View.OnClickListener, IMyCollectionGoodsView {
    /**
     * Backing list given to every new adapter; it is recreated on refresh and grown on load-more.
     */
    private List<GoodsNewSource.ListDTO> goodsSources;
    private Handler handler = new Handler();
    private ImageView imgBack;
    //所有UI控件
    private FrameLayout flContent;
    private PullToOperateRecyclerView rvGoodSourceList;
    /**
     * One-based page counter sent as the "pid" parameter; every refresh path resets it to 1.
     */
    private int pid = 1;
    /**
     * Set only by the load-more listener, so the next success appends instead of replacing and a
     * failure undoes the pid increment; both callbacks reset it to false.
     */
    private boolean isLoadMore = false;
    private InfoTipsHighDialog dialog;
    private MyCollectGoodsPresenter presenter;


    /**
     * Either flag string reloads from page 1, and any other string posted on the default bus is
     * ignored.
     */
    @Subscribe
    public void event(String flag) {
        if (TextUtils.equals("EVENT_FLAG_FLUSH_GOODS_ORDER", flag) || TextUtils.equals("EVENT_FLAG_FLUSH_GOODS_COLLECT", flag)) {
            // The activity registers on the bus before initView runs, so this view field can still
            // be null when an event arrives.
            if (rvGoodSourceList != null) {
                rvGoodSourceList.setRefresh();
            }
            pid = 1;
            getCollectionGoodSource(1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int initContentID() {
        return R.layout.activity_good_source_of_collection;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_good_source_of_collection);
        //初始化视图
        initView();
        // The activity acts as both the context and the IMyCollectionGoodsView for the presenter,
        // which doCall uses to send call records.
        presenter = new MyCollectGoodsPresenter(this, this);
        //首次加载显示动画提升
        getCollectionGoodSource(pid);
        showProgressDialog();
        //初始化数据
        initData();
        //点击监听
        setListener();
    }

    /**
     * Builds a fresh adapter over the current goodsSources and reattaches every listener; it runs
     * after each successful load, so the list gets a new adapter each time instead of an update.
     */
    private void setAdapter() {
        GoodSourceRecyclerAdapter adapter = new GoodSourceRecyclerAdapter(this, goodsSources);
        adapter.setOnGoodSourceItemClickListener(new GoodSourceRecyclerAdapter.OnGoodSourceItemClickListener() {
            @Override
            public void Click(GoodsNewSource.ListDTO goodsSource) {
                ActivityUtils.checkHuoState(GoodSourceOfCollectionActivity.this, goodsSource);//去货源详情界面
            }

            @Override
            public void Call(GoodsNewSource.ListDTO goodsSource, String phone) {
                // The callback's string s becomes the phone number in doCall, which falls back to
                // the item's own phone when s is empty.
                ActivityUtils.checkHuoState(GoodSourceOfCollectionActivity.this, 3, true, goodsSource, s -> {
                    doCall(goodsSource, s);
                });//打电话前点击电话
            }
        });
        rvGoodSourceList.setAdapter(adapter);
        rvGoodSourceList.setOnRefreshListener(new PullToOperateRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
               rvGoodSourceList.setRefresh();
                pid = 1;
                getCollectionGoodSource(1);
            }
        });
        rvGoodSourceList.setOnLoadMoreListener(new PullToOperateRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: with pages 1 and 2 shown, pid becomes 3; if that request fails, fail()
                // brings it back to 2, so the next load-more asks for page 3 again.
                pid++;
                showProgressDialog();
                isLoadMore = true;
                getCollectionGoodSource(pid);
            }
        });
    }

    private void initData() {
        rvGoodSourceList.setLayoutManager(new LinearLayoutManager(this));
        dialog = new InfoTipsHighDialog(this, R.style.base_dialog);

    }

    private void setListener() {
        imgBack.setOnClickListener(this);
    }



    private void initView() {
        //初始化原始数据
        goodsSources = new ArrayList<>();
        imgBack = (ImageView) findViewById(R.id.collection_image_good_source_info_back);
        //初始化所有布局
        flContent = (FrameLayout) findViewById(R.id.collection_fl_content);

        rvGoodSourceList = (PullToOperateRecyclerView) findViewById(R.id.collection_rv_good_source_list);

    }

    /**
     * 获取收藏货源
     */
    private void getCollectionGoodSource(int pid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", 2+"");
        map.put("pid", String.valueOf(pid));
        map.put("collectType", "2");
        map.put("xianzhi", "2");
        // Assumes a logged-in user, because the result of getCurrentUser() is dereferenced
        // directly.
        map.put("custId", WTUserManager.INSTANCE.getCurrentUser().getUserId()+"");
        HttpUtils.loadUrlNew("https://webapi.logistics.example/203/api/HuoList/GetAppHuoCollectList", map, new HttpUtils.CallBack2() {
            @Override
            public void success(String response) throws Exception {

                // On a first load or refresh the list is recreated, so page 1 replaces the old
                // items; during load-more the new items are added after the existing ones.
                if (!isLoadMore || goodsSources == null) {
                    goodsSources = new ArrayList<>();
                }
                GoodsNewSource goodSource = JSON.parseObject(response, GoodsNewSource.class);
                goodsSources.addAll(goodSource.getList());
                rvGoodSourceList.setViewBack();
                setAdapter();
                dismissProgressDialog();
                // The hint depends on the accumulated list, so an empty later page still leaves
                // the earlier items showing.
                if (!goodsSources.isEmpty()) {
                    dismissNoDataHint();
                } else {
                    showNoDataHint(flContent, "没有货源数据", null,null);
                }
                isLoadMore = false;

            }

            @Override
            public void fail() {
                rvGoodSourceList.setViewBack();
                // The network-error hint is shown even when a load-more fails with items already
                // listed.
                showNoDataHint(flContent, "网络异常，请重试", null, null);
                dismissProgressDialog();
                if (isLoadMore) {
                    GoodSourceOfCollectionActivity.this.pid--;
                }
                isLoadMore = false;

            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.collection_image_good_source_info_back:
                finish();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Starts a reload of page 1, then at once clears the list and attaches an empty adapter;
        // the response callback later rebuilds the adapter with page 1.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            //刷新列表
            pid = 1;
            getCollectionGoodSource(1);
            goodsSources = new ArrayList<>();
            setAdapter();
        }
    }


    /**
     * Records a call: the phone is dianhua when it is non-empty, otherwise the item's huo_phone;
     * resourceType and type are fixed, and the interviewee is the current user id.
     */
    private void doCall(GoodsNewSource.ListDTO goodsSource, String dianhua) {
        HashMap<String, String> map = new HashMap();
        int userId = WTUserManager.INSTANCE.getCurrentUser().getUserId();
        map.put("phone", TextUtils.isEmpty(dianhua)?"" + goodsSource.getHuo_phone():dianhua);
        map.put("resourceID", "" + goodsSource.getGoodsId());
        map.put("custID", "" + goodsSource.getCust_id());
        map.put("interviewee", "" + userId);
        map.put("resourceType", "1");
        map.put("type", "dataRecords");
        map.put("source", "Android");

        presenter.getCall(map);
    }


}
