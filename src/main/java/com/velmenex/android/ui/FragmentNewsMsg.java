package com.velmenex.android.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.adapter.NewsMsgAdapter;
import com.velmenex.android.bean.NewMessage;
import com.velmenex.android.fragment.BaseFragment;
import com.velmenex.android.fragment.goods.DividerItemDecoration;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.callback.StringCallBack;
import com.velmenex.android.utils.LogUtils;
import com.velmenex.android.utils.ToastUtils;
import com.velmenex.android.view.PullToOperateRecyclerView;
import com.velmenex.android.view.SampleSingleButtonDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one page-wise list of messages, either unread or read (currentState), and pages through
 * the server with pid. Every network callback is routed through mHandler so list and view changes
 * run on the handler's thread.
 */
public class FragmentNewsMsg extends BaseFragment {

    public static final int UN_READ = 100;//未读消息
    public static final int READED = 101;//已读消息
    private static final int NET_ERROR = 1;
    private static final int GET_DATA_ERROR = 2;
    private static final int GET_DATA_SUCCESS = 3;
    private static final int UPDATA_MSG_ERROR = 4;
    private static final int UPDATA_MSG_SUCCESS = 5;
    private PullToOperateRecyclerView rvMsg;
    private NewsMsgAdapter newsMsgAdapter;
    private List<NewMessage> msgList;
    private int currentState = 100;//当前加载的类型 100未读信息  101已读消息
    private View view;
    private TextView tvNoData;
    private RelativeLayout rlNoData;
    private boolean isRefreshing = false;
    private boolean isLoadMoreing = false;
    private int msgReaded = 1;//读后该消息的变化状态，0-标记为未读，1-标记为已读
    private int pid = 1;

    /**
     * Shared by the list request and the mark-as-read request. isRefreshing and isLoadMoreing are
     * read here to decide what the result means, then both are cleared at the end.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissProgressDialog();
            if (isRefreshing) {
                rvMsg.setViewBack();
            }
            switch (msg.what) {
                case NET_ERROR:
                    //网络错误，不给力
                    if (isLoadMoreing) {
                        // loadMore raised pid before the request. Stepping it back makes the next
                        // load-more ask for the same page again.
                        pid--;
                    }
                    showSingleButtonDialog("提示", "网络不给力，请检查网络", "好的", new SampleSingleButtonDialog.OnClickListener() {
                        @Override
                        public void click() {
                            dismissDialog();
                        }
                    });
                    break;
                case GET_DATA_ERROR:
                    // The empty-state panel is shown only for the initial load. A failed refresh
                    // or load-more leaves the current list visible.
                    if (!isRefreshing && !isLoadMoreing) {
                        rlNoData.setVisibility(View.VISIBLE);
                        if (currentState == UN_READ) {
                            tvNoData.setText("你还没有未读消息");
                        } else if (currentState == READED) {
                            tvNoData.setText("你还没有已读消息");
                        }
                    }
                    if (isLoadMoreing) {
                        // A failed load-more counts as the end of the data. noData = false stops
                        // the automatic load-more in updataMsgState.
                        pid--;
                        ToastUtils.showToast("已加载全部数据");
                        noData = false;
                    }
                    break;
                case GET_DATA_SUCCESS:
                    String data = (String) msg.obj;
                    rlNoData.setVisibility(View.GONE);
                    if (isLoadMoreing) {
                        msgList.addAll(handleData(data));
                        // An empty follow-up page means there are no further pages.
                        if (handleData(data).size() == 0) {
                            ToastUtils.showToast("已加载全部数据");
                            noData = false;
                        }
                    } else {
                        // The list is cleared and refilled in place, so msgList stays the same
                        // object that initData passed to setDataList.
                        msgList.clear();
                        msgList.addAll(handleData(data));
                        if (msgList.size() == 0) {
                            rlNoData.setVisibility(View.VISIBLE);
                            if (currentState == UN_READ) {
                                tvNoData.setText("你还没有未读消息");
                            } else if (currentState == READED) {
                                tvNoData.setText("你还没有已读消息");
                            }
                        }
                        // A first page with fewer than 10 items is treated as the last page.
                        if (msgList.size() < 10) {
                            noData = false;
                        }
                    }
                    newsMsgAdapter.notifyDataSetChanged();
                    break;
                case UPDATA_MSG_ERROR:
                    break;
                case UPDATA_MSG_SUCCESS:
                    break;
            }
            isRefreshing = false;
            isLoadMoreing = false;
        }
    };
    private int currentMsgType;//加载的是哪个类型的信息 0:系统消息1:货源信息2:运单信息
    private Map<String, String> currentParams;
    /**
     * True while more pages may exist. It goes false when a short or empty page arrives, and
     * refreshData sets it back to true.
     */
    private boolean noData = true;//是否还刷新出来了数据

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_news_msg, container, false);
        initView();
        initData();
        return view;
    }

    @Override
    protected void initView() {
        rvMsg = (PullToOperateRecyclerView) getChildView(view,R.id.rv_msg_list);
        tvNoData = (TextView) getChildView(view,R.id.tv_no_data);
        rlNoData = (RelativeLayout) getChildView(view,R.id.rl_no_data);
    }

    @Override
    protected void initData() {
        msgList = new ArrayList<>();
        rvMsg.setRootView(view);
        rvMsg.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), 1);
        dividerItemDecoration.setDrawable();
        rvMsg.addItemDecoration(dividerItemDecoration);
        newsMsgAdapter = new NewsMsgAdapter(getContext());
        newsMsgAdapter.setReadedState(msgReaded);
        rvMsg.setAdapter(newsMsgAdapter);
        newsMsgAdapter.setDataList(msgList);
        newsMsgAdapter.setOnClickModeListener(new NewsMsgAdapter.OnClickModeListener() {
            @Override
            public void pulldown(boolean isUnReaded, int position) {
                updataMsgState(isUnReaded, position);
            }
        });
        rvMsg.setOnLoadMoreListener(new PullToOperateRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        rvMsg.setOnRefreshListener(new PullToOperateRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        // updataMsgType may already have built currentParams before the view exists, so a new map
        // is made only when none is set.
        if (currentParams == null) {
            currentParams = new HashMap<>();
        }
        currentParams.put("pId", String.valueOf(pid));
        getDataFromServer();
        showProgressDialog();
    }

    private void loadMore() {
        // A visible no-data panel means the list is empty, so there is no next page to fetch.
        if (rlNoData.getVisibility() == View.VISIBLE) {
            return;
        }
        // pid is raised before the request is sent. The handler steps it back if the request
        // fails.
        pid++;
        isLoadMoreing = true;
        showProgressDialog();
        currentParams.put("pId", String.valueOf(pid));
        getDataFromServer();
    }

    private void refreshData() {
        // Restarts at page 1 and re-enables paging. isRefreshing makes the handler replace the
        // list and call setViewBack.
        pid = 1;
        currentParams.put("pId", String.valueOf(pid));
        isRefreshing = true;
        noData = true;
        rvMsg.setRefresh();
        getDataFromServer();
    }

    private void updataMsgState(boolean isUnReaded, int position) {
        // position must be a valid index into msgList as the adapter currently shows it.
        NewMessage msg = msgList.get(position);
        if (isUnReaded) {
            //标记为已读消息，调用标为已读接口
            Map<String, String> param = new HashMap<>();
            param.put("type", "Message");
            param.put("MsgId", String.valueOf(msg.getMessageId()));
            param.put("huiyuan_id", String.valueOf(WTUserManager.INSTANCE.getCurrentUser().userId));
            HttpRequest.instance().sendPost("https://app.example/AddData.ashx", param, "TAG", new StringCallBack() {
                @Override
                public void onError(int errId, String errMsg) {
                    LogUtils.LogEInfo("updata_new_news", "onError:" + errMsg);
                    Message message = new Message();
                    message.what = UPDATA_MSG_ERROR;
                    message.obj = errMsg;
                    mHandler.sendMessage(message);
                }

                @Override
                public void onResponse(String response) {
                    LogUtils.LogEInfo("updata_new_news", "onResponse:" + response);
                    Message message = new Message();
                    message.what = UPDATA_MSG_SUCCESS;
                    message.obj = response;
                    mHandler.sendMessage(message);
                }

                @Override
                public void onNetError(Exception e) {
                    LogUtils.LogEInfo("news", "updata_new_onNetError:" + e.getMessage());
                    Message message = new Message();
                    message.what = NET_ERROR;
                    message.obj = e.getMessage();
                    mHandler.sendMessage(message);
                }
            });
        } else {
            //标记为未读只能删除该消息
            if (msgReaded == 0) {
                //已读消息表中删除，即标记为未读消息,即应该删除该已读消息
                msgList.remove(position);
                newsMsgAdapter.notifyItemRemoved(position);
                // Removing rows locally can leave the screen short. Fewer than 6 rows, while more
                // pages may exist, pulls in the next page.
                if (msgList.size() < 6 && noData) {
                    loadMore();
                }
            }
        }
    }


    /**
     * 更新界面的信息类型
     *
     * @param msgType 信息类型
     * @param readed  是否已经读取过，0-标记为未读，1-标记为已读
     */
    public void updataMsgType(int msgType, int readed) {
        // This replaces the whole parameter map, so pId is missing until initData, loadMore or
        // refreshData puts it back.
        currentParams = getNetParams(msgType);
        msgReaded = readed;
        currentParams.put("MsgState", String.valueOf(readed));
    }

    /**
     * 获取消息类型的网络请求参数
     *
     * @param msgType 消息类型，0是系统消息，1是货源信息，2是运单信息
     * @return 请求参数
     */
    public Map<String, String> getNetParams(int msgType) {
        Map<String, String> param = new HashMap<>();
        param.put("type", "GetSysAndGoodsInfo");
        // Without a current user, custId is sent as an empty string.
        param.put("custId", WTUserManager.INSTANCE.getCurrentUser() == null ? "" : String.valueOf(WTUserManager.INSTANCE.getCurrentUser().userId));
        // Kind is added only for 0, 1 and 2. Any other msgType sends no Kind at all.
        switch (msgType) {
            case 0:
                param.put("Kind", "0");
                break;
            case 1:
                param.put("Kind", "1");
                break;
            case 2:
                param.put("Kind", "2");
                break;
        }
        return param;
    }

    /**
     * 从服务器获取数据
     */
    public void getDataFromServer() {
        HttpRequest.instance().sendGet("https://app.example/ManageData.ashx", currentParams, "TAG", new StringCallBack() {
            @Override
            public void onError(int errId, String errMsg) {
                LogUtils.LogEInfo("TAG", "onError:" + errMsg);
                Message message = new Message();
                // A server-side error is reported as GET_DATA_ERROR, which the handler shows as no
                // data. Only transport failures become NET_ERROR.
                message.what = GET_DATA_ERROR;
                message.obj = errMsg;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(String response) {
                LogUtils.LogEInfo("TAG", "onResponse:" + response);
                Message message = new Message();
                message.what = GET_DATA_SUCCESS;
                message.obj = response;
                mHandler.sendMessage(message);
            }

            @Override
            public void onNetError(Exception e) {
                LogUtils.LogEInfo("TAG", "onNetError:" + e.getMessage());
                Message message = new Message();
                message.what = NET_ERROR;
                message.obj = e.getMessage();
                mHandler.sendMessage(message);
            }
        });
    }

    private List<NewMessage> handleData(String data) {
        List<NewMessage> newmsgList = new ArrayList<>();
        try {
            // The response must be a JSON array of objects. On a JSONException, the items parsed
            // so far are returned, which may be none.
            JSONArray jsonArray = new JSONArray(data);
            if (jsonArray.length() == 0) {
                //没有更多的数据
                return newmsgList;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                NewMessage myNewsMsg = new Gson().fromJson(jsonObject.toString(), NewMessage.class);
                if (myNewsMsg != null) {
                    newmsgList.add(myNewsMsg);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newmsgList;
    }

    /**
     * state should be UN_READ or READED. It only chooses the empty-state text.
     */
    public void setState(int state) {
        currentState = state;
    }

}
