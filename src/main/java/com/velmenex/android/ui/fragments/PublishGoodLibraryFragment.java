/*
 * Shows a paged list of library entries for the current user and lets a tap fetch and dial an
 * entry's contact phone. onCreateView inflates the layout, binds the adapter to the RecyclerView
 * in init, attaches the refresh, load-more and item-click listeners, then requests page 1. The
 * page counter and the isClear flag are shared between the listeners and the request callback.
 * Load-more advances the page and clears the flag so results append, and refresh resets both so
 * results replace. A tap posts a phone request whose returned state decides between dialing, a
 * limit toast, or a dialog that opens another screen.
 */
package com.velmenex.android.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.velmenex.android.bean.PublishGoodLibraryData;
import com.velmenex.android.ui.SinglePersonSingleVehicle.CompletepersonalInfo;
import com.velmenex.android.ui.WebActivity;
import com.velmenex.android.ui.adapter.MyRlPubAdapter;
import com.velmenex.android.utils.DialogUtils;
import com.velmenex.android.utils.HttpUtils;
import com.velmenex.android.utils.PhoneUtils;
import com.velmenex.android.utils.TextUtilWT;
import com.velmenex.android.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;

public class PublishGoodLibraryFragment extends BaseMeFragment {

    private SmartRefreshLayout srl;
    private RecyclerView rl;
    /**
     * One-based page index sent as "pid". onLoadMore raises it, onRefresh sets it back to 1, and a
     * failed load-more lowers it again.
     */
    private int page = 1;
    /**
     * True means the next successful result replaces the adapter data, and false means it is
     * appended. It starts true so the first request from onCreateView replaces the progress view.
     */
    private boolean isClear = true;
    private MyRlPubAdapter adapter;
    /**
     * Time in milliseconds when callRecord last passed its throttle. It starts at 0, so the first
     * call always passes.
     */
    private long firstTime = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pub_good,container,false);
        // init must run first, because initClick and initData use the srl and adapter fields it
        // assigns.
        init(view);
        initClick();
        initData();
        return view;
    }



    private void initClick() {
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: while on page 1, load-more sets page to 2 and isClear to false, so the
                // success callback appends page 2 through addData.
                isClear = false;
                page ++;
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The flag is set here too, since a failed load-more leaves it false.
                isClear = true;
                page = 1;
                initData();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                clickItem(position);
            }
        });
    }

    @Override
    protected void initData() {
        HashMap<String,String> map = new HashMap<>();
        map.put("type", "GetQiYeKuList");
        // The user id is sent twice, under "custId" and under "Cust_id".
        map.put("custId",String.valueOf(WTUserManager.INSTANCE.getCurrentUser().getUserId()));
        map.put("ver_version", "1");
        map.put("pid", String.valueOf(page));
        map.put("kind", "putong");
        map.put("Cust_id", String.valueOf(WTUserManager.INSTANCE.getCurrentUser().getUserId()));
        HttpUtils.loadUrl("https://android.freight-app.example/QiYeKu.ashx",map,new HttpUtils.CallBack2(){

            @Override
            public void success(String result) {
                // Both indicators are stopped, because the same callback serves refresh, load-more
                // and the first load.
                srl.finishRefresh().finishLoadMore();
                List<PublishGoodLibraryData> list = JSON.parseArray(result, PublishGoodLibraryData.class);
                if (isClear){
                    // Replaces the whole list with this page and passes a no-data hint string
                    // along with it.
                    adapter.setNewData(list,"暂无数据");
                }else {
                    adapter.addData(list);
                }
                // Returns to replace mode, so a later request that load-more did not start
                // replaces the list instead of appending to it.
                isClear =true;
            }

            @Override
            public void fail() {
                srl.finishRefresh().finishLoadMore();
                // A failed load-more gives its page back, so the next one asks for it again.
                if (!isClear) page--;
                adapter.showEmptyView("网络异常，请下拉刷新重试");
            }
        });
    }

    /**
     * 点击
     * @param position
     */
    private void clickItem(int position) {
        // The tapped item's id is sent as "qid" to ask for that entry's phone number.
        HashMap<String,String> map = new HashMap<>();
        map.put("type", "GetPhone");
        map.put("Cust_id", WTUserManager.INSTANCE.getCurrentUser().getUserId()+"");
        map.put("ver_version", "1");
        map.put("qid", adapter.getData().get(position).getId()+"");
        map.put("kind", "putong");
        // The progress dialog stays up until the success or fail callback dismisses it.
        showProgressDialog();
        HttpUtils.loadUrl("https://android.freight-app.example/QiYeKu.ashx",map,new HttpUtils.CallBack2(){

            @Override
            public void success(String result) {
                dismissProgressDialog();
                PublishGoodLibraryData data = JSON.parseObject(result, PublishGoodLibraryData.class);
                // State 0 marks the item and dials. State 1 shows the limit message, states 2 and
                // 4 show an info dialog with a link, and state 3 asks for profile completion. Any
                // other state does nothing beyond dismissing the progress dialog.
                switch (data.getState()) {
                    case 0:
                        try {
                            //改变获取状态
                            PublishGoodLibraryData item = adapter.getData().get(position);
                            if (item != null) {
                                item.setIsCheck(1);
                                // Only the tapped row is redrawn, so it can show the changed check
                                // state.
                                adapter.notifyItemChanged(position);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (TextUtils.isEmpty(data.getShouji())) {
                            ToastUtils.showToast("未获取到手机号");
                        } else {
                            // The call is recorded before dialing. callRecord throttles itself, so
                            // rapid repeated taps send at most one record every 2 seconds.
                            callRecord(data);
                            PhoneUtils.callPhone(requireActivity(),data.getShouji());
                        }
                        break;
                    case 1:
                        //返回已达上限信息
                        if (TextUtils.isEmpty(data.getInfo())) {
                            // A fixed limit message is used when the server sends no info text.
                            showShortToast("今天查看数量已达上限哦");
                        } else {
                            showShortToast(data.getInfo());
                        }
                        break;
                    case 2:
                    case 4:
                        DialogUtils.showDialog(mActivity, "", data.getInfo(), "了解物信通", "", true, new DialogUtils.CallBack() {
                            @Override
                            public void onClickListener(boolean click) {
                                if (click) {
                                    // The WebActivity gets its page address in the "linkUrl"
                                    // extra, with the current user id appended as the custID query
                                    // parameter.
                                    startActivity(new Intent(mActivity, WebActivity.class).putExtra("linkUrl", "http://m.freight-app.example/LunBo/VipIntroduce?custID=" + WTUserManager.INSTANCE.getCurrentUser().getUserId()));
                                }
                            }
                        });
                        break;
                    case 3:
                        //完善资料
                        DialogUtils.showDialog(mActivity, "", "完善资料，审核通过后方可查看", "立即完善", "", true, new DialogUtils.CallBack() {
                            @Override
                            public void onClickListener(boolean click) {
                                if (click) {
                                    // Opens the profile completion screen with a "carInfo" extra.
                                    startActivity(new Intent(getActivity(), CompletepersonalInfo.class).putExtra("carInfo", "carInfo"));
                                }
                            }
                        });
                        break;
                }
            }

            @Override
            public void fail() {
                // On failure the dialog is only dismissed, and no message is shown.
                dismissProgressDialog();
            }
        });
    }

    private void init(View view) {
        srl = view.findViewById(R.id.srl);
        rl = view.findViewById(R.id.rl);
        rl.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MyRlPubAdapter();
        adapter.bindToRecyclerView(rl);
        // The progress bar shows until the first initData callback replaces it through setNewData
        // or showEmptyView.
        adapter.showProgressBar();
    }


    private void callRecord(PublishGoodLibraryData bean) {
        // Throttle. If firstTime is 10000 and this runs at 11500, the difference of 1500 is not
        // above 2000, so nothing is sent. At 12500 the difference of 2500 passes and firstTime
        // becomes 12500. The time is stored before the empty-phone check, so an entry without a
        // phone still starts a new 2-second window.
        if (System.currentTimeMillis() - firstTime > 2 * 1000) {
            //点击拨打事件，记录点击时间
            firstTime = System.currentTimeMillis();
            if (TextUtilWT.isEmpty(bean.getShouji())) {
                return;
            }
            HashMap<String, String> map = new HashMap<>();
            int currentUserId = WTUserManager.INSTANCE.getCurrentUser().getUserId();
            map.put("phone", bean.getShouji());
            map.put("resourceID", bean.getId() + "");
            map.put("custID", bean.getId() + "");
            map.put("interviewee", String.valueOf(currentUserId));
            map.put("resourceType", "4");
            map.put("type", "dataRecords");
            map.put("source", "Android");
            // Fire-and-forget: the callback is null, so the server's reply is not handled.
            HttpUtils.loadUrl("https://android.freight-app.example/addData.ashx", map, (HttpUtils.CallBack) null);
        }
    }
}
