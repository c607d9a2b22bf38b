/*
 * Lists system messages in a pull-to-operate recycler view. The first list comes from a JSON array
 * passed in the launching intent. Pulling down reloads page 1 from the message module and replaces
 * the list, and loading more asks for the next page and appends to it. Tapping an item sends a
 * state update for that message. Module callbacks only post a what-code to mHandler, which
 * dismisses the progress dialog, resets the pull view and pushes the list to the adapter. The
 * isRefresh and isLoadMore flags tell the handler which request a result belongs to, and the
 * handler clears both.
 */
package com.velmenex.android.aboutmine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.adapter.SystemMessageRecyclerAdapter;
import com.velmenex.android.bean.NewMessage;
import com.velmenex.android.biz.INewMessageModule;
import com.velmenex.android.biz.NewMessageImpl;
import com.velmenex.android.view.PullToOperateRecyclerView;

import java.util.ArrayList;

/**
 * 消息列表中的系统消息
 */
public class SystemMessageActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvTitle;
    private ImageButton imbBack;
    private PullToOperateRecyclerView rvSystemMessage;

    private SystemMessageRecyclerAdapter mAdapter;
    private INewMessageModule newMessageModule;
    private ArrayList<NewMessage> newMessageArrayList;
    /**
     * Page number sent to getNewMessageList. It starts at 1, a refresh resets it to 1, each
     * load-more raises it, and a failed load-more lowers it again.
     */
    private int pid = 1;
    /**
     * Tell the callbacks and the handler whether the pending list request is a refresh, which
     * replaces the list, or a load-more, which appends to it. Both flags are cleared after any
     * list success or failure.
     */
    private boolean isRefresh = false;
    private boolean isLoadMore = false;

    /**
     * What-codes posted by the module callbacks and dispatched in mHandler.
     */
    private final int GET_MESSAGE_SUCCESS = 0;
    private final int GET_MESSAGE_FAILED = 1;
    private final int UPDATE_STATE_SUCCESS = 2;
    private final int UPDATE_STATE_FAILED = 3;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_MESSAGE_SUCCESS:
                    dismissProgressDialog();
                    // A refresh swapped in a new list object, so the adapter must get the new
                    // reference before it is notified.
                    if (isRefresh) {
                        rvSystemMessage.setViewBack();
                        mAdapter.setNewMessageArrayList(newMessageArrayList);
                        mAdapter.notifyDataSetChanged();
                    }
                    // Load-more appended to the current list; setting the list again keeps the
                    // adapter pointed at the list that received the new items.
                    if (isLoadMore) {
                        mAdapter.setNewMessageArrayList(newMessageArrayList);
                        mAdapter.notifyDataSetChanged();
                    }
                    isRefresh = false;
                    isLoadMore = false;
                    break;
                case GET_MESSAGE_FAILED:
                    dismissProgressDialog();
                    if (isRefresh) {
                        rvSystemMessage.setViewBack();
                    }
                    // Undo the page bump from loadMoreDate so the next load-more asks for the same
                    // page. For example, if page 2 fails, pid drops back to 1 and the next load
                    // requests page 2 again.
                    if (isLoadMore) {
                        pid--;
                    }
                    isRefresh = false;
                    isLoadMore = false;
                    break;
                case UPDATE_STATE_SUCCESS:
                    dismissProgressDialog();
                    break;
                case UPDATE_STATE_FAILED:
                    dismissProgressDialog();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message);
        // The module must exist before the adapter callbacks that call it are wired. initView must
        // run before initData because initData writes to the views.
        newMessageModule = new NewMessageImpl();
        initView();
        initData();
        setListener();
    }

    private void initView() {
        tvTitle = (TextView) getView(R.id.tv_title);
        imbBack = (ImageButton) getView(R.id.im_back);
        rvSystemMessage = (PullToOperateRecyclerView) getView(R.id.rv_system_message);
        rvSystemMessage.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initData() {
        tvTitle.setText("系统消息");
        initList();
        initAdapter();
    }

    private void setListener() {
        imbBack.setOnClickListener(this);
    }

    /**
     * Builds the starting list from the intent extra new_messages, a JSON array string whose
     * elements are each mapped to NewMessage with Gson. With no extras or no such key the list
     * stays empty, and a string that isn't a JSON array makes the parse throw.
     */
    private void initList() {
        newMessageArrayList = new ArrayList<>();
        Bundle b = getIntent().getExtras();
        if (b != null) {
            JsonParser parser = new JsonParser();
            Gson mGson = new Gson();
            String strings = b.getString("new_messages");
            if (strings != null) {
                JsonArray Jarray = parser.parse(strings).getAsJsonArray();
                int count = Jarray.size();
                for (int i = 0; i < count; i++) {
                    JsonElement element = Jarray.get(i);
                    newMessageArrayList.add(mGson.fromJson(element, NewMessage.class));
                }
            }
        }
    }

    /**
     * The adapter is created with the same list object that load-more later appends to.
     */
    private void initAdapter() {
        mAdapter = new SystemMessageRecyclerAdapter(this, newMessageArrayList);
        mAdapter.setOnMessageItemClick(new SystemMessageRecyclerAdapter.OnMessageItemClick() {
            @Override
            public void onItemClick(NewMessage newMessage) {
                updateState(newMessage);
            }
        });
        rvSystemMessage.setAdapter(mAdapter);
        rvSystemMessage.setOnRefreshListener(new PullToOperateRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // setRefresh here and setViewBack in the handler bracket the refresh.
                rvSystemMessage.setRefresh();
                refreshData();
            }
        });
        rvSystemMessage.setOnLoadMoreListener(new PullToOperateRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreDate();
            }
        });
    }

    /**
     * Sends the tapped message's id and the current user id as strings. Either result only closes
     * the progress dialog and leaves the adapter untouched.
     */
    private void updateState(NewMessage message) {
        showProgressDialog();
        newMessageModule.updateMessageState(message.getMessageId() + "", WTUserManager.INSTANCE.getCurrentUser().userId + "", new INewMessageModule.OnGetCountListener() {
            @Override
            public void Success(String message) {
                Message msg = mHandler.obtainMessage();
                msg.what = UPDATE_STATE_SUCCESS;
                mHandler.sendMessage(msg);
            }

            @Override
            public void Failed(String message) {
                Message msg = mHandler.obtainMessage();
                msg.what = UPDATE_STATE_FAILED;
                mHandler.sendMessage(msg);
            }
        });
    }

    private void getMessageList() {
        // A refresh relies on the pull view, which setRefresh has put into its refresh state,
        // instead of the progress dialog.
        if (!isRefresh) {
            showProgressDialog();
        }
        newMessageModule.getNewMessageList(WTUserManager.INSTANCE.getCurrentUser().userId + "", pid + "", new INewMessageModule.OnGetListListener() {
            @Override
            public void Success(ArrayList<NewMessage> list) {
                // Results are merged here before posting to the handler. Load-more adds each item
                // to the existing list, and refresh replaces the list reference outright.
                if (isLoadMore) {
                    for (int i = 0; i < list.size(); i++) {
                        newMessageArrayList.add(list.get(i));
                    }
                }
                if (isRefresh) {
                    newMessageArrayList = list;
                }
                Message msg = mHandler.obtainMessage();
                msg.what = GET_MESSAGE_SUCCESS;
                mHandler.sendMessage(msg);
            }

            @Override
            public void Failed(String message) {
                Message msg = mHandler.obtainMessage();
                msg.what = GET_MESSAGE_FAILED;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Starts over from page 1 and flags the request as a refresh so its result replaces the list.
     */
    private void refreshData() {
        pid = 1;
        isRefresh = true;
        getMessageList();
    }

    /**
     * Advances the page before requesting; the handler rolls pid back if the load fails.
     */
    private void loadMoreDate() {
        pid++;
        isLoadMore = true;
        getMessageList();
    }

    /**
     * Returns the same layout that onCreate sets.
     */
    @Override
    public int initContentID() {
        return R.layout.activity_system_message;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back:
                finish();
                break;
        }
    }

}
