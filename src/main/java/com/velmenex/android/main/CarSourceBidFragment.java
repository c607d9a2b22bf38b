/*
 * Shows the current user's car-source bids in a pull-to-refresh list that loads page by page, and
 * lets the user delete, start, pause or edit each bid. Results from the bidding module arrive in
 * listener callbacks, which post Messages to mHandler. The handler is where every screen update
 * happens. The shared fields pid, biddings, isRefresh and isLoadMore carry the state of the
 * current request, and the handler uses them to decide whether to rebuild the adapter, append rows
 * or roll back the page number. A successful delete, and a return from the detail or manage
 * screens, reload everything from page one through initData.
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
import com.velmenex.android.aboutcar.CarSourceManageActivity;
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

/**
 * List screen for bids that also serves as the IBidView the adapter's row actions call back into.
 */
public class CarSourceBidFragment extends BaseFragment implements IBidView {
    private View view;
    private WtUser wtUser;
    /**
     * Holds the rows the adapter shows. A first load or a refresh replaces it, and a load-more
     * appends to it.
     */
    private ArrayList<Bidding> biddings = new ArrayList<>();
    private PullToOperateRecyclerView mRecyclerView;
    private BidRecyclerAdapter mAdapter;
    private IBiddingModule biddingModule;
    private boolean isRefresh = false;
    private boolean isLoadMore = false;
    /**
     * Page number sent with each request. It starts at 1 and is only raised by loadMoreData.
     */
    private int pid = 1;
    private FrameLayout flContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before initData, because the handler cases that initData's request can
        // trigger use mRecyclerView and flContent.
        view = inflater.inflate(R.layout.fragment_bid_manager, null);
        biddings = new ArrayList<>();
        initView();
        initData();
        return view;
    }

    /**
     * Starts over from page one. It builds a new BiddingImpl on each call and registers its error
     * listener before getData, so a failure in that first request already reaches the handler.
     */
    protected void initData() {
        wtUser = WTUserManager.INSTANCE.getCurrentUser();
        pid = 1;
        if (biddings != null) {
            biddings.clear();
        }
        biddingModule = new BiddingImpl(mActivity);
        // Network errors and time-outs both become NET_ERROR, and an empty result becomes NO_DATE.
        // All three are sent to mHandler rather than touching views here.
        biddingModule.setInternetErrorListener(new IOnInternetErrorModule.InternetErrorListener() {
            @Override
            public void netError() {
                Message message = mHandler.obtainMessage();
                message.what = NET_ERROR;
                mHandler.sendMessage(message);
            }

            @Override
            public void noData() {
                Message message = mHandler.obtainMessage();
                message.what = NO_DATE;
                mHandler.sendMessage(message);
            }

            @Override
            public void timeOut() {
                Message message = mHandler.obtainMessage();
                message.what = NET_ERROR;
                mHandler.sendMessage(message);
            }
        });
        getData();
    }

    /**
     * The frame argument is ignored and the hint always goes into flContent, which is why the
     * NO_DATE case can pass null.
     */
    @Override
    public void showNoDataHint(FrameLayout frame, String hintText, String btnText, OnInternetErrClickListener onInternetErrClickListener) {
        super.showNoDataHint(flContent, hintText, btnText, onInternetErrClickListener);
    }


    private static final int GET_BID_SUCCESS = 0;
    private static final int GET_BID_FAIL = 1;
    private static final int DELETE_BID_SUCCESS = 2;
    private static final int DELETE_BID_FAIL = 3;
    /**
     * NET_CHANGE and NET_FAIL carry the fixed toast text for starting or pausing a bid, not a
     * network state.
     */
    private static final int NET_CHANGE = 4;
    private static final int NET_FAIL = 5;
    /**
     * NET_ERROR and NO_DATE come from the error listener registered in initData, not from the data
     * callbacks.
     */
    private static final int NET_ERROR = 1234;
    private static final int NO_DATE = 1235;
    /**
     * A no-argument Handler is bound to the Looper of the thread that creates the fragment, so the
     * cases below run on that thread. The progress dialog is dismissed before the switch, so every
     * message clears it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgressDialog();
            switch (msg.what) {
                case GET_BID_SUCCESS:
                    dismissProgressDialog();
                    // On a refresh the pull indicator is released and a new adapter is built on
                    // the replaced list. On a load-more the rows were already appended in getData,
                    // so the existing adapter only gets the list and redraws. A first load builds
                    // the adapter.
                    if (isRefresh) {
                        mRecyclerView.setViewBack();
                        initAdapter();
                    } else if (isLoadMore) {
                        mAdapter.setBiddings(biddings);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        initAdapter();
                    }
                    isRefresh = false;
                    isLoadMore = false;
                    break;
                case GET_BID_FAIL:
                    dismissProgressDialog();
                    if (isRefresh) {
                        mRecyclerView.setViewBack();
                    }
                    // Undoes the increment from loadMoreData so the same page is requested again.
                    // For example, a load-more moves pid from 2 to 3, the failure sets it back to
                    // 2, and the next pull asks for page 3 again.
                    if (isLoadMore && pid > 1) {
                        pid--;
                    }
                    if (msg.obj != null) {
                        showShortToast((String) msg.obj);
                    }
                    ArrayList<Bidding> biddingArrayList = new ArrayList<>();
                    // With no rows loaded yet, an adapter is still built on an empty list so the
                    // list has an adapter to show.
                    if (biddings.size() < 1) {
                        biddings = biddingArrayList;
                        initAdapter();
                    }
                    isRefresh = false;
                    isLoadMore = false;
                    break;
                case DELETE_BID_SUCCESS:
                    dismissProgressDialog();
                    showShortToast("删除成功");
                    // A successful delete reloads from page one instead of removing the row
                    // locally. The success string in msg.obj is not used.
                    initData();
                    mAdapter.notifyDataSetChanged();
                    break;
                case DELETE_BID_FAIL:
                    dismissProgressDialog();
                    showShortToast((String) msg.obj);
                    break;
                case NET_CHANGE:
                    dismissProgressDialog();
                    showShortToast((String) msg.obj);
                    break;
                case NET_FAIL:
                    dismissProgressDialog();
                    showShortToast((String) msg.obj);
                    break;
                case NET_ERROR:
                    dismissProgressDialog();
                    // The pull indicator is released whatever the request type, and a failed
                    // load-more rolls pid back just as in GET_BID_FAIL.
                    mRecyclerView.setViewBack();
                    if (isLoadMore && pid > 1) {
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
                case NO_DATE:
                    dismissProgressDialog();
                    // If rows are already shown, the empty result means the last page has passed,
                    // so only a toast appears. Otherwise the empty-state hint's button opens
                    // CarSourceManageActivity with request code 2, and onActivityResult reloads
                    // when it returns.
                    if (biddings.size() > 0) {
                        showShortString("已经加载全部数据");
                    } else {
                        showNoDataHint(null, "没有竞价的车源数据", "去竞价", new OnInternetErrClickListener() {
                            @Override
                            public void reload() {
                                startActivityForResult(new Intent().setClass(mActivity, CarSourceManageActivity.class), 2);
                            }
                        });
                    }
                    break;
            }
        }
    };

    private void getData() {
        // No progress dialog during a pull refresh, because the list's own refresh indicator is
        // shown instead.
        if (!isRefresh) {
            showProgressDialog();
        }
        biddingModule.getCarSourceBidData(wtUser.userId + "", pid + "", new IBiddingModule.OnGetBidDataListener() {
            @Override
            public void Success(ArrayList<Bidding> biddingArrayList) {
                // A load-more appends the page to the existing list. Any other request swaps in
                // the returned list, which the handler then wraps in a new adapter.
                if (isLoadMore) {
                    biddings.addAll(biddingArrayList);
                } else {
                    biddings = biddingArrayList;
                }
                Message message = new Message();
                message.what = GET_BID_SUCCESS;
                mHandler.sendMessage(message);
            }

            @Override
            public void Failed(String msg) {
                Message message = new Message();
                message.what = GET_BID_FAIL;
                message.obj = msg;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * Clears the rows and restarts at page one. isRefresh keeps getData from showing the dialog
     * and tells the handler to release the pull indicator.
     */
    private void refreshData() {
        isRefresh = true;
        pid = 1;
        biddings.clear();
        getData();
    }

    /**
     * pid is raised before the request, and the failure cases in the handler lower it again.
     */
    private void loadMoreData() {
        isLoadMore = true;
        pid++;
        getData();
    }

    @Override
    protected void initView() {
        mRecyclerView = (PullToOperateRecyclerView) getChildView(view, R.id.rv_bid_manager);
        // The list is allowed to hand scrolling to its parent, and it gets a vertical linear
        // layout.
        mRecyclerView.setCanParentScroll(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        flContent = (FrameLayout) getChildView(view, R.id.fl_content);
    }

    /**
     * Runs after each first load or refresh. It creates a new adapter on the current biddings,
     * connects the row actions to this fragment, and registers the refresh and load-more listeners
     * again.
     */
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
        mAdapter.setOnStartCheckedChangeListener(new BidRecyclerAdapter.OnStartCheckedChangeListener() {
            @Override
            public void onCheckedChange(int p, boolean b) {
                // A checked state of true pauses the bid at that position, and false starts it.
                if (b) {
                    stopBid(p);
                } else {
                    startBid(p);
                }
            }
        });
        mRecyclerView.setRootView(view);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnRefreshListener(new PullToOperateRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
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
    public void delete(final int p) {
        showProgressDialog();
        biddingModule.deleteCarBid(biddings.get(p).getLine_id() + "", new IBiddingModule.OnGetMaxBidListener() {
            @Override
            public void Success(String topPx) {
                Message message = new Message();
                message.what = DELETE_BID_SUCCESS;
                message.obj = topPx;
                mHandler.sendMessage(message);
            }

            @Override
            public void Failed(String msg) {
                Message message = new Message();
                message.what = DELETE_BID_FAIL;
                message.obj = msg;
                mHandler.sendMessage(message);
            }
        });
    }

    @Override
    public void startBid(final int p) {
        showProgressDialog();
        biddingModule.startCarBid(biddings.get(p).getLine_id() + "", new IBiddingModule.OnGetMaxBidListener() {
            @Override
            public void Success(String topPx) {
                Message message = new Message();
                message.what = NET_CHANGE;
                message.obj = "开始竞价成功";
                mHandler.sendMessage(message);
            }

            @Override
            public void Failed(String msg) {
                Message message = new Message();
                message.what = NET_FAIL;
                message.obj = "开始竞价失败";
                mHandler.sendMessage(message);
            }
        });
    }

    @Override
    public void stopBid(final int p) {
        showProgressDialog();
        biddingModule.stopCarBid(biddings.get(p).getLine_id() + "", new IBiddingModule.OnGetMaxBidListener() {
            @Override
            public void Success(String topPx) {
                Message message = new Message();
                message.what = NET_CHANGE;
                message.obj = "暂停竞价成功";
                mHandler.sendMessage(message);
            }

            @Override
            public void Failed(String msg) {
                Message message = new Message();
                message.what = NET_FAIL;
                message.obj = "暂停竞价失败";
                mHandler.sendMessage(message);
            }
        });
    }

    @Override
    public void toBidDetail(int p) {
        Bidding bidding = biddings.get(p);
        Intent intent = new Intent().setClass(mActivity, BidDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("bid_type", 0);
        bundle.putString("from_area", bidding.getFrom_area_id() + "");
        bundle.putString("to_area", bidding.getTo_area_id() + "");
        bundle.putString("line_id", bidding.getLine_id() + "");
        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                initData();
                break;
            case 2:
                initData();
                break;
        }
    }
}
