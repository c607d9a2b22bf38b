/*
 * Base fragment for goods-order lists: it inflates a shared layout with a pull-to-refresh list and
 * a push-reminder bar, then calls the no-argument initView and initData before registering a
 * refresh receiver and wiring the list. A presenter, reached through the IGoodsOrderView methods,
 * feeds lists into setAdapter, refreshData and loadMore. Each of these copies into the single
 * dataList that the adapters hold. Pull gestures and the REFRESH_DATA broadcast go back out
 * through the abstract loadMore and refreshData(boolean). The done page (index 2) uses
 * DoneGoodsOrderAdapter with a print action, and every other page uses GoodsOrderPageAdapter.
 */
package com.velmenex.android.fragment.goods.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmenex.android.R;
import com.velmenex.android.bean.GoodsSource;
import com.velmenex.android.blueToothPrint.PrintInCityOrderActivity;
import com.velmenex.android.blueToothPrint.PrintOnlineOrderActivity;
import com.velmenex.android.fragment.BaseFragment;
import com.velmenex.android.fragment.goods.DividerItemDecoration;
import com.velmenex.android.fragment.goods.DoneGoodsOrderAdapter;
import com.velmenex.android.fragment.goods.GoodsOrderPageAdapter;
import com.velmenex.android.fragment.goods.IGoodsOrderView;
import com.velmenex.android.push.PushUtils;
import com.velmenex.android.utils.PreferenceUtils;
import com.velmenex.android.view.PullToOperateRecyclerView;
import com.velmenex.android.view.PushRequestDialog;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseGoodsFragment extends BaseFragment implements IGoodsOrderView {

    private View view;
    /**
     * Set in onAttach and used to build adapters and to register and unregister the receiver, so
     * registration and removal go through the same context.
     */
    protected Context context;

    protected PullToOperateRecyclerView recyclerView;
    private FrameLayout flGoodsList;

    /**
     * Passed to the adapters when they are built and only ever changed in place with clear and
     * addAll, never reassigned.
     */
    protected List<GoodsSource> dataList = new ArrayList<>();
    protected GoodsOrderPageAdapter huoDanPageAdapter;
    protected DoneGoodsOrderAdapter doneGoodsOrderAdapter;

    /**
     * Of these indices, only DONE_GOODS_FRAGMENT changes behaviour in this class, where it selects
     * the adapter and the print action.
     */
    public static final int NEWS_GOODS_FRAGMENT = 0;//新货源界面索引
    public static final int ROB_GOODS_FRAGMENT = 1;//抢货界面索引
    public static final int DONE_GOODS_FRAGMENT = 2;//已完成界面索引
    public static final int THROW_GOODS_FRAGMENT = 3;//已投标界面索引

    private LinearLayout llNotice;
    private ImageView imgPushNotice;
    private TextView tvPushNotice;
    private TextView tvPushMsg;
    private Switch aSwitch;
    private RefreshBroadcastReceiver broadcastReceiver;
    private PushRequestDialog requestDialog;
    /**
     * Becomes true once showNotice has run, so each later onResume re-reads the system
     * notification setting and the stored choice and redraws the reminder bar.
     */
    private boolean isFirst=false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    ///设置adapter
    @Override
    public void setAdapter(final List<GoodsSource> dataList, final int pagePosition) {
        // A null list leaves the previous contents in place. Each adapter is built once, with the
        // pagePosition of the first call, and reused after that, while its listeners are
        // reattached on every call.
        if (dataList != null) {
            this.dataList.clear();
            this.dataList.addAll(dataList);
        }
        recyclerView.setRootView(view);
        if (pagePosition == DONE_GOODS_FRAGMENT) {
            if (doneGoodsOrderAdapter == null) {
                doneGoodsOrderAdapter = new DoneGoodsOrderAdapter(context, this.dataList, pagePosition);
            }
            recyclerView.setAdapter(doneGoodsOrderAdapter);
            doneGoodsOrderAdapter.setOnItemClickListener((position, goodsSource, view1) -> onItemClick(position, goodsSource, view1));
            doneGoodsOrderAdapter.setOnPrintClickListener(position -> {
                // The clicked row is looked up by position in the shared list that the adapter
                // displays.
                GoodsSource goodsSource = BaseGoodsFragment.this.dataList.get(position);
                Intent intent = new Intent();
                // Only when both fields equal the given values does the online print screen open.
                // Any other combination, including null fields, goes to the in-city screen,
                // because equals is called on the literal.
                if ("物流公司".equals(goodsSource.getTrans_mode()) && "物通合作".equals(goodsSource.getChengYunType())){
                    intent.setClass(mActivity, PrintOnlineOrderActivity.class);
                }else {
                    intent.setClass(mActivity, PrintInCityOrderActivity.class);
                }
                intent.putExtra("Goods",goodsSource );
                startActivity(intent);
            });
        } else {
            if (huoDanPageAdapter == null) {
                huoDanPageAdapter = new GoodsOrderPageAdapter(context, this.dataList, pagePosition);
            }
            recyclerView.setAdapter(huoDanPageAdapter);
            huoDanPageAdapter.setOnItemClickListener((position, goodsSource, view1) -> onItemClick(position, goodsSource, view1));
        }
    }

    @Override
    public void setRecycleViewHeight() {
        // Forces the list to fill its parent, whatever height the layout gave it.
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        recyclerView.setLayoutParams(layoutParams);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = initView(inflater, container);
        // A new dialog is made each time the view is created. Confirming it only stores 1 as the
        // push state, so the next showNotice, for example from onResume, turns push on if the
        // system allows notifications.
        requestDialog = new PushRequestDialog(getActivity());
        requestDialog.setOnClickListener(new PushRequestDialog.onClickListener() {
            @Override
            public void onSure() {
                PreferenceUtils.setPrefInt(getContext(),"regist_push","regist_push_state",1);
            }
        });
        // Inflation comes first so the view fields are set before the subclass hooks run. The list
        // listeners are wired last.
        initView();
        initData();
        initBroadcast();
        initRecycleView();
        return view;
    }

    /**
     * 初始化广播
     */
    private void initBroadcast() {
        // onCreateView can run again while the fragment lives, so the receiver is registered once
        // and kept until onDestroy clears it.
        if (broadcastReceiver!=null){
            return;
        }
        broadcastReceiver=new RefreshBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter("REFRESH_DATA");
        context.registerReceiver(broadcastReceiver,intentFilter);

    }

    /**
     * 设置通知权限
     */
    public void showNotice() {
        isFirst=true;
        // The bar shows "on" only when system notifications are enabled and the stored state is
        // not 0, and an unset value (-1) counts as on. Example: notifications enabled and -1
        // stored leads to takePushOn, which stores 1.
        boolean flag = NotificationManagerCompat.from(getContext()).areNotificationsEnabled();
        llNotice.setVisibility(View.VISIBLE);
        int prefInt = PreferenceUtils.getPrefInt(getContext(), "regist_push", "regist_push_state", -1);
        if (flag && prefInt!=0){
            takePushOn();
        }else {
            takePushOff();
        }
        // Turning the switch on rechecks the system setting. If notifications are blocked, the
        // request dialog appears and setChecked(false) flips the switch back, which fires this
        // listener again unchecked and so runs takePushOff, storing 0.
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,  boolean isChecked) {
                if (aSwitch.isChecked()) {
                    boolean flag = NotificationManagerCompat.from(getContext()).areNotificationsEnabled();
                    if (flag) {
                        takePushOn();
                    } else {
                        requestDialog.show();
                        aSwitch.setChecked(false);
                    }
                } else {
                    takePushOff();
                }
            }
        });
    }

    /**
     * 开启通知
     */
    private void takePushOn() {
        // Besides storing 1, this sets the switch to checked, keeping it in step when called from
        // showNotice.
        PushUtils.goodsPush(2);
        PreferenceUtils.setPrefInt(getContext(),"regist_push","regist_push_state",1);
        imgPushNotice.setBackgroundResource(R.drawable.icon_push_voice_on);
        tvPushNotice.setText("货源提醒已开启");
        tvPushMsg.setVisibility(View.GONE);
        aSwitch.setChecked(true);
    }

    /**
     * 关闭推送
     */
    private void takePushOff() {
        // Storing 0 makes showNotice treat push as off even while system notifications are
        // allowed.
        PreferenceUtils.setPrefInt(getContext(),"regist_push","regist_push_state",0);
        PushUtils.goodsPush(-2);
        imgPushNotice.setBackgroundResource(R.drawable.icon_push_voice_off);
        tvPushNotice.setText("货源提醒已关闭");
        tvPushMsg.setVisibility(View.VISIBLE);
        aSwitch.setChecked(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirst){
            showNotice();
        }
    }

    /**
     * The local view shadows the field; onCreateView stores the returned root in the field.
     */
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_goods_list_news, container, false);
        recyclerView = (PullToOperateRecyclerView) view.findViewById(R.id.rv_goods_order_list);
        flGoodsList = view.findViewById(R.id.fl_goods_list);
        llNotice=view.findViewById(R.id.ll__push_notify);
        imgPushNotice=view.findViewById(R.id.img_push_voice);
        tvPushNotice=view.findViewById(R.id.tv_push_notice);
        tvPushMsg=view.findViewById(R.id.tv_push_msg);
        aSwitch=view.findViewById(R.id.st_push_contral);
        return view;
    }

    protected void initRecycleView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
        recyclerView.setOnLoadMoreListener(new PullToOperateRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // More items are requested only when the list already has some, so the first page
                // has to come from a refresh.
                if (dataList != null && dataList.size() != 0) {
                    loadMore();
                }
            }
        });
        recyclerView.setOnRefreshListener(new PullToOperateRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is put into its refreshing state before the subclass is asked to reload
                // with true.
                recyclerView.setRefresh();
                refreshData(true);
            }
        });
    }

    ///刷新数据
    @Override
    public void refreshData(int pagePosition, List<GoodsSource> dataList) {
        // The list contents are always replaced, but only the adapter matching pagePosition is
        // notified. If setAdapter has not built it yet, nothing is redrawn until an adapter is
        // set.
        if (this.dataList == null)
            return;
        this.dataList.clear();
        this.dataList.addAll(dataList);
        if (pagePosition == DONE_GOODS_FRAGMENT) {
            if (doneGoodsOrderAdapter != null) {
                doneGoodsOrderAdapter.notifyDataSetChanged();
            }
        } else {
            if (huoDanPageAdapter != null) {
                huoDanPageAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void loadMore(final List<GoodsSource> dataList, final int pagePosition) {
        // An appended page is dropped when the list is empty, so loading more never starts a list.
        if (this.dataList == null || this.dataList.size() == 0)
            return;
        this.dataList.addAll(dataList);
        if (pagePosition == DONE_GOODS_FRAGMENT) {

            if (doneGoodsOrderAdapter != null) {
                doneGoodsOrderAdapter.notifyDataSetChanged();
            }
        } else {
            if (huoDanPageAdapter != null) {
                huoDanPageAdapter.notifyDataSetChanged();
            }
        }
    }

    protected abstract void onItemClick(final int position, final GoodsSource goodsSource, final RecyclerView.ViewHolder holder);

    protected abstract void loadMore();

    protected abstract void refreshData(boolean isRefresh);

    @Override
    public void setViewBack() {
        recyclerView.setViewBack();
    }

    @Override
    public void showNoData(String errerMessage) {
        // The no-data hint is placed in the frame that holds the list.
        super.showNoDataHint(flGoodsList, errerMessage, null, null);
    }


    ///点击抢单成功
    @Override
    public void showRobOrderSuccess(GoodsSource goodsSource, String message) {
    }

    ///点击弹出自己的抢单框，或询问价格
    @Override
    public void showRobOrderQuoteDialog(final GoodsSource goodsSource) {
    }

    //销毁广播
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered from the context it was registered on, and the field is
        // nulled so a later initBroadcast registers a fresh one.
        if (broadcastReceiver!=null){
            context.unregisterReceiver(broadcastReceiver);
            broadcastReceiver=null;
        }
    }

    class RefreshBroadcastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any REFRESH_DATA broadcast runs the same reload hook as a pull refresh, but passes
            // false.
            refreshData(false);
        }
    }
}
