/*
 * Shows the current user's orders requested with state 2 as a paged list with pull-to-refresh and
 * load-more. pid is the page number. isClear chooses between replacing the list (first load and
 * refresh) and appending (load more). Both are set before initData and read again in its
 * asynchronous callbacks. Tapping a row opens the goods state check, and the tv_jiedan button
 * converts the row and passes it to ActivityUtils.showJieDan.
 */
package com.velmenex.android.newgoodsorder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.adapter.MyGoodsOrderAdapter;
import com.velmenex.android.bean.GoodsNewSource;
import com.velmenex.android.bean.GoodsOrderResult;
import com.velmenex.android.ui.fragments.BaseMeFragment;
import com.velmenex.android.utils.ActivityUtils;
import com.velmenex.android.utils.HttpUtils;
import com.velmenex.android.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 物流 已取消 订单
 */
public class GoodsOrderCancelFragment extends BaseMeFragment {


    private RecyclerView rl;
    private SmartRefreshLayout srl;
    private MyGoodsOrderAdapter adapter;

    private int pid;
    /**
     * Starts as true so the first response replaces the adapter's initial progress view.
     */
    private boolean isClear = true;

    /**
     * Pages are numbered from 1.
     */
    public GoodsOrderCancelFragment() {
        pid = 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init must run before initClick and initData, because both use srl and adapter.
        View inflate = inflater.inflate(R.layout.fragment_goods_order_new, container, false);
        init(inflate);
        initClick();
        initData();
        return inflate;
    }

    protected void flushData() {
        // Before onCreateView there are no views to fill, so a refresh request is ignored.
        if (srl == null) return;
        isClear = true;
        pid = 1;
        initData();
    }

    private void initClick() {
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request. fail() rolls it back so the next
                // attempt asks for the same page.
                isClear = false;
                pid++;
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                flushData();
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_jiedan) {
                    // position indexes the data of the fragment's own adapter field, which is the
                    // list the rows come from.
                    GoodsNewSource.ListDTO goodsSource = ActivityUtils.changeToGoodsSource(GoodsOrderCancelFragment.this.adapter.getData().get(position));
                    ActivityUtils.showJieDan((BaseActivity) mActivity, goodsSource, false, false, false, PhoneUtils.getPhone(goodsSource, ""));
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GoodsOrderResult.ListDTO listDTO = GoodsOrderCancelFragment.this.adapter.getData().get(position);
                ActivityUtils.checkHuoState((BaseActivity) mActivity, listDTO.getGoodsId());
            }
        });
    }

    @Override
    protected void initData() {
        HashMap<String, String> params = new HashMap<>();
        // Requires a current user object; getUserId is called on it directly.
        params.put("huiyuan_id", String.valueOf(WTUserManager.INSTANCE.getCurrentUser().getUserId()));
        params.put("pid", String.valueOf(pid));
        params.put("state", String.valueOf(2));
        HttpUtils.loadUrlNew("https://webapi.logistics.example/203/api/AndroidHuo/GetAndroidHuoOrder", params, new HttpUtils.CallBack2() {
            @Override
            public void success(String response) throws Exception {
                if (srl == null) return;
                // Stops both indicators, whichever gesture started the request.
                srl.finishRefresh().finishLoadMore();
                GoodsOrderResult goodsOrderResult = JSON.parseObject(response, GoodsOrderResult.class);
                List<GoodsOrderResult.ListDTO> huoOrderDTOs = goodsOrderResult.getHuoOrderDTOs();
                // A missing list is treated as empty, so the size checks and setNewData below
                // still work.
                if (huoOrderDTOs == null) {
                    huoOrderDTOs = new ArrayList<>();
                }
                // Load-more stays enabled only when a page returns more than 4 rows. For example,
                // 3 rows disable it and end paging, while 10 rows keep it on.
                srl.setEnableLoadMore(huoOrderDTOs.size() > 4);
                if (isClear) {
                    // An empty list shows the "no orders" text as the adapter's empty state.
                    adapter.setNewData(huoOrderDTOs, "暂无货单");
                } else {
                    // An empty extra page adds nothing and leaves the current rows in place.
                    if (huoOrderDTOs.size() > 0) {
                        adapter.addData(huoOrderDTOs);
                    }
                }

            }

            @Override
            public void fail() {
                if (srl == null) return;
                srl.finishRefresh().finishLoadMore();
                // A failed load-more undoes pid++ and keeps the rows already shown.
                if (!isClear) {
                    pid--;
                    return;
                }
                // A failed first load or refresh clears the list and shows a network-error
                // message.
                adapter.setNewData(null, "网络异常，请刷新重试");
            }
        });
    }

    private void init(View inflate) {
        srl = inflate.findViewById(R.id.srl);
        rl = inflate.findViewById(R.id.rl);
        rl.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter is created with 2 here, while the open-order fragment passes 1.
        adapter = new MyGoodsOrderAdapter(2);
        adapter.bindToRecyclerView(rl);
        // The progress bar stays until the first response replaces the data.
        adapter.showProgressBar();
    }
}
