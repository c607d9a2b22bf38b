/*
 * Shows a paged list of same-city freight prices fetched through SameCityCallCarImpl, and lets the
 * user open, publish or delete entries. Each server callback posts its work to mHandler, so list
 * and view updates run on the main thread. The fields pid (current page), isFirst (adapter still
 * to be built) and CarSourcelist (shown rows) are shared by the loading, deleting and
 * result-handling paths. Pull-to-refresh reloads page 1 and load-more asks for the next page. The
 * edit label switches between a publish button and a delete button, and a successful delete or a
 * result code of 1 from the publish screen triggers a reload.
 */
package com.velmenex.android.aboutcar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.adapter.LocalLogisticsRecyclerAdapter;
import com.velmenex.android.bean.SameCityCarSourcePrice;
import com.velmenex.android.biz.SameCityCallCarImpl;
import com.velmenex.android.biz.SameCityCallCarModule;
import com.velmenex.android.fragment.BaseFragment;
import com.velmenex.android.utils.ToastUtils;
import com.velmenex.android.view.PullToOperateRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 同城货运价格管理
 */
public class ManageLocalLogisticsActivity extends BaseActivity implements View.OnClickListener {
    private Button btnPublishCar, btnDeleteCar;
    private TextView tvEdit;
    private ImageView imgBack;
    private LocalLogisticsRecyclerAdapter mAdapter;
    private Handler mHandler;
    private SameCityCallCarImpl sameCityCallCarImpl;
    /**
     * Rows currently shown. A page 1 response replaces this reference with the response list, and
     * later pages are appended to it.
     */
    private List<SameCityCarSourcePrice> CarSourcelist;
    /**
     * Page of the latest request. Load-more increments it before requesting, a failed later-page
     * request steps it back, and reLoadData resets it to 1.
     */
    private int pid = 1;
    private PullToOperateRecyclerView mRecyclerView;
    /**
     * True while no adapter is attached. The next successful list response builds the adapter and
     * sets it false. Deleting every row, or a publish result while the list is empty, sets it true
     * again.
     */
    private boolean isFirst = true;
    private FrameLayout flContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData starts the first request and its
        // callback touches CarSourcelist and the views. The progress dialog shown last is
        // dismissed by that callback.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_local_logistics);
        initView();
        initData();
        setListener();
        setRecyclerView();
        recycleView();
        showProgressDialog();
    }

    @Override
    public int initContentID() {
        return 0;
    }

    private void initData() {
        // The Handler is created in onCreate, so it is bound to the main thread's looper. It must
        // exist before getCarSourceList runs, since every callback posts through it.
        mHandler = new Handler();
        sameCityCallCarImpl = new SameCityCallCarImpl(this);
        getCarSourceList(pid);
    }

    /**
     * page is captured as a final copy, so each callback knows which page it answered even if pid
     * has since changed.
     */
    private void getCarSourceList(final int page) {
        sameCityCallCarImpl.requestCarSourceFromServer(page, new SameCityCallCarModule.OnCarSourceListener() {
            @Override
            public void Success(final List<SameCityCarSourcePrice> list) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Page 1 (first load, refresh or reload) replaces the list. A later page
                        // is appended, and an empty later page means there is nothing more to
                        // load.
                        if (page == 1) {
                            CarSourcelist.clear();
                            CarSourcelist = list;
                        } else {
                            if (list.size() != 0) {
                                CarSourcelist.addAll(list);
                            } else {
                                ToastMessage("已经加载全部");
                            }
                        }

                        dismissNoDataHint();
                        // The adapter is built only once, from this response's list; setCars below
                        // then points it at CarSourcelist. The edit label becomes clickable only
                        // once an adapter exists.
                        if (isFirst) {
                            mAdapter = new LocalLogisticsRecyclerAdapter(ManageLocalLogisticsActivity.this, list);
                            setAdapter();
                            mRecyclerView.setAdapter(mAdapter);
                            isFirst = false;
                            tvEdit.setClickable(true);
                        }
                        //列表为空时显示无数据提示
                        if (CarSourcelist.size() != 0) {
                            dismissNoDataHint();

                            mAdapter.setCars(CarSourcelist);
                        } else {
                            showNoDataHint(flContent, "没有同城货运价格", null, null);
                        }
                        // The adapter is notified when this response carried rows or replaced page 1.
                        if (list.size() != 0 || page == 1) {
                            mAdapter.notifyDataSetChanged();
                        }
                        // Returns the pull-to-refresh view to its idle state after either kind of
                        // load.
                        mRecyclerView.setViewBack();
                        dismissProgressDialog();
                    }
                });

            }

            @Override
            public void Failed(final String msg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastMessage(msg);
                        dismissProgressDialog();
                        // Steps back only if this failed page is still the latest request. For
                        // example, load-more moves pid from 2 to 3, page 3 fails, and pid returns
                        // to 2, so the next load-more asks for page 3 again. A failed page 1 is
                        // never stepped back.
                        if (page > 1 && page == pid) pid = page - 1;
                        setViewBack();
                    }
                });
            }

            @Override
            public void NetError(final String msg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastMessage(msg);
                        dismissProgressDialog();
                        if (page > 1 && page == pid) pid = page - 1;
                        setViewBack();
                    }
                });
            }
        });
    }

    //通过Handler在主线程显示提示
    private void ToastMessage(final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(msg);
            }
        });
    }

    private void setListener() {
        btnPublishCar.setOnClickListener(this);
        btnDeleteCar.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        imgBack.setOnClickListener(this);

    }

    private void setRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setOnRefreshListener(new PullToOperateRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts from page 1 through reLoadData.
                mRecyclerView.setRefresh();//刷新数据
                reLoadData();
            }
        });
        mRecyclerView.setOnLoadMoreListener(new PullToOperateRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                showProgressDialog();
                // The page is advanced before the request. The failure callbacks undo this if the
                // request does not succeed.
                pid = pid + 1;
                getCarSourceList(pid);
            }
        });
    }

    public void reLoadData() {
        pid = 1;
        getCarSourceList(pid);
    }

    public void setViewBack() {
        if (mRecyclerView != null) {
            mRecyclerView.setViewBack();
        }
    }

    private void initView() {
        // Created here, before the first request, so the response callback can clear it or append
        // to it.
        CarSourcelist = new ArrayList();
        flContent = (FrameLayout) getView(R.id.fl_content);
        btnPublishCar = (Button) findViewById(R.id.btn_car_manage_publish);
        btnDeleteCar = (Button) findViewById(R.id.btn_car_manage_delete);
        tvEdit = (TextView) findViewById(R.id.tv_car_edit);
        imgBack = (ImageView) findViewById(R.id.image_car_manage_back);
        mRecyclerView = (PullToOperateRecyclerView) getView(R.id.car_manage_recylerview);
    }

    @Override
    public void showNoDataHint(FrameLayout frame, String hintText, String btnText, BaseFragment.OnInternetErrClickListener onInternetErrClickListener) {
        // Always draws the hint into flContent with no button, whatever frame and button arguments
        // the caller passes.
        super.showNoDataHint(flContent, hintText, null, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_car_manage_publish:
                Intent intent = new Intent(this, LocalLogisticsPublishActivity.class);
                startActivityForResult(intent, 1);
                break;

            case R.id.btn_car_manage_delete:
                ArrayList<SameCityCarSourcePrice> list = mAdapter.getCheckedData();
                if (list.size() > 0) {
                    showProgressDialog();
                    // Builds the delete parameter from the checked ids. Checked ids 7 and 9 give
                    // "7;9" from the loop, then a trailing separator makes "7;9;". A single id 7
                    // stays "7" with no separator.
                    String id = "";
                    for (int i = 0; i < list.size(); i++) {
                        id += list.get(i).getId();
                        if (i != list.size() - 1) {
                            id += ";";
                        }
                    }
                    if (list.size() > 1) {
                        id += ";";
                    }
                    // When every shown row is checked, the adapter is detached and isFirst is
                    // reset right after the request is sent. The reload that follows a successful
                    // delete then builds a fresh adapter, and the list is emptied locally straight
                    // away.
                    if (CarSourcelist.size() == list.size()) {
                        DeleteCar(id);
                        mRecyclerView.setAdapter(null);
                        isFirst = true;
                        CarSourcelist.clear();
                        mAdapter.notifyDataSetChanged();
                    } else {
                        DeleteCar(id);
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.showToast("请选择要删除的车辆");
                }
                break;

            case R.id.tv_car_edit:
                // The label text selects the mode: "编辑" enters selection mode through deleteView,
                // and "取消" leaves it through recycleView. Nothing toggles until rows and an
                // adapter exist.
                if (CarSourcelist.size() > 0) {
                    if (mAdapter != null) {
                        if (tvEdit.getText().equals("编辑")) {
                            deleteView();
                        } else if (tvEdit.getText().equals("取消")) {
                            recycleView();
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.showToast("请先发布新同城货运价格");
                }
                break;

            case R.id.image_car_manage_back:
                finish();
                break;
        }

    }

    private void DeleteCar(String id) {
        Map<String, String> map = new HashMap();
        // The server receives the joined id string under the single key "id".
        map.put("id", id);
        sameCityCallCarImpl.requestDeleteFromServer(map, new SameCityCallCarModule.OnDeleteListener() {
            @Override
            public void Success(final String msg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Reloads from page 1, then leaves selection
                        // mode if it was active.
                        reLoadData();
                        if (tvEdit.getText().equals("取消")) {
                            mAdapter.setVisible(false);
                            tvEdit.setText("编辑");
                            btnPublishCar.setVisibility(View.VISIBLE);
                            btnDeleteCar.setVisibility(View.GONE);
                        }
                        // The reload was only issued above, so the adapter is emptied now; the
                        // reload response fills it again through setCars.
                        mAdapter.clear();
                        mAdapter.notifyDataSetChanged();
                        dismissProgressDialog();
                        ToastMessage("删除成功");
                    }
                });
            }

            @Override
            public void Failed(final String msg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastMessage(msg);
                        dismissProgressDialog();
                        // Reloads only when isFirst is true, meaning the delete-all path detached
                        // the adapter and emptied the list. Without this the screen would stay
                        // blank after a failed delete-all.
                        if (isFirst) {
                            reLoadData();
                        }
                    }
                });
            }

            @Override
            public void NetError(final String msg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastMessage(msg);
                        dismissProgressDialog();
                        if (isFirst) {
                            reLoadData();
                        }
                    }
                });
            }
        });
    }

    /**
     * Leaves selection mode: restores the edit label, shows publish and hides delete. It turns off
     * the adapter's selection display only when the adapter holds data. Called from onCreate,
     * onResume and the cancel click.
     */
    void recycleView() {
        tvEdit.setText("编辑");
        btnDeleteCar.setVisibility(View.GONE);
        btnPublishCar.setVisibility(View.VISIBLE);
        if (mAdapter != null && mAdapter.getmCars() != null) {
            mAdapter.setVisible(false);
            mAdapter.notifyDataSetChanged();
        }
    }

    void deleteView() {
        // Enters selection mode. The delete button replaces the publish button, and the label
        // becomes the cancel text that onClick checks.
        tvEdit.setText("取消");
        if (mAdapter != null)
            mAdapter.setVisible(true);
        btnPublishCar.setVisibility(View.GONE);
        btnDeleteCar.setVisibility(View.VISIBLE);
    }


    private void setAdapter() {
        // A tap opens the publish screen with that row under the "data" extra, using request code
        // 2. position indexes CarSourcelist, which the adapter was given through setCars.
        mAdapter.setOnItemClickListener(new LocalLogisticsRecyclerAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(ManageLocalLogisticsActivity.this, LocalLogisticsPublishActivity.class);
                intent.putExtra("data", (Serializable) CarSourcelist.get(position));
                startActivityForResult(intent, 2);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 1 from either screen means data changed, so the list reloads from page
        // 1. For a new publish onto an empty list, isFirst is set so the response builds the
        // adapter again.
        switch (requestCode) {
            case 1:
                if (resultCode == 1) {
                    if (CarSourcelist == null || CarSourcelist.size() == 0) {
                        isFirst = true;
                    }
                    reLoadData();
                    showProgressDialog();
                }
                break;
            case 2:
                if (resultCode == 1) {
                    reLoadData();
                    showProgressDialog();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground, including coming back from the publish screen, drops any
        // selection mode.
        recycleView();
    }
}
