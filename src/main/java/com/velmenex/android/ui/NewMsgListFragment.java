/*
 * Lists the current user's messages of one kind, read or unread, in a pull-to-refresh list that
 * loads page by page. pid is the page sent to the server, and isClear says whether the next
 * response replaces the list or is appended to it. Load-more sets isClear to false, and every
 * response or failure sets it back to true. Tapping an item expands or collapses it and, for
 * unread items in the unread list, reports the message as read to the server. Child views inside
 * an item dial a fixed support number or open the personal info screen.
 */
package com.velmenex.android.ui;

import android.content.Intent;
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
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.adapter.MyNewsMsgAdapter;
import com.velmenex.android.bean.NewMsgListResult;
import com.velmenex.android.fragment.BaseFragment;
import com.velmenex.android.ui.SinglePersonSingleVehicle.CompletepersonalInfo;
import com.velmenex.android.utils.HttpUtils;
import com.velmenex.android.utils.PhoneUtils;

import java.util.HashMap;
import java.util.List;

public class NewMsgListFragment extends BaseFragment {
    private View view;
    /**
     * kind comes from the host activity's message_type extra. isRead comes from the fragment
     * argument, where 0 selects unread messages and is also the default when no arguments are
     * given.
     */
    private String kind, isRead;
    private SmartRefreshLayout srl;
    private RecyclerView rl;
    /**
     * One-based page number sent as pId.
     */
    private int pid = 1;
    private MyNewsMsgAdapter msgAdapter;
    /**
     * True means the next response replaces the adapter data; false means it is appended.
     */
    private boolean isClear = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        kind = requireActivity().getIntent().getStringExtra("message_type");
        isRead = getArguments() != null ? getArguments().getString("isRead") : "0";
        view = inflater.inflate(R.layout.fragment_new_msg_list, container, false);
        // initView must run first, because the callbacks in initData and the listeners in
        // initClick both use the refresh layout and adapter it creates.
        initView();
        initData();
        initClick();
        return view;
    }

    private void initClick() {
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                isClear = false;
                pid += 1;
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // isClear needs no reset here, since each response or failure handler restores it
                // to true.
                pid = 1;
                initData();
            }
        });
        msgAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_lxkf:
                    case R.id.tv_lxkf2:
                        PhoneUtils.callPhone(requireActivity(), "4000000000");
                        break;
                    case R.id.tv_wsxx:
                        startActivity(new Intent(mActivity, CompletepersonalInfo.class).putExtra("carInfo", "carInfo"));
                        break;
                }
            }
        });
        msgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Toggles the expanded state first, so show below holds the state after this tap.
                msgAdapter.getData().get(position).setShow(!msgAdapter.getData().get(position).isShow());
                boolean show = msgAdapter.getData().get(position).isShow();
                // The read report is sent only from the unread list, when the item is being
                // expanded and is still marked 0. No callback is given, so its outcome is not
                // handled.
                if ("0".equals(isRead) && show && "0".equals(msgAdapter.getData().get(position).getReaded())){
                    HashMap<String, String> params = new HashMap<>();
                    params.put("type", "Message");
                    params.put("MsgId", String.valueOf(msgAdapter.getData().get(position).getMessageId()));
                    params.put("huiyuan_id", String.valueOf(WTUserManager.INSTANCE.getCurrentUser().getUserId()));
                    HttpUtils.loadUrl("https://app.freight.example/AddData.ashx", params, (HttpUtils.CallBack) null);
                }
                // The local read flag is set on every expand in either list, so a later tap sends
                // no second report.
                if (show) {
                    msgAdapter.getData().get(position).setReaded("1");
                }
                msgAdapter.notifyItemChanged(position);
            }
        });
    }

    @Override
    protected void initView() {
        srl = view.findViewById(R.id.srl);
        rl = view.findViewById(R.id.rl);
        rl.setLayoutManager(new LinearLayoutManager(mActivity));
        msgAdapter = new MyNewsMsgAdapter();
        msgAdapter.bindToRecyclerView(rl);
        msgAdapter.showProgressBar();
    }

    @Override
    protected void initData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("pId", String.valueOf(pid));
        params.put("type", "GetSysAndGoodsInfo");
        params.put("custId", String.valueOf(WTUserManager.INSTANCE.getCurrentUser().getUserId()));
        // Kind and MsgState carry the filters held in kind and isRead.
        params.put("Kind", kind);
        params.put("MsgState", isRead);
        HttpUtils.loadUrl2("https://app.freight.example/ManageData.ashx", params, new HttpUtils.CallBack2() {
            @Override
            public void success(String json) throws Exception {
                srl.finishRefresh().finishLoadMore();
                List<NewMsgListResult> list = JSON.parseArray(json, NewMsgListResult.class);
                // A page with fewer than ten items is taken as the last: 7 items turns load-more
                // off, while 10 keeps it on. A null list also turns it off.
                srl.setEnableLoadMore(null != list && list.size() >= 10);
                if (isClear){
                    // The empty-state text differs between the unread and read lists.
                    msgAdapter.setNewData(list, "0".equals(isRead) ? "你还没有未读消息" : "你还没有已读消息");
                } else {
                    if (null != list) {
                        msgAdapter.addData(list);
                    }
                }
                isClear = true;
            }

            @Override
            public void fail() {
                srl.finishRefresh().finishLoadMore();
                // A failed refresh shows the network error empty state; a failed load-more keeps
                // the list and steps the page back.
                if (isClear) {
                    msgAdapter.setNewData(null, "网络异常，请刷新重试");
                } else {
                    pid -= 1;
                }
                isClear = true;
            }
        });
    }

    //通知刷新数据
    public void refreshData() {
        // Starts again from page one. Whether the result replaces or is appended to the list
        // follows the current isClear, which is true unless a load-more is still pending.
        pid = 1;
        initData();
    }
}
