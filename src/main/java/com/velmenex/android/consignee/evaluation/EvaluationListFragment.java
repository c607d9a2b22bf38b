/*
 * Shows the current user's receipts for the state given by the "tag" argument, loaded page by page
 * into a pull-to-refresh list. Pull-to-refresh resets to page 1 and clears the rows, while
 * load-more requests the next page and appends it. Server callbacks are posted to the UI thread,
 * where they update the shared dataList, the adapter and an empty-state overlay. Tapping a row or
 * its evaluate button opens another screen, and a RESULT_OK from that screen reloads the list from
 * page 1.
 */
package com.velmenex.android.consignee.evaluation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.adapter.MyOrderItemAdapter;
import com.velmenex.android.bean.Receipt;
import com.velmenex.android.biz.EvaluationImpl;
import com.velmenex.android.biz.IMyOrderModule;
import com.velmenex.android.consignee.order.MaterialDetailActivity;
import com.velmenex.android.fragment.BaseFragment;
import com.velmenex.android.view.PullToOperateRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评价管理
 *
 */
public class EvaluationListFragment extends BaseFragment {
    private View view;
    private PullToOperateRecyclerView rvList;
    MyOrderItemAdapter mAdapter;
    /**
     * The adapter shows this list, and click handlers index into it by adapter position, so it
     * must hold the same rows the adapter displays.
     */
    private List<Receipt> dataList;
    /**
     * 页数
     */
    private int pid = 1;
    /**
     * Starts false, so an empty first load shows no toast. Refresh and load-more both set it to
     * true and nothing resets it, so every later empty response shows the toast.
     */
    private boolean isRefresh;
    private IMyOrderModule myOrderModule;
    String tag;
    /**
     * Both launched screens use this request code, so an OK result from either one triggers a full
     * reload.
     */
    public static final int REQUEST_REFRESH = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_my_good_order_item, container, false);
        // The module must exist before initData, because initData sends the first request through
        // it.
        myOrderModule = new EvaluationImpl();
        initView();
        initData();
        return view;
    }

    @Override
    protected void initView() {
        dataList = new ArrayList<>();

        rvList = (PullToOperateRecyclerView) getChildView(view, R.id.rv_list);
        rvList.setRootView(view);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvList.setOnRefreshListener(new PullToOperateRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                rvList.setRefresh();
                refreshListData();
            }
        });

        rvList.setOnLoadMoreListener(new PullToOperateRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreListData();
            }
        });

        mAdapter = new MyOrderItemAdapter(getContext(), 1);
        mAdapter.setDataList(dataList);
        rvList.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MyOrderItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                Intent intent = new Intent(getContext(), MaterialDetailActivity.class);
                // The receipt at the tapped position is passed as a Serializable extra named
                // Receipt, and the screen's result comes back through onActivityResult.
                Serializable serializable = (Serializable) dataList.get(position);
                intent.putExtra("Receipt", serializable);
                startActivityForResult(intent, REQUEST_REFRESH);
            }

            @Override
            public void onCall(String mobile, Receipt item) {

            }
        });

        mAdapter.setOnEvaluateClickListener(new MyOrderItemAdapter.OnEvaluateClickListener() {
            @Override
            public void onEvaluateClickListener(int position) {
                Intent intent = new Intent(getContext(), EvaluationActivity.class);
                Serializable serializable = (Serializable) dataList.get(position);
                intent.putExtra("Receipt", serializable);
                startActivityForResult(intent, REQUEST_REFRESH);
            }
        });
    }

    @Override
    protected void initData() {
        // The fragment must be created with an arguments Bundle, as the manager screen does;
        // otherwise getArguments() returns null and this line throws.
        tag = getArguments().getString("tag");
        getDataFromServer();
    }

    /**
     * The rows are cleared before the request, so the page 1 response rebuilds the list instead of
     * being appended to stale rows.
     */
    private void refreshListData() {
        isRefresh = true;
        pid = 1;
        dataList.clear();
        mAdapter.setDataList(dataList);
        getDataFromServer();
    }

    /**
     * Advances the page before requesting it. For example, from pid 2 it asks for page 3; if that
     * fails, pid drops back to 2, so the next load-more asks for page 3 again.
     */
    private void loadMoreListData() {
        isRefresh = true;
        pid++;
        getDataFromServer();
    }

    private void getDataFromServer() {
        showProgressDialog();
        Map<String, String> map = new HashMap<>();
        map.put("type", "GetReceiptList");
        map.put("pid", String.valueOf(pid));
        // The current user is dereferenced directly, so getCurrentUser() must return a non-null
        // user here.
        map.put("huiyuan_id", "" + WTUserManager.INSTANCE.getCurrentUser().userId);
        map.put("state", tag);
        myOrderModule.getDataFromServer(map, new IMyOrderModule.RequestResult() {
            @Override
            public void onSuccess(final List<Receipt> list) {
                // A null activity means the fragment is no longer attached, so the response is
                // dropped and no view is touched.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // Views are changed only on the UI thread, so the work is posted there whichever
                // thread runs the callback.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        rvList.setViewBack();
                        // An empty page appends nothing, and the overlay then depends on rows
                        // already loaded; a load-more past the last page keeps the existing list
                        // visible.
                        if (list.size() == 0) {
                            if (isRefresh) {
                                showShortString("未获取到数据");
                            }
                        } else {
                            dataList.addAll(list);
                            mAdapter.setDataList(dataList);
                        }
                        showEmptyView(dataList.isEmpty(), "抱歉，没有找到符合条件的信息");
                    }
                });
            }

            @Override
            public void onFailed(final String msg) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Steps back from a failed load-more so the same page is requested again.
                        if (pid > 1) {
                            pid--;
                        }
                        dismissProgressDialog();
                        showShortString(msg);
                        rvList.setViewBack();
                        // The overlay is shown on any failure, even when earlier pages are still
                        // in dataList.
                        showEmptyView(true, "网络异常，请检查网络");
                    }
                });
            }
        });
    }

    /**
     * With empty set to true, it shows the overlay with the given text and hides its progress bar.
     * With false, it only hides the overlay frame.
     */
    private void showEmptyView(boolean empty, String text) {
        if (empty) {
            FrameLayout frameLayout = view.findViewById(R.id.fl_empty);
            LinearLayout linearLayout = view.findViewById(R.id.ll_empty);
            TextView textView = view.findViewById(R.id.tv_empty);
            ProgressBar progressBar = view.findViewById(R.id.progressBar);
            textView.setText(text);
            progressBar.setVisibility(View.GONE);
            linearLayout.setVisibility(View.VISIBLE);
            frameLayout.setVisibility(View.VISIBLE);
        } else {
            FrameLayout frameLayout = view.findViewById(R.id.fl_empty);
            frameLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK reloads the list; a cancelled screen leaves it unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_REFRESH:
                    refreshListData();
                    break;
                default:
                    break;
            }
        }
    }
}
