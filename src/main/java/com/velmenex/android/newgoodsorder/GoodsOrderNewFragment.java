/*
 * Shows one tab of goods orders as a paged, pull-to-refresh list, along with a switch for
 * subscribing to new-cargo notifications. onCreateView binds the views, wires the listeners, loads
 * page 1 and asks the server for the push subscription state. Paging state lives in pid, the page
 * number sent to the server, and isClear, which says whether the next response replaces the list
 * or is appended to it; every load path sets both before calling initData. Toggling the switch
 * sends an update through PushUtils and then reads the state again through flushNotify, so the
 * switch image and text only ever change from a server answer.
 */
package com.velmenex.android.newgoodsorder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.velmenex.android.BaseActivity;
import com.velmenex.android.MyApplication;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.adapter.MyGoodsOrderAdapter;
import com.velmenex.android.bean.GoodsOrderResult;
import com.velmenex.android.push.PushUtils;
import com.velmenex.android.ui.fragments.BaseMeFragment;
import com.velmenex.android.utils.ActivityUtils;
import com.velmenex.android.utils.DeviceIdUtils;
import com.velmenex.android.utils.DialogUtils;
import com.velmenex.android.utils.HttpUtils;
import com.velmenex.android.utils.PermissionUtils;
import com.velmenex.android.utils.PreferenceUtils;
import com.velmenex.android.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GoodsOrderNewFragment extends BaseMeFragment {
    /**
     * Page number sent as "pid". It starts at 1, goes up by one on each load-more, and is stepped
     * back if that load fails.
     */
    private int pid = 1;
    /**
     * True when the next initData response must replace the adapter data (first load or refresh),
     * false when it is appended (load more).
     */
    private boolean isClear = true;
    private SmartRefreshLayout srl;
    private RecyclerView rl;
    private MyGoodsOrderAdapter adapter;
    private TextView tv_note;
    private ImageView iv_note;
    /**
     * Last subscription state reported by the server; it chooses which path a switch click takes
     * and which type updatePushType sends.
     */
    private boolean isOpenNotify;
    private LinearLayout ll_note;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_order_new, container, false);
        init(view);
        initClick();
        initData();
        flushNotify();
        PermissionUtils.getInstance().checkNotify(mActivity);
        return view;
    }

    /**
     * Queries the push subscription state for the current user and device. On success it shows the
     * switch row and sets the switch image and text from is_pushhuo: 1 means subscribed, and any
     * other or missing value means not subscribed. On failure it registers push and, if that
     * works, calls itself again, so the query repeats after each successful registration; if
     * registration fails it shows a network toast.
     */
    private void flushNotify() {
        HashMap<String, String> map = new HashMap<>();
        map.put("cust_id", String.valueOf(WTUserManager.INSTANCE.getCurrentUser().getUserId()));
        map.put("push_type", PushUtils.getPushType());
        map.put("cust_kind", "车主");
        map.put("imei", DeviceIdUtils.getDeviceId());
        map.put("deviceToken", PreferenceUtils.getPrefString(MyApplication.getContext(), "huawei_token", "huawei_token", ""));
        HttpUtils.loadUrlNew("https://webapi.freight.example/aegisapi/api/AppPush/GetPushStatus", map, new HttpUtils.CallBack3() {
            @Override
            public void success(String response) throws Exception {
                // Also closes the progress dialog opened by updatePushType, because a successful
                // toggle ends here.
                dismissProgressDialog();
                ll_note.setVisibility(View.VISIBLE);
                JSONObject object = new JSONObject(response);
                isOpenNotify = object.optInt("is_pushhuo", 0) == 1;
                iv_note.setImageResource(isOpenNotify ? R.mipmap.icon_switch_on : R.mipmap.icon_switch_off);
                tv_note.setText(isOpenNotify ? "已订阅，将接收最新货源通知" : "开启订阅，获得最新货源通知");
            }

            @Override
            public void fail(String errorMsg) {
                PushUtils.registerPush(new HttpUtils.CallBack2() {
                    @Override
                    public void success(String response) throws Exception {
                        flushNotify();
                    }

                    @Override
                    public void fail() {
                        dismissProgressDialog();
                        ToastUtils.showMainToast("网络异常，请检查网络");
                    }
                });
            }
        });
    }

    /**
     * Reports whether the system currently lets this app post notifications.
     */
    private boolean checkNotifySetting() {
        NotificationManagerCompat notification = NotificationManagerCompat.from(mActivity);
        return notification.areNotificationsEnabled();
    }

    /**
     * Resets paging to page 1 in replace mode and reloads. The srl null check skips the reload
     * when the view has not been created yet, for example when the host's refresh event arrives
     * before this tab was ever shown.
     */
    protected void flushData() {
        if (srl != null) {
            isClear = true;
            pid = 1;
            initData();
        }
    }

    private void initClick() {
        iv_note.setOnClickListener(this);
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Append mode: the next page is added below the rows already shown.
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
                // Only the call icon inside a row reaches this branch; the row's order is
                // converted with changeToGoodsSource before the state check.
                if (view.getId() == R.id.iv_call) {
                    ActivityUtils.checkHuoState((BaseActivity) mActivity, 0, true, ActivityUtils.changeToGoodsSource(GoodsOrderNewFragment.this.adapter.getData().get(position)));
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap anywhere else on the row passes only its goods id to the same state check.
                ActivityUtils.checkHuoState((BaseActivity) mActivity, GoodsOrderNewFragment.this.adapter.getData().get(position).getGoodsId());
            }
        });
    }

    /**
     * Fetches page pid of orders with state 3 for the current user. On success the list from
     * getHuoOrderDTOs (an empty list if null) is used, and on page 1 the separate first-order item
     * is appended to its end. Load more stays enabled only when more than 4 rows arrived: 4 orders
     * plus the first item gives 5, which enables it, while 4 orders on page 2 disable it. The srl
     * checks skip all view updates once the view is gone.
     */
    @Override
    protected void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("huiyuan_id", String.valueOf(WTUserManager.INSTANCE.getCurrentUser().getUserId()));
        map.put("pid", String.valueOf(pid));
        map.put("state", String.valueOf(3));
        HttpUtils.loadUrlNew("https://webapi.freight.example/203/api/AndroidHuo/GetAndroidHuoOrder", map, new HttpUtils.CallBack2() {
            @Override
            public void success(String response) throws Exception {
                if (srl != null) {
                    srl.finishRefresh().finishLoadMore();
                    GoodsOrderResult orderResult = JSON.parseObject(response, GoodsOrderResult.class);
                    List<GoodsOrderResult.ListDTO> list = orderResult.getHuoOrderDTOs();
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    GoodsOrderResult.ListDTO firstItem;
                    /**
                     * 获取第一条数据，当获取第一页时，要添加进去，当获取第二页时，不能添加进去
                     */
                    if ((firstItem = orderResult.getFirstHuoOrderDTO()) != null) {
                        if (pid == 1) {
                            list.add(firstItem);
                        }
                    }
                    /**
                     * 返回的数据不多于4条时，不能再加载了
                     */
                    srl.setEnableLoadMore(list.size() > 4);
                    // Replace mode swaps in the whole list and passes the empty-list message;
                    // append mode adds a page only if it has rows.
                    if (isClear) {
                        adapter.setNewData(list, "暂无货单");
                    } else {
                        if (list.size() > 0) {
                            adapter.addData(list);
                        }
                    }
                }
            }

            @Override
            public void fail() {
                if (srl != null) {
                    srl.finishRefresh().finishLoadMore();
                    // A failed refresh shows the error placeholder; a failed load more keeps the
                    // list and steps the page back.
                    if (isClear) {
                        adapter.setNewData(null, "网络异常，请刷新重试");
                    } else {
                        // Undoing the increment from onLoadMore lets the next load-more request
                        // the same page again.
                        pid--;
                    }
                }
            }
        });
    }

    private void init(View view) {
        ll_note = view.findViewById(R.id.ll_note);
        tv_note = view.findViewById(R.id.tv_note);
        iv_note = view.findViewById(R.id.iv_note);
        srl = view.findViewById(R.id.srl);
        rl = view.findViewById(R.id.rl);
        rl.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter is built for state 3, the same state initData requests; showProgressBar
        // keeps a loading view up until the first response arrives.
        adapter = new MyGoodsOrderAdapter(3);
        adapter.bindToRecyclerView(rl);
        adapter.showProgressBar();
    }

    /**
     * When subscribed, a confirmation dialog opens and the toggle is sent when its callback
     * reports isAccept as false. When not subscribed, the toggle is sent at once and a
     * notification-permission dialog is shown as well.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_note:
                if (isOpenNotify) {
                    DialogUtils.showDialog(mActivity, "温馨提示", "关闭后将不再收到【最新货源】的通知提醒，确认关闭吗？"
                            , "确定", "取消", 1, new DialogUtils.CallBack() {
                        @Override
                        public void onClickListener(boolean isAccept) {
                            if (!isAccept) {
                                updatePushType();
                            }
                        }
                    });
                } else {
                    updatePushType();
                    PermissionUtils.getInstance().showNotifyDialog(mActivity);
                }
                break;
        }
    }

    /**
     * Sends "-2" when currently subscribed and "2" otherwise. The progress dialog opened here is
     * closed either by the failure branch or by flushNotify after a successful update.
     */
    private void updatePushType() {
        showProgressDialog();
        PushUtils.updatePushType(isOpenNotify ? "-2" : "2", new HttpUtils.CallBack2() {
            @Override
            public void success(String response) throws Exception {
                flushNotify();
            }

            @Override
            public void fail() {
                dismissProgressDialog();
            }
        });
    }
}
