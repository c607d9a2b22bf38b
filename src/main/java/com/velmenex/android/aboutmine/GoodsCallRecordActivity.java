/*
 * Shows a call log fetched from one HTTP endpoint in a RecyclerView inside a SmartRefreshLayout,
 * with a footer text taken from the same response. The whole log is fetched again on create, on
 * pull-to-refresh and when the "EVENT_FLAG_FLUSH_GOODS_ORDER" string arrives on EventBus, and each
 * response replaces the adapter data instead of appending to it. Tapping a row opens the detail
 * screen through ActivityUtils unless the row's state is 1. Tapping the tv_jiedan child converts
 * the record to a goods source and passes it, with its phone, to ActivityUtils.showJieDan.
 */
package com.velmenex.android.aboutmine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.velmenex.android.R;
import com.velmenex.android.adapter.MyGoodsCallRecordAdapter;
import com.velmenex.android.bean.GoodsCallRecordResult;
import com.velmenex.android.bean.GoodsNewSource;
import com.velmenex.android.utils.ActivityUtils;
import com.velmenex.android.utils.HttpUtils;
import com.velmenex.android.utils.PhoneUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GoodsCallRecordActivity extends BaseMeActivity {

    private MyGoodsCallRecordAdapter adapter;
    private RecyclerView rl;
    private SmartRefreshLayout srl;
    private TextView tv_bottom_msg;

    /**
     * Only this flag triggers a reload; the subscription runs from onCreate to onDestroy.
     */
    @Subscribe
    public void event(String flag) {
        if ("EVENT_FLAG_FLUSH_GOODS_ORDER".equals(flag)) {
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_goods_call_record);
        // init must run before initClick, because initClick attaches listeners to the adapter and
        // refresh layout that init creates.
        init();
        initClick();
        initData();
    }

    private void initClick() {
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData();
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_jiedan://电话
                        // Reads the record through the activity's adapter field, because the
                        // listener's adapter parameter shadows it.
                        GoodsNewSource.ListDTO goodsSource = ActivityUtils.changeToGoodsSource(GoodsCallRecordActivity.this.adapter.getData().get(position));
                        ActivityUtils.showJieDan(GoodsCallRecordActivity.this, goodsSource, false, false, false, PhoneUtils.getPhone(goodsSource, ""));
                        break;
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows with state 1 do not open a detail screen.
                if (GoodsCallRecordActivity.this.adapter.getData().get(position).getState() == 1)
                    return;
                ActivityUtils.checkHuoState(GoodsCallRecordActivity.this, GoodsCallRecordActivity.this.adapter.getData().get(position).getHuoId());//去货源详情界面
            }
        });

    }

    private void initData() {
        // The parameter map is empty, so no page is requested; each load fetches the whole log and
        // replaces the current rows.
        HttpUtils.loadUrlNew("https://webapi.logistics.example/203/api/HuoList/GetHuoCallLog", new HashMap<String, String>(), new HttpUtils.CallBack2() {
            @Override
            public void success(String response) throws Exception {
                // Both the refresh and the load-more indicators are finished on success and on
                // failure, so the spinner stops either way.
                srl.finishRefresh().finishLoadMore();
                GoodsCallRecordResult result = JSON.parseObject(response, GoodsCallRecordResult.class);
                adapter.setNewData(result.getList(), "暂无通话记录", R.color.grayF6F6F6, "");
                tv_bottom_msg.setText(result.getBottomShowTxt());
            }

            @Override
            public void fail() {
                srl.finishRefresh().finishLoadMore();
                // On failure the rows are cleared with a network-error message, and the footer
                // keeps its previous text.
                adapter.setNewData(null, "网络异常，请刷新重试", R.color.grayF6F6F6, "");
            }
        });
    }

    private void init() {
        tv_bottom_msg = (TextView) findViewById(R.id.tv_bottom_msg);
        srl = (SmartRefreshLayout) findViewById(R.id.srl);
        rl = findViewById(R.id.rl);
        rl.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyGoodsCallRecordAdapter();
        adapter.bindToRecyclerView(rl);
        // The progress bar is shown before the first request, which onCreate starts right after
        // initClick.
        adapter.showProgressBar();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back:
                finish();
                break;
        }
    }
}
