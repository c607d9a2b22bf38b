/*
 * Shows one status slice of the user's receipts as a paged list, with the slice chosen by the
 * "tag" argument and sent to the server as "state". Pull-to-refresh resets to page 1 and clears
 * the rows, load-more requests the next page, and each successful page is appended to dataList and
 * pushed to the adapter. Row actions open the detail or evaluation screen with request code 1,
 * confirm receipt on the server, or record a call and open the dialer. A confirmed receipt, or an
 * RESULT_OK return from either screen, reloads the list from page 1.
 */
package com.velmenex.android.consignee.order;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.velmenex.android.biz.IMyOrderModule;
import com.velmenex.android.biz.MyOrderImpl;
import com.velmenex.android.consignee.evaluation.EvaluationActivity;
import com.velmenex.android.fragment.BaseFragment;
import com.velmenex.android.utils.TextUtilsWT;
import com.velmenex.android.view.PullToOperateRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 订单列表数据 不同的tag区分状态
 */
public class OrderListFragment extends BaseFragment {
    /**
     * Root of the inflated layout; showEmptyView looks up the empty-state views from it.
     */
    private View view;

    /**
     * Read from the fragment arguments in initData and sent unchanged as the "state" request
     * parameter.
     */
    String tag;

    private PullToOperateRecyclerView rvList;
    private static final String GET_RECEIPT_LIST = "GetReceiptList";

    /**
     * Rows of every page loaded since the last refresh; adapter positions index into it, so it
     * must hold exactly what the adapter shows.
     */
    private List<Receipt> dataList;

    MyOrderItemAdapter mAdapter;

    /**
     * Read only when a page comes back empty, to decide whether to toast "no data"; both refresh
     * and load-more set it to true.
     */
    private boolean isRefresh;

    /**
     * 1-based page number; refresh resets it, load-more increments it, and a failed request rolls
     * the increment back.
     */
    private int pid = 1;

    private IMyOrderModule myOrderModule;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and the module must exist before initView and initData, since initView looks up
        // rv_list in this view and initData sends a request at once.
        view = inflater.inflate(R.layout.layout_my_good_order_item, container, false);
        myOrderModule = new MyOrderImpl();
        initView();
        initData();
        return view;
    }

    @Override
    protected void initView() {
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
        // Created before initData's first request, whose success callback appends to it.
        dataList = new ArrayList<>();
        mAdapter = new MyOrderItemAdapter(getContext(), 0);
        rvList.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MyOrderItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                // Request code 1 makes onActivityResult reload the list when this screen returns
                // RESULT_OK.
                Intent intent = new Intent(getContext(), MaterialDetailActivity.class);
                intent.putExtra("Receipt", (Serializable) dataList.get(position));
                startActivityForResult(intent, 1);
            }

            @Override
            public void onCall(String phone, Receipt receipt) {
                phoneCall = phone;
                receiptCall = receipt;
                callPhone(phone, receipt);
            }
        });
        mAdapter.setOnEvaluateClickListener(new MyOrderItemAdapter.OnEvaluateClickListener() {
            @Override
            public void onEvaluateClickListener(int position) {
                Intent intent = new Intent(getContext(), EvaluationActivity.class);
                intent.putExtra("Receipt", (Serializable) dataList.get(position));
                startActivityForResult(intent, 1);

            }
        });
        mAdapter.setOnConfirmClickListener(new MyOrderItemAdapter.OnConfirmClickListener() {
            @Override
            public void onConfirmClickListener(int position) {
                confirmReceipt(dataList.get(position));
            }
        });
    }

    /**
     * Hold the arguments of the latest onCall.
     */
    private String phoneCall;
    private Receipt receiptCall;

    /**
     * Reports a call record for the receipt through getCall, then opens the dialer with the given
     * number without waiting for the request to finish. If the receipt's shipper phone is empty it
     * returns before either step.
     */
    private void callPhone(String phone, Receipt receipt) {
        HashMap<String, String> map = new HashMap<>();
        int userId = WTUserManager.INSTANCE.getCurrentUser().getUserId();
        map.put("phone", receipt.getFaHuoRenShouJi() + "");
        if (TextUtilsWT.isEmptyWT(receipt.getFaHuoRenShouJi())) {
            showShortString("");
            return;
        }
        map.put("resourceID", receipt.getHuoId() + "");
        map.put("custID", receipt.getChengYunCustId() + "");
        map.put("interviewee", "" + userId);
        map.put("resourceType", "1");
        map.put("type", "dataRecords");
        map.put("source", "Android");
        map.put("ver_version", "1");
        myOrderModule.getCall(map, new IMyOrderModule.CallResult() {
            @Override
            public void onSuccess(String data) {

            }

            @Override
            public void onFailed(String msg) {

            }

        });
        // 打开拨号界面
        Uri uri = Uri.parse("tel:" + phone);
        // ACTION_DIAL only fills in the dialer; the user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        getActivity().startActivity(intent);
    }


    @Override
    protected void initData() {
        // Requires the fragment to be created with an arguments Bundle; getArguments() is
        // dereferenced directly.
        tag = getArguments().getString("tag");
        getDataFromServer();
    }

    /**
     * Pushing the emptied list before the request clears the screen while page 1 loads.
     */
    private void refreshListData() {
        isRefresh = true;
        pid = 1;
        dataList.clear();
        mAdapter.setDataList(dataList);
        getDataFromServer();
    }


    private void loadMoreListData() {
        isRefresh = true;
        pid++;
        getDataFromServer();
    }

    /**
     * Sends the current page, user id and state filter, then applies the result on the UI thread.
     * If the fragment is detached (getActivity() is null), the result is dropped.
     */
    private void getDataFromServer() {
        showProgressDialog();
        Map<String, String> params = new HashMap<>();
        params.put("type", GET_RECEIPT_LIST);
        params.put("pid", String.valueOf(pid));
        params.put("huiyuan_id", "" + WTUserManager.INSTANCE.getCurrentUser().userId);

        params.put("state", tag);
        myOrderModule.getDataFromServer(params, new IMyOrderModule.RequestResult() {
            @Override
            public void onSuccess(final List<Receipt> list) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        rvList.setViewBack();
                        // An empty page leaves the existing rows unchanged, so load-more past the
                        // last page only shows the toast.
                        if (list.size() == 0) {
                            if (isRefresh) {
                                showShortString("未获取到数据");
                            }
                        } else {
                            dataList.addAll(list);
                            mAdapter.setDataList(dataList);
                        }
                        // Shown only when nothing has loaded since the last refresh. For example,
                        // an empty page 1 shows it, while an empty page 3 keeps the rows from
                        // pages 1 and 2.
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
                        // Undoes load-more's increment so a retry asks for the same page. For
                        // example, if page 3 fails, pid goes back to 2 and the next load-more
                        // requests 3 again. Page 1 is never decremented.
                        if (pid > 1) {
                            pid--;
                        }
                        dismissProgressDialog();
                        showShortString(msg);
                        rvList.setViewBack();
                        // The network-error panel is shown even when rows from earlier pages are
                        // already listed.
                        showEmptyView(true, "网络异常，请检查网络");
                    }
                });
            }
        });
    }

    /**
     * Showing sets the message, hides the spinner and reveals both containers; hiding only hides
     * the outer frame.
     */
    private void showEmptyView(boolean shwo, String empty) {
        if (shwo) {
            FrameLayout fl_empty = view.findViewById(R.id.fl_empty);
            LinearLayout ll_empty = view.findViewById(R.id.ll_empty);
            TextView tv_empty = view.findViewById(R.id.tv_empty);
            ProgressBar progressBar = view.findViewById(R.id.progressBar);
            tv_empty.setText(empty);
            progressBar.setVisibility(View.GONE);
            ll_empty.setVisibility(View.VISIBLE);
            fl_empty.setVisibility(View.VISIBLE);
        } else {
            FrameLayout fl_empty = view.findViewById(R.id.fl_empty);
            fl_empty.setVisibility(View.GONE);
        }


    }

    /**
     * Sends the receipt's goods, order and carrier ids. On success it shows the server message, or
     * a default text if that is empty, then reloads from page 1.
     */
    private void confirmReceipt(Receipt receipt) {
        showProgressDialog();
        Map<String, String> params = new HashMap<>();
        params.put("type", "queRenQianShou");
        params.put("huoId", receipt.getHuoId());
        params.put("huoOrderId", receipt.getHuoOrderId());
        params.put("chengYunId", receipt.getChengYunId());

        myOrderModule.getDataConfirmReceipt(params, new IMyOrderModule.RequestResultReceipt() {
            @Override
            public void onSuccess(final String msg) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        if (TextUtils.isEmpty(msg)) {
                            showShortString("签收成功");
                        } else {
                            showShortString(msg);
                        }
                        refreshListData();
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
                        dismissProgressDialog();
                        showShortString(msg);
                    }
                });
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail and evaluation screens both use request code 1, so a RESULT_OK from either
        // triggers a full refresh.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                refreshListData();
            }
        }
    }


}
