/*
 * Shows the current user's invited friends as a paged list. onCreate wires the views and issues
 * the first request. getData sends a GET with the user name, a fixed request type and the page
 * number pid, and its callbacks turn the reply into one of three message codes posted to handler.
 * handler runs on the main thread, where it updates the list, the empty view and the count label,
 * and it steps pid back when a page fails or holds nothing. Pull-to-refresh resets pid to 1 and
 * empties dataList, while load-more raises pid before fetching.
 */
package com.velmenex.android.aboutmine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.fragment.goods.DividerItemDecoration;
import com.velmenex.android.adapter.InviteFriendsAdapter;
import com.velmenex.android.bean.InviteFriends;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.callback.StringCallBack;
import com.velmenex.android.view.PullToOperateRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已邀请好友
 */
public class InviteFriendsActivity extends BaseActivity {

    private PullToOperateRecyclerView mRecyclerView;
    /**
     * Page number sent as pid, starting at 1. It is raised before a load-more request and lowered
     * again by handler when that page fails or comes back empty, so a retry asks for the same
     * page.
     */
    private int pid = 1;
    /**
     * List handed to the adapter. onResponse appends to it and a refresh clears it, and each
     * change is announced with notifyDataSetChanged.
     */
    private List<InviteFriends> dataList;
    private InviteFriendsAdapter adapter;
    /**
     * Message codes: success after a page parsed, failure for server, network or JSON errors, and
     * no-more for an empty reply body.
     */
    private final int GET_DATA_SUCCESS = 0;
    private final int GET_DATA_FAILED = 1;
    private final int GET_DATA_NO_MORE = 2;
    private TextView tvInviteCount;
    private FrameLayout flNoDdata;
    private FrameLayout flRy;

    /**
     * Created as a field while the activity is constructed on the main thread, so handleMessage
     * runs there and may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every outcome first ends the pull or load animation and closes the progress dialog,
            // whichever code arrived.
            mRecyclerView.setViewBack();
            dismissProgressDialog();
            switch (msg.what) {
                case GET_DATA_SUCCESS:
                    // An empty list after success means page 1 parsed with no rows (a reply of
                    // "[]" reaches here with nothing added), so the no-data view is shown.
                    if (dataList.size() == 0) {
                        flNoDdata.setVisibility(View.VISIBLE);
                    } else {
                        flNoDdata.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                        // The count label takes getInviteCount from the first row only; the values
                        // in later rows are not read.
                        tvInviteCount.setText("当前已成功邀请\t" + dataList.get(0).getInviteCount() + "\t个好友");
                    }
                    break;
                case GET_DATA_FAILED:
                    // Undoes the increment made by onLoadMore: a failed load of page 3 puts pid
                    // back to 2, and page 1 is never lowered.
                    if (pid > 1) {
                        pid--;
                    }
                    if (msg.obj != null) {
                        showShortString(msg.obj.toString());
                    }
                    if (dataList.size() == 0) {
                        flNoDdata.setVisibility(View.VISIBLE);
                    }
                    break;
                case GET_DATA_NO_MORE:
                    if (pid > 1) {
                        pid--;
                    }
                    // No null check is made here; the only sender of this code always puts the
                    // not_data_more string in obj.
                    showShortString(msg.obj.toString());
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);
        initView();
        getData();
    }

    private void initView() {
        TextView title = (TextView) getView(R.id.tv_title);
        title.setText("已邀请好友");
        getView(R.id.im_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        flNoDdata = (FrameLayout) getView(R.id.fl_no_data);
        tvInviteCount = (TextView) getView(R.id.tv_invite_count);
        flRy = (FrameLayout) getView(R.id.fl_ry);
        mRecyclerView = (PullToOperateRecyclerView) getView(R.id.recycler_view);
        //创建默认的线性LayoutManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, mLayoutManager.getOrientation()));
        mRecyclerView.setOnRefreshListener(new PullToOperateRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh clears the list and rewinds to page 1 before fetching, so rows from
                // older pages are not left ahead of the new first page.
                mRecyclerView.setRefresh();
                pid = 1;
                dataList.clear();
                adapter.notifyDataSetChanged();
                getData();
            }
        });
        mRecyclerView.setOnLoadMoreListener(new PullToOperateRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pid is raised before the request; if the request fails or returns nothing,
                // handler lowers it again.
                pid++;
                showProgressDialog();
                getData();
            }
        });
        // The list and adapter are created after the listeners are attached; the listeners use
        // them only when triggered later.
        dataList = new ArrayList<>();
        adapter = new InviteFriendsAdapter(this, dataList);
        mRecyclerView.setAdapter(adapter);
        // Dialog for the first load started from onCreate; handler dismisses it whatever the
        // outcome.
        showProgressDialog();
    }

    private void getData() {
        HashMap<String, String> hashMap = new HashMap<>();
        // The result of getCurrentUser is dereferenced directly, so a current user must exist
        // before this runs.
        WtUser wtUser = WTUserManager.INSTANCE.getCurrentUser();
        hashMap.put("username", wtUser.getUserName());
        hashMap.put("type", "GetInvitelist");
        hashMap.put("pid", pid + "");
        HttpRequest.instance().sendGet("https://app.freight-service.example/PostData.ashx", hashMap, getClass().getSimpleName(), new StringCallBack() {
            @Override
            public void onError(int ret, String msg) {
                Message message = handler.obtainMessage();
                message.obj = msg;
                message.what = GET_DATA_FAILED;
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(String response) {
                // An empty body is treated as the end of the list rather than as an error.
                if (TextUtils.isEmpty(response)) {
                    Message message = handler.obtainMessage();
                    message.obj = getString(R.string.not_data_more);
                    message.what = GET_DATA_NO_MORE;
                    handler.sendMessage(message);
                } else {
                    // Items are added only when the whole reply parses; a JSON error is
                    // reported as a failure.
                    List<InviteFriends> parsed = new ArrayList<>();
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jo = jsonArray.getJSONObject(i);
                            parsed.add(InviteFriends.parse(jo));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Sent with no obj, so the failure branch shows no toast and only adjusts
                        // pid and the empty view.
                        handler.sendEmptyMessage(GET_DATA_FAILED);
                        return;
                    }
                    // Rows are appended, not replaced, so pages accumulate until a refresh clears
                    // them.
                    dataList.addAll(parsed);
                    handler.sendEmptyMessage(GET_DATA_SUCCESS);
                }
            }

            @Override
            public void onNetError(Exception e) {
                Message message = handler.obtainMessage();
                // Network errors are reported with a fixed localized message instead of the
                // exception text.
                message.obj = getString(R.string.error_network);
                message.what = GET_DATA_FAILED;
                handler.sendMessage(message);
            }
        });
    }

    @Override
    public int initContentID() {
        return 0;
    }
}
