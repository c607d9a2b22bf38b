/*
 * Shows the current user's special-line bids as a paged list, and lets the user delete, start,
 * stop or edit each one. Every request goes through a bidding module whose callbacks post numbered
 * messages to mHandler, and the handler does all the view updates. The page counter pid and the
 * flags isRefresh and isLoadMore are set before a fetch and read again when its result arrives.
 * They decide whether the adapter is rebuilt, or whether the same adapter is handed a new or a
 * longer list.
 */
package com.velmenex.android.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.adapter.BidRecyclerAdapter;
import com.velmenex.android.bean.Bidding;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.biz.BiddingImpl;
import com.velmenex.android.biz.IBiddingModule;
import com.velmenex.android.biz.IOnInternetErrorModule;
import com.velmenex.android.fragment.BaseFragment;
import com.velmenex.android.main.view.IBidView;
import com.velmenex.android.view.PullToOperateRecyclerView;
import com.velmenex.android.view.SampleSingleButtonDialog;

import java.util.ArrayList;

public class SplineBidFragment extends BaseFragment implements IBidView {


    private View view;
    private PullToOperateRecyclerView mRecyclerView;

    private FrameLayout flContent;
    private BidRecyclerAdapter mAdapter;
    /**
     * Rows behind the adapter. A first load or a refresh replaces the whole reference, and a
     * load-more appends to it in place.
     */
    private ArrayList<Bidding> biddings = new ArrayList<>();

    private WtUser wtUser;

    private IBiddingModule biddingModule;

    /**
     * One-based page number sent with each fetch. It is raised before a load-more request and
     * lowered again if that request fails or hits a network error.
     */
    private int pid = 1;
    private boolean isRefresh = false;
    private boolean isLoadMore = false;

    /**
     * Codes: 0 list loaded, 1 list failed, 2 delete succeeded, 3 delete failed, 4 and 5 start/stop
     * result with the text in obj, 1234 network error or timeout, 1235 no data.
     */
    private Handler mHandler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgressDialog();
            switch (msg.what) {
                case 0:
                    dismissProgressDialog();
                    // Refresh and load-more keep the adapter already attached. Only the first
                    // successful load builds one, and initAdapter also wires the row and pull
                    // listeners.
                    if (isRefresh) {
                        mRecyclerView.setViewBack();
                        // Needed on refresh because Success replaced the biddings reference, so
                        // the adapter would otherwise still hold the old list.
                        mAdapter.setBiddings(biddings);
                        mAdapter.notifyDataSetChanged();
                    } else if (isLoadMore) {
                        mAdapter.setBiddings(biddings);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        initAdapter();
                    }
                    // Both flags are cleared here, in case 1 and in 1234, so they never carry over
                    // into the next fetch (1235 always comes with a 0 or a 1).
                    isRefresh = false;
                    isLoadMore = false;
                    break;
                case 1:
                    dismissProgressDialog();
                    mRecyclerView.setViewBack();
                    // Undoes the increment made by loadMoreData, so the next pull-up asks for the
                    // same page again. For example, page 2 is shown, the request for page 3 fails,
                    // and pid goes back to 2.
                    if (isLoadMore) {
                        pid--;
                    }
                    // With nothing loaded, an adapter is still built over an empty list so the
                    // pull listeners get attached.
                    if (biddings.size() < 1) {
                        biddings = new ArrayList<Bidding>();
                        initAdapter();
                    }
                    isRefresh = false;
                    isLoadMore = false;
                    break;
                case 2:
                    dismissProgressDialog();
                    showShortToast("删除成功");
                    // Re-runs the whole first-load path with a new module and the current user,
                    // restarting at the first page.
                    initData();
                    mAdapter.notifyDataSetChanged();
                    break;
                case 3:
                case 4:
                case 5:
                    dismissProgressDialog();
                    // For code 3 this is the module's error text; for codes 4 and 5 it is the
                    // fixed message chosen in startBid or stopBid.
                    String hint = (String) msg.obj;
                    showShortToast(hint);
                    break;
                case 1234:
                    dismissProgressDialog();
                    mRecyclerView.setViewBack();
                    if (isLoadMore) {
                        pid--;
                    }
                    isRefresh = false;
                    isLoadMore = false;
                    showSingleButtonDialog("提示", "网络不给力，请检查网络", "好的", new SampleSingleButtonDialog.OnClickListener() {
                        @Override
                        public void click() {
                            dismissDialog();
                        }
                    });
                    break;
                case 1235:
                    dismissProgressDialog();
                    // Rows already present mean the pages have run out; an empty list shows the
                    // no-data hint in flContent instead.
                    if (biddings.size() > 0) {
                        showShortString("已经加载全部数据");
                    } else {
                        showNoDataHint(null, "没有竞价的专线数据", null, new OnInternetErrClickListener() {
                            @Override
                            public void reload() {

                            }
                        });
                    }
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before initData, because the handler's replies call mRecyclerView.
        view = inflater.inflate(R.layout.fragment_bid_manager, null);
        initView();
        initData();
        return view;
    }

    @Override
    protected void initData() {

        // Each call fetches the current user again, restarts at page 1 and creates a new module
        // with its own error listener. This runs at creation, after a delete and after returning
        // from the detail screen.
        wtUser = WTUserManager.INSTANCE.getCurrentUser();
        pid = 1;
        biddingModule = new BiddingImpl(mActivity);
        biddingModule.setInternetErrorListener(new IOnInternetErrorModule.InternetErrorListener() {
            @Override
            public void netError() {
                // A network error and a timeout both end in code 1234, so the user sees the same
                // dialog for either.
                Message message = mHandler.obtainMessage();
                message.what = 1234;
                mHandler.sendMessage(message);
            }

            @Override
            public void noData() {
                Message message = mHandler.obtainMessage();
                message.what = 1235;
                mHandler.sendMessage(message);
            }

            @Override
            public void timeOut() {
                Message message = mHandler.obtainMessage();
                message.what = 1234;
                mHandler.sendMessage(message);
            }
        });
        getData();
    }

    private void getData() {
        // A pull-to-refresh has already called setRefresh on the list, so the progress dialog is
        // shown only for other fetches.
        if (!isRefresh) {
            showProgressDialog();
        }
        biddingModule.getSpeLineBidData(wtUser.userId + "", pid + "", new IBiddingModule.OnGetBidDataListener() {
            @Override
            public void Success(ArrayList<Bidding> beans) {
                // Load-more appends the page after the existing rows in order. Any other fetch
                // takes the returned list as the whole data set.
                if (isLoadMore) {
                    int size = beans.size();
                    for (int i = 0; i < size; i++) {
                        biddings.add(beans.get(i));
                    }
                } else {
                    biddings = beans;
                }
                Message message = new Message();
                message.what = 0;
                mHandler.sendMessage(message);
            }

            @Override
            public void Failed(String e) {
                Message message = new Message();
                message.what = 1;
                mHandler.sendMessage(message);
            }
        });
    }


    /**
     * A refresh always goes back to page 1 and replaces the list when the result arrives.
     */
    private void refreshData() {
        isRefresh = true;
        pid = 1;
        getData();
    }

    /**
     * The page is raised before the request; handler codes 1 and 1234 lower it again.
     */
    private void loadMoreData() {
        isLoadMore = true;
        pid++;
        getData();
    }

    @Override
    protected void initView() {
        mRecyclerView = (PullToOperateRecyclerView) getChildView(view, R.id.rv_bid_manager);
        mRecyclerView.setCanParentScroll(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        flContent = (FrameLayout) getChildView(view, R.id.fl_content);
    }

    @Override
    public void showNoDataHint(FrameLayout frame, String text, String button, OnInternetErrClickListener listener) {
        // The frame argument is ignored, and the hint always goes into flContent.
        super.showNoDataHint(flContent, text, button, listener);
    }

    @Override
    public void delete(int p) {
        showProgressDialog();
        biddingModule.deleteSpeLineBid(biddings.get(p).getLine_id() + "", new IBiddingModule.OnGetMaxBidListener() {
            @Override
            public void Success(String maxprice) {
                Message message = new Message();
                message.what = 2;
                message.obj = maxprice;
                mHandler.sendMessage(message);

            }

            @Override
            public void Failed(String e) {
                Message message = new Message();
                message.what = 3;
                message.obj = e;
                mHandler.sendMessage(message);
            }
        });
    }

    @Override
    public void initAdapter() {
        mAdapter = new BidRecyclerAdapter(biddings, mActivity);
        mAdapter.setOnDeleteClickListener(new BidRecyclerAdapter.OnDeleteClickListener() {
            @Override
            public void onDelete(int p) {
                delete(p);
            }
        });
        mAdapter.setOnEditClickListener(new BidRecyclerAdapter.OnEditClickListener() {
            @Override
            public void onEdit(int p) {
                toBidDetail(p);
            }
        });
        // A checked switch calls stopBid and an unchecked one calls startBid.
        mAdapter.setOnStartCheckedChangeListener(new BidRecyclerAdapter.OnStartCheckedChangeListener() {
            @Override
            public void onCheckedChange(int p, boolean isChecked) {
                if (isChecked) {
                    stopBid(p);
                } else {
                    startBid(p);
                }
            }
        });

        // The refresh and load-more listeners are attached only here. Pull gestures do nothing
        // until a first load or an empty failure has built the adapter.
        mRecyclerView.setRootView(view);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setCanParentScroll(true);
        mRecyclerView.setOnRefreshListener(new PullToOperateRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Puts the list into its refreshing state; handler codes 0, 1 and 1234 call
                // setViewBack to restore it.
                mRecyclerView.setRefresh();
                refreshData();
            }
        });

        mRecyclerView.setOnLoadMoreListener(new PullToOperateRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreData();
            }
        });
    }

    @Override
    public void startBid(int p) {
        showProgressDialog();
        // The returned value is not used; the handler toasts a fixed success or failure text
        // through codes 4 and 5.
        biddingModule.startSpeLineBid(biddings.get(p).getLine_id() + "", new IBiddingModule.OnGetMaxBidListener() {
            @Override
            public void Success(String maxprice) {
                Message message = new Message();
                message.what = 4;
                message.obj = "开始竞价成功";
                mHandler.sendMessage(message);

            }

            @Override
            public void Failed(String e) {
                Message message = new Message();
                message.what = 5;
                message.obj = "开始竞价失败";
                mHandler.sendMessage(message);
            }
        });
    }

    @Override
    public void stopBid(int p) {
        showProgressDialog();
        // Mirrors startBid, but calls the stop endpoint and uses its own toast texts.
        biddingModule.stopSpeLineBid(biddings.get(p).getLine_id() + "", new IBiddingModule.OnGetMaxBidListener() {
            @Override
            public void Success(String maxprice) {
                Message message = new Message();
                message.what = 4;
                message.obj = "暂停竞价成功";
                mHandler.sendMessage(message);

            }

            @Override
            public void Failed(String e) {
                Message message = new Message();
                message.what = 5;
                message.obj = "暂停竞价失败";
                mHandler.sendMessage(message);
            }
        });
    }

    @Override
    public void toBidDetail(int p) {
        // Passes bid type 1, the from and to area ids and the line id, all as strings. Request
        // code 0 is what onActivityResult checks for.
        Bidding bidding = biddings.get(p);
        Intent intent = new Intent().setClass(mActivity, BidDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("bid_type", 1);
        bundle.putString("from_area", bidding.getFrom_area_id() + "");
        bundle.putString("to_area", bidding.getTo_area_id() + "");
        bundle.putString("line_id", bidding.getLine_id() + "");
        intent.putExtras(bundle);
        startActivityForResult(intent, 0);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the whole list from page 1 after the detail screen closes, whatever resultCode
        // it returned.
        if (requestCode == 0) {
            initData();
        }
    }


}
