/*
 * Shows a paged list of youzhi enterprise library entries fetched from the QiYeKu endpoint, with
 * pull to refresh and load more. The page and isClear fields carry the paging state: a refresh
 * goes back to page 1 and replaces the rows, while load more asks for the next page and appends
 * it. A failed load more steps the page back. Tapping a row asks the same endpoint for that
 * entry's phone number and, depending on the returned state, dials it, shows a toast or opens a
 * dialog leading to a web page or the profile screen.
 */
package com.velmenex.android.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.velmenex.android.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;

public class PublishBetterLibraryFragment extends BaseMeFragment {

    //刷新控件
    private SmartRefreshLayout srl;
    //列表控件
    private RecyclerView rl;
    private MyRlPubAdapter adapter;

    //加载数据的页数
    private int page = 1;
    //是否是清理数据
    private boolean isClear = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_pub_good, container, false);
        // init creates srl and adapter, which initClick and initData then use; the first load runs
        // with page 1 and isClear true.
        init(inflate);
        initClick();
        initData();
        return inflate;
    }

    /**
     * 初始化监听事件
     */
    private void initClick() {
        //刷新事件
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //是否需要清理数据
                isClear = false;
                //增加页数
                page++;
                // page is raised before the request; e.g. from page 2 this asks for 3, and if that
                // fails, fail() steps back to 2 so the next load more asks for 3 again.
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //刷新时替换原有数据
                isClear = true;
                //页数重置
                page = 1;
                initData();
            }
        });

        //列表详情事件
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                clickItem(position);
            }
        });
    }


    /**
     * 拉取数据
     */
    @Override
    protected void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "GetQiYeKuList");
        // The current user id is sent twice, under custId and Cust_id.
        map.put("custId", String.valueOf(WTUserManager.INSTANCE.getCurrentUser().getUserId()));
        map.put("ver_version", "1");
        // pid carries the page number being requested.
        map.put("pid", String.valueOf(page));
        map.put("kind", "youzhi");
        map.put("Cust_id", String.valueOf(WTUserManager.INSTANCE.getCurrentUser().getUserId()));
        //拉起接口
        HttpUtils.loadUrl("https://api.logistics.example/QiYeKu.ashx", map, new HttpUtils.CallBack2() {
            @Override
            public void success(String json) {
                //取消刷新
                srl.finishRefresh().finishLoadMore();
                //开始设置数据
                List<PublishGoodLibraryData> publishGoodLibraryData = JSON.parseArray(json, PublishGoodLibraryData.class);
                //判断是否加载更多或刷新
                if (isClear) {
                    //重新设置数据
                    adapter.setNewData(publishGoodLibraryData, "暂无数据");
                } else {
                    //添加数据
                    adapter.addData(publishGoodLibraryData);
                }
                //修改刷新标识符
                isClear = true;
            }

            @Override
            public void fail() {
                srl.finishRefresh().finishLoadMore();
                //加载更多失败时回退页数
                if (!isClear) page--;
                // Shown on any failure, including a failed load more.
                adapter.showEmptyView("网络异常，请下拉刷新重试");
            }
        });
    }

    /**
     * 获取联系电话
     */
    private void clickItem(int position) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "GetPhone");
        map.put("Cust_id", WTUserManager.INSTANCE.getCurrentUser().getUserId() + "");
        map.put("ver_version", "1");
        // position indexes the adapter's current data, and the server gets that entry's id.
        map.put("qid", String.valueOf(adapter.getData().get(position).getId()));
        map.put("kind", "youzhi");
        // Both success and fail dismiss this dialog.
        showProgressDialog();
        //拉起接口
        HttpUtils.loadUrl("https://api.logistics.example/QiYeKu.ashx", map, new HttpUtils.CallBack2() {
            @Override
            public void success(String json) {
                dismissProgressDialog();
                PublishGoodLibraryData publishGoodLibraryData = JSON.parseObject(json, PublishGoodLibraryData.class);
                // State 0 marks the row viewed and dials the returned number; 1 shows the server's
                // info or a daily-limit text; 2 and 4 show the server's info with a button to a
                // web page; 3 asks the user to complete the profile; other states do nothing.
                switch (publishGoodLibraryData.getState()) {
                    case 0://成功
                        //标记为已查看
                        try {
                            PublishGoodLibraryData data = adapter.getData().get(position);
                            if (data != null) {
                                // isCheck 1 makes MyRlPubAdapter redraw this row with dimmed
                                // colors and gray icons.
                                data.setIsCheck(1);
                                adapter.notifyItemChanged(position);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //防空校验
                        if (TextUtils.isEmpty(publishGoodLibraryData.getShouji())) ToastUtils.showToast("未获取到手机号");
                        else PhoneUtils.callPhone(requireActivity(), publishGoodLibraryData.getShouji());
                        break;
                    case 1://其他
                        //toast逻辑提示
                        if (TextUtils.isEmpty(publishGoodLibraryData.getInfo())) showShortToast("今天查看数量已达上限哦");
                        else showShortToast(publishGoodLibraryData.getInfo());
                        break;
                    case 2:
                    case 4:
                        DialogUtils.showDialog(mActivity,
                                "",
                                publishGoodLibraryData.getInfo(),
                                "了解物信通",
                                "",
                                true, new DialogUtils.CallBack() {
                                    @Override
                                    public void onClickListener(boolean isAccept) {
                                        if (isAccept) {
                                            // The web page gets the current user id as the custID
                                            // query value.
                                            startActivity(new Intent(mActivity, WebActivity.class)
                                                    .putExtra("linkUrl", "http://m.logistics.example/LunBo/VipIntroduce?custID=" + WTUserManager.INSTANCE.getCurrentUser().getUserId()));
                                        }
                                    }
                                });
                        break;
                    case 3://未完成个人资料
                        DialogUtils.showDialog(mActivity,
                                "",
                                "完善资料，审核通过后方可查看",
                                "立即完善",
                                "",
                                true, new DialogUtils.CallBack() {
                                    @Override
                                    public void onClickListener(boolean isAccept) {
                                        if (isAccept) {
                                            // Opens the profile screen with the extra carInfo set
                                            // to the text carInfo.
                                            startActivity(new Intent(getActivity(), CompletepersonalInfo.class).putExtra("carInfo", "carInfo"));
                                        }
                                    }
                                });
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void fail() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * 初始化控件
     */
    private void init(View view) {
        srl = view.findViewById(R.id.srl);
        rl = view.findViewById(R.id.rl);
        rl.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MyRlPubAdapter();
        adapter.bindToRecyclerView(rl);
        adapter.showProgressBar();
    }
}
