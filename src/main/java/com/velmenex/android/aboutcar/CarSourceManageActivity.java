/*
 * Shows a paged list of car sources filtered by an origin and a destination area id, and lets the
 * list be edited: set or clear the often-run (常跑) and priority (优先) flags, bid, republish one,
 * several or all entries, and delete entries. Requests go to the presenter, mostly through
 * GetCarSourceFromServer(pid, fromArea, toArea), and results return through the
 * ICarSourceManageView callbacks. Those callbacks read flags set just before each request
 * (isFirst, isLoadMore, isBack, oneKeyRefresh, changedPosition, first, isOften, isAlter) to decide
 * whether to rebuild the adapter, replace its data or refresh one row. The edit label's text, 编辑
 * or 取消, is the edit-mode state read across the class. Child screens report back through
 * onActivityResult under request codes 0, 1 and 2, and each of these reloads the list from page 1.
 */
package com.velmenex.android.aboutcar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.velmenex.android.R;
import com.velmenex.android.WTBaseActivity;
import com.velmenex.android.aboutcar.presenter.CarSourceManagePresenter;
import com.velmenex.android.aboutcar.presenter.CarSourcePublishNewPresenter;
import com.velmenex.android.aboutcar.view.ICarSourceManageView;
import com.velmenex.android.adapter.CarSourceRecyclerAdapter;
import com.velmenex.android.bean.CarSource;
import com.velmenex.android.db.Area;
import com.velmenex.android.fragment.BaseFragment;
import com.velmenex.android.utils.AreaUtils;
import com.velmenex.android.utils.ToastUtils;
import com.velmenex.android.view.Area3LSelectionDialog;
import com.velmenex.android.view.AreaPopUpWindow;
import com.velmenex.android.view.PullToOperateRecyclerView;
import com.velmenex.android.view.SampleDialog;

import java.io.Serializable;
import java.util.ArrayList;

public class CarSourceManageActivity extends WTBaseActivity<ICarSourceManageView, CarSourceManagePresenter> implements ICarSourceManageView, View.OnClickListener {

    private PullToOperateRecyclerView mRecyclerView;
    private CarSourceRecyclerAdapter mAdapter;
    /**
     * Direction of the pending often toggle: 1 sets it, 0 clears it, and -1 means no toggle has
     * run yet. setOftenOrNotSuccess writes "1" or "0" into the row based on this value.
     */
    private int Often = -1;
    /**
     * Target priority state of the pending setFirst request; setFirstSuccess writes it into the
     * row and setFirstFailed inverts it.
     */
    private boolean first;
    /**
     * 1-based page number sent with each list request; every full reload resets it to 1, load-more
     * adds 1, and the presenter can overwrite it through getCurrentPid.
     */
    private int pid = 1;
    /**
     * True while no adapter has been built for the current list; the next list success then
     * creates one. It is set true again whenever the list is cleared or reloaded from a child
     * screen, and the edit toggle ignores taps while it is true.
     */
    private boolean isFirst = true;
    private boolean isSetOften = false;
    /**
     * True when a flag update comes from the alter screen's result. setOftenOrNotSuccess then
     * reloads page 1 instead of patching one row, and the success toasts are skipped.
     */
    private boolean isAlter = false;

    private ArrayList<CarSource> carSources;
    /**
     * Row index of the pending often or priority request; both success callbacks patch this row.
     */
    private int setOftenPosition;
    /**
     * Target of the pending often request; it picks which success toast is shown.
     */
    private boolean isOften;
    private CheckBox cbFrom;
    private CheckBox cbTo;
    private Button btnOneKeyRefresh;
    private Button btnPublish;
    private TextView tvEdit;
    private boolean isSetFirst;
    /**
     * Row of a pending single republish, or -1 for none; while it is set, a list success refreshes
     * only this row.
     */
    private int changedPosition = -1;
    /**
     * When true, the next list success builds a brand-new adapter and returns early.
     */
    private boolean oneKeyRefresh;
    /**
     * When true, the next list success replaces the adapter's data and resets isOften and first.
     */
    private boolean isBack = false;
    private LinearLayout linearLayoutDeleteAndRetransmission;
    private Button btnRetransmissionCarSources;
    private Button btnDeleteCarSources;
    private boolean isLoadMore = false;
    /**
     * Both area dialogs are created lazily on the first tap of their checkbox.
     */
    private Area3LSelectionDialog fromWindow;
    private Area3LSelectionDialog toWindow;
    private FrameLayout flContent;

    private String toArea = "0"; // 默认请求值
    /**
     * Default origin filter; an area selection replaces it with the chosen Area's id.
     */
    private String fromArea = "0";

    @Override
    protected CarSourceManagePresenter createPresenter() {
        return new CarSourceManagePresenter(this, CarSourceManageActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car);
        initViews();
        // The list must exist before the listeners below read its size.
        carSources = new ArrayList<>();
        mPresenter.GetCarSourceFromServer(pid, fromArea, toArea);
        setRecyclerView();
        setListeners();
        // Dismissed by getCarSourceSuccess or getCarSourceFailed.
        showProgressDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // recoveryLayout touches mAdapter only when the label reads 取消, and the edit toggle sets
        // that label only after an adapter exists, so this also works on the first resume.
        recoveryLayout();
    }

    private void initViews() {
        flContent = getView(R.id.fl_content);
        tvEdit = findViewById(R.id.tv_car_manage_edit);
        btnPublish = findViewById(R.id.btn_car_source_manage_publish);
        btnOneKeyRefresh = findViewById(R.id.btn_car_source_refresh);
        linearLayoutDeleteAndRetransmission = findViewById(R.id.ll_delete_retransmission);
        btnDeleteCarSources = findViewById(R.id.btn_carsource_delete);
        btnRetransmissionCarSources = findViewById(R.id.btn_carsource_retransmission);
        ImageView imgBack = findViewById(R.id.img_car_manage_back);
        // The progress dialog is dismissed before finishing so it is not left attached to a
        // closing activity.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissProgressDialog();
                finish();
            }
        });
        cbFrom = getView(R.id.cb_search_factory_list_from);
        cbTo = getView(R.id.cb_search_factory_list_to);
        // Both checkboxes are handled by this activity's onClick, which opens the matching area
        // dialog.
        cbFrom.setOnClickListener(this);
        cbTo.setOnClickListener(this);
    }

    /**
     * Stores the list and picks one refresh path. oneKeyRefresh rebuilds the adapter and returns
     * early, skipping setViewBack and the dialog dismissal. isFirst builds the adapter once.
     * isBack replaces its data and resets pending flag state. Otherwise, a set changedPosition
     * refreshes that single row, while -1 replaces all the data. The paths that do not return
     * early then clear isLoadMore, restore the pull view and hide the dialog.
     */
    @Override
    public void getCarSourceSuccess(ArrayList<CarSource> carSources) {
        this.carSources = carSources;
        // Edit mode is left only for lists longer than 10; for example, 11 items runs
        // recoveryLayout, while 10 keeps the checkboxes.
        if (carSources.size() > 10) {
            recoveryLayout();
        }
        dismissNoDataHint();
        if (oneKeyRefresh) {
            // setAdapter must follow each new adapter so the row listeners attach to that
            // instance.
            mAdapter = new CarSourceRecyclerAdapter(this, carSources);
            setAdapter();
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            oneKeyRefresh = false;
            return;
        }
        if (isFirst) {
            mAdapter = new CarSourceRecyclerAdapter(this, carSources);
            setAdapter();
            mRecyclerView.setAdapter(mAdapter);
            isFirst = false;
        }
        if (isLoadMore) {
            mAdapter.notifyDataSetChanged();
        }
        if (isBack) {
            mAdapter.setCarSources(carSources);
            mAdapter.notifyDataSetChanged();
            isBack = false;
            isOften = false;
            first = false;
        } else {
            if (changedPosition != -1) {
                mAdapter.notifyItemChanged(changedPosition);
            } else {
                mAdapter.setCarSources(carSources);
                mAdapter.notifyDataSetChanged();
            }
            if (isSetOften) {
                mAdapter.notifyDataSetChanged();
                isOften = false;
            }
            if (isSetFirst) {
                mAdapter.notifyDataSetChanged();
                first = false;
            }
        }
        isLoadMore = false;
        mRecyclerView.setViewBack();
        dismissProgressDialog();
    }

    @Override
    public void getCarSourceFailed() {
        isLoadMore = false;
        dismissProgressDialog();
        mRecyclerView.setViewBack();
    }

    /**
     * Has two paths keyed on isAlter. A row toggle writes Often into the stored row, refreshes
     * that row and shows a toast chosen by isOften. An update from the alter screen reloads page 1
     * without a toast. isAlter is cleared at the end either way.
     */
    @Override
    public void setOftenOrNotSuccess() {
        isSetOften = true;
        if (!isAlter) {
            dismissProgressDialog();
            if (Often == 1) {
                carSources.get(setOftenPosition).setIs_often("1");
            } else {
                carSources.get(setOftenPosition).setIs_often("0");
            }
            mAdapter.notifyItemChanged(setOftenPosition);
        } else {
            pid = 1;
            mPresenter.GetCarSourceFromServer(pid, fromArea, toArea);
        }
        recoveryLayout();
        if (!isAlter) {
            if (isOften) {
                ToastUtils.showToast("设为常跑线路成功");
            } else {
                ToastUtils.showToast("取消常跑线路成功");
            }
        }
        isAlter = false;
    }

    /**
     * Shows the presenter's message and inverts isOften. The row was not changed before the
     * request, so it is left as it is.
     */
    @Override
    public void setOftenOrNotFailed(String msg) {
        dismissProgressDialog();
        if (isOften) {
            ToastUtils.showToast(msg);
        } else {
            ToastUtils.showToast(msg);
        }
        isOften = !isOften;
        dismissProgressDialog();
    }

    /**
     * Writes the priority flag from first into the pending row. Clearing priority also sets the
     * row's state to "1". The toast is skipped while isAlter is set.
     */
    @Override
    public void setFirstSuccess() {
        isSetFirst = true;
        dismissProgressDialog();
        if (first) {
            carSources.get(setOftenPosition).setIsYouxian("1");
        } else {
            carSources.get(setOftenPosition).setIsYouxian("0");
            carSources.get(setOftenPosition).setState("1");
        }
        mAdapter.notifyItemChanged(setOftenPosition);
        recoveryLayout();
        if (!isAlter) {
            if (first) {
                ToastUtils.showToast("设置优先成功");
            } else {
                ToastUtils.showToast("取消优先成功");
            }
        }
    }

    /**
     * Shows the message and inverts first; the row itself is untouched.
     */
    @Override
    public void setFirstFailed(String msg) {
        if (first) {
            ToastUtils.showToast(msg);
        } else {
            ToastUtils.showToast(msg);
        }
        first = !first;
        dismissProgressDialog();
    }

    /**
     * Clears the pending row so later list results go back to full refreshes. The list is not
     * reloaded here.
     */
    @Override
    public void RetransmissionCarSourceSuccess() {
        changedPosition = -1;
        dismissProgressDialog();
        ToastUtils.showToast("刷新车源成功");
        recoveryLayout();
    }

    /**
     * oneKeyRefresh makes the page-1 result that follows rebuild the adapter from scratch.
     */
    @Override
    public void OneKeyRetransmissionCarSourceSuccess() {
        dismissProgressDialog();
        oneKeyRefresh = true;
        pid = 1;
        mPresenter.GetCarSourceFromServer(pid, fromArea, toArea);
        ToastUtils.showToast("一键刷新成功");
        recoveryLayout();
    }

    @Override
    public void RetransmissionCarSourceFailed() {
        changedPosition = -1;
        dismissProgressDialog();
        ToastUtils.showToast("重新发布失败");
    }

    /**
     * Reloads page 1 even on failure, without oneKeyRefresh, so the result goes through the normal
     * refresh path.
     */
    @Override
    public void OneKeyRetransmissionCarSourceFailed(String msg) {
        dismissProgressDialog();
        pid = 1;
        mPresenter.GetCarSourceFromServer(pid, fromArea, toArea);
        ToastUtils.showToast(msg);
    }

    /**
     * isBack makes the page-1 reload replace the adapter's data, and the dialog is shown again to
     * cover that reload.
     */
    @Override
    public void DeleteCarSourceSuccess() {
        dismissProgressDialog();
        pid = 1;
        isBack = true;
        mPresenter.GetCarSourceFromServer(pid, fromArea, toArea);
        ToastUtils.showToast("删除车源成功");
        recoveryLayout();
        showProgressDialog();
    }

    /**
     * Leaves edit mode and hides the checkboxes. The list is reloaded only when it was cleared for
     * the delete.
     */
    @Override
    public void DeleteCarSourceFailed(String msg) {
        ToastUtils.showToast(msg);
        tvEdit.setText("编辑");
        btnPublish.setVisibility(View.VISIBLE);
        btnOneKeyRefresh.setVisibility(View.VISIBLE);
        linearLayoutDeleteAndRetransmission.setVisibility(View.GONE);
        mAdapter.setVisible(false);
        mAdapter.notifyDataSetChanged();
        dismissProgressDialog();
        if (isFirst) {
            pid = 1;
            mPresenter.GetCarSourceFromServer(pid, fromArea, toArea);
        }
    }

    /**
     * Ignores the given frame, button text and listener, and always shows the hint in flContent
     * with no button.
     */
    @Override
    public void showNoDataHint(FrameLayout frame, String hintText, String btnText, BaseFragment.OnInternetErrClickListener onInternetErrClickListener) {
        super.showNoDataHint(flContent, hintText, null, null);
    }

    /**
     * Uses request code 0, whose result in onActivityResult triggers a full rebuilding reload.
     */
    @Override
    public void toBidDetail(Intent intent) {
        startActivityForResult(intent, 0);
    }

    /**
     * The presenter reports the page number to keep, and the next load-more adds 1 to it.
     */
    @Override
    public void getCurrentPid(int pid) {
        this.pid = pid;
    }

    /**
     * 恢复原有布局，删除，重发，编辑按钮收回等
     */
    private void recoveryLayout() {
        // The label text serves as the edit-mode flag: 取消 means the checkboxes and the
        // delete/republish bar are showing.
        if ("取消".equals(tvEdit.getText().toString())) {
            mAdapter.setVisible(false);
            mAdapter.notifyDataSetChanged();
            tvEdit.setText("编辑");
            linearLayoutDeleteAndRetransmission.setVisibility(View.GONE);
            btnPublish.setVisibility(View.VISIBLE);
            btnOneKeyRefresh.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置RecyclerView
     */
    private void setRecyclerView() {
        mRecyclerView = getView(R.id.car_source_manage_recylerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setOnRefreshListener(new PullToOperateRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always restarts from page 1.
                mRecyclerView.setRefresh();
                pid = 1;
                mPresenter.GetCarSourceFromServer(pid, fromArea, toArea);
            }
        });
        mRecyclerView.setOnLoadMoreListener(new PullToOperateRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pid is incremented before the request; for example, after pages 1 and 2 have
                // loaded, pid is 2 and this asks for page 3.
                showProgressDialog();
                isLoadMore = true;
                pid = pid + 1;
                mPresenter.GetCarSourceFromServer(pid, fromArea, toArea);
            }
        });
    }

    /**
     * 设置Adapter中的监听事件，如删除，重发，常跑，优先等
     */
    private void setAdapter() {

        mAdapter.setOnItemClickListener(new CarSourceRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //点击条目，跳转到车源修改界面
                if ("编辑".equals(tvEdit.getText().toString())) {
                    Intent intent = new Intent(CarSourceManageActivity.this, CarSourceAlterActivity.class);
                    intent.putExtra("data", (Serializable) carSources.get(position));
                    // Request code 1 leads onActivityResult to re-send the returned often flag and
                    // then reload.
                    startActivityForResult(intent, 1);
                }
            }
        });

        mAdapter.setOnItemSetFirstListener(new CarSourceRecyclerAdapter.OnSetFirstClickListener() {
            @Override
            public void onBtnFirstClick(View v, int position) {
                recoveryLayout();
                // Any value other than "0" and "1" matches neither branch, so the click does
                // nothing.
                if ("0".equals(carSources.get(position).getIsYouxian())) { //while 0: is not first
                    showProgressDialog();
                    mPresenter.setFirst("1", carSources.get(position)); //set one is first
                    first = true;
                    setOftenPosition = position;
                }
                if ("1".equals(carSources.get(position).getIsYouxian())) { // while 1:is first
                    showProgressDialog();
                    mPresenter.setFirst("0", carSources.get(position));  // set one is not first
                    first = false;
                    setOftenPosition = position;
                }
            }
        });

        mAdapter.setOnItemSetOftenListener(new CarSourceRecyclerAdapter.OnSetOftenClickListener() { // 设置常跑
            @Override
            public void onBtnOftenClick(View v, final int position) {
                recoveryLayout();
                // Setting often requires a market price that is neither empty nor "0". For
                // example, "120" sends the request, while "" or "0" shows a dialog offering the
                // alter screen.
                if ("0".equals(carSources.get(position).getIs_often())) //while 0:is not often
                {
                    String marketPrice = carSources.get(position).getMarketPrice();
                    if (!TextUtils.isEmpty(marketPrice) && !"0".equals(marketPrice)) {
                        Often = 1;
                        setOftenPosition = position;
                        doSetOften(position);
                    } else {
                        showDialog("温馨提示", "设置常跑线路必须设置运价，是否立即前往修改", 1, "取消", "立即修改", new SampleDialog.OnClickListener() {
                            @Override
                            public void onPositive() {
                                Intent intent = new Intent(getApplicationContext(), CarSourceAlterActivity.class);
                                // The AlterPrice extra is passed under request code 1, so a saved
                                // result re-applies the often flag through the isAlter path.
                                intent.putExtra("AlterPrice", "AlterPrice");
                                intent.putExtra("data", (Serializable) carSources.get(position));
                                startActivityForResult(intent, 1);
                            }

                            @Override
                            public void onNegative() {
                                dismissDialog();
                            }
                        });
                    }
                } else //while 1:is often
                {
                    Often = 0;
                    setOftenPosition = position;
                    showProgressDialog();
                    mPresenter.setIsOftenOrNot("nooften", carSources.get(position));
                    isOften = false;
                }
            }

            // Shared by the set path; the row is updated only after success.
            private void doSetOften(int position) {
                showProgressDialog();
                mPresenter.setIsOftenOrNot("often", carSources.get(position));
                isOften = true;
            }
        });

        mAdapter.OnItemRetransmissionListener(new CarSourceRecyclerAdapter.OnItemRetransmissionListener() {
            @Override
            public void onBtnRetransmissionClick(View v, int position) {
                // Stored before the request so that a list result arriving before the outcome
                // refreshes only this row; both republish callbacks reset it to -1.
                changedPosition = position;
                recoveryLayout();
                showProgressDialog();
                mPresenter.setCarSourceRetransmission(String.valueOf(carSources.get(position).getChelineId()));
            }
        });

        mAdapter.setOnItemBiddingListener(new CarSourceRecyclerAdapter.OnSetBiddingClickListener() {
            @Override
            public void onBtnBiddingClick(View v, int position) {
                // Approval is checked before priority. A row with state "2" gets the not-approved
                // toast even if priority is set, and only state "1" or "3" together with priority
                // "1" reaches doBid.
                if (!"1".equals(carSources.get(position).getState()) && !"3".equals(carSources.get(position).getState()))
                    ToastUtils.showToast("该车辆未通过审核，该线路暂时不能竞价");
                else if ("1".equals(carSources.get(position).getIsYouxian())) {
                    mPresenter.doBid(position);
                } else
                    ToastUtils.showToast("请先设置为优先");
            }
        });
    }

    /**
     * 设置监听
     */
    private void setListeners() {
        // 发布车源
        btnPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CarSourceManageActivity.this, CarSourcePublishNewActivity.class);
                startActivityForResult(intent, 2);
            }
        });
        // 一键刷新
        btnOneKeyRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins every loaded row's getChe_id with ";" and drops the trailing separator;
                // for example, ids 5 and 7 give "5;7". An empty list only shows a hint.
                if (carSources.size() > 0) {
                    StringBuilder stringBuilder = new StringBuilder("");
                    for (CarSource car : carSources) {
                        stringBuilder.append(car.getChe_id()).append(";");
                    }
                    String carSourceIds = stringBuilder.substring(0, stringBuilder.length() - 1);
                    mPresenter.setCarSourceRetransmission("9", String.valueOf(carSourceIds));
                } else {
                    showShortString("请先发布线路！");
                }
            }
        });
        // 编辑
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle does nothing while isFirst is true, because no adapter has been built
                // yet or the list has just been cleared.
                if (carSources.size() > 0) {
                    if (!isFirst) {
                        if ("编辑".equals(tvEdit.getText().toString())) {
                            tvEdit.setText("取消");
                            btnPublish.setVisibility(View.GONE);
                            btnOneKeyRefresh.setVisibility(View.GONE);
                            mAdapter.setVisible(true);
                            linearLayoutDeleteAndRetransmission.setVisibility(View.VISIBLE);
                        } else if ("取消".equals(tvEdit.getText().toString())) {
                            tvEdit.setText("编辑");
                            mAdapter.setVisible(false);
                            btnPublish.setVisibility(View.VISIBLE);
                            btnOneKeyRefresh.setVisibility(View.VISIBLE);
                            linearLayoutDeleteAndRetransmission.setVisibility(View.GONE);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.showToast("请先发布车源");
                }
            }
        });

        // 重发
        btnRetransmissionCarSources.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked rows' getChelineId values are joined with ";" between items, so for
                // example "3;8", with no trailing separator.
                ArrayList<CarSource> list = mAdapter.getCheckedData();
                if (list.size() > 0) {
                    showProgressDialog();
                    String retransmissionIDS = "";
                    for (int i = 0; i < list.size(); i++) {
                        retransmissionIDS += list.get(i).getChelineId();
                        if (i != list.size() - 1)
                            retransmissionIDS += ";";
                    }
                    mPresenter.setCarSourceRetransmission(retransmissionIDS);
                } else {
                    ToastUtils.showToast("请选择要重发的车源");
                }
            }
        });
        // 删除
        btnDeleteCarSources.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<CarSource> list = mAdapter.getCheckedData();
                if (list.size() > 0) {
                    showProgressDialog();
                    String delIDs = "";
                    for (int i = 0; i < list.size(); i++) {
                        delIDs += list.get(i).getChelineId();
                        if (i != list.size() - 1)
                            delIDs += ";";
                    }
                    // When every row is checked, the adapter is detached, the list is cleared and
                    // isFirst is set, so the next list success builds a fresh adapter.
                    // DeleteCarSourceFailed then reloads in this case.
                    if (carSources.size() == list.size()) {
                        mPresenter.setCarSourceDelete(delIDs);
                        isFirst = true;
                        mRecyclerView.setAdapter(null);
                        carSources.clear();
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mPresenter.setCarSourceDelete(delIDs);
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.showToast("请选择要删除的车源");
                }
            }
        });
    }

    /**
     * Request code 0 rebuilds the adapter on reload whatever the result code. Code 1 with
     * RESULT_OK re-sends the returned row's often flag with isAlter set, then falls through. Code
     * 2, and code 1 after its work, rebuild the list from page 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                oneKeyRefresh = true;
                recoveryLayout();
                pid = 1;
                mPresenter.GetCarSourceFromServer(pid, fromArea, toArea);
                break;
            case 1:
                isBack = true;
                if (resultCode == RESULT_OK) {
                    CarSource serializableExtra = (CarSource) data.getSerializableExtra("data");
                    isAlter = true;
                    if (serializableExtra != null) {
                        // Only "1" is sent as often; any other value, including null, is sent as
                        // nooften.
                        if ("1".equals(serializableExtra.getIs_often())) //while 1:is often
                        {
                            mPresenter.setIsOftenOrNot("often", serializableExtra);
                        } else //otherwise:is not often
                        {
                            mPresenter.setIsOftenOrNot("nooften", serializableExtra);
                        }
                    }
                }
                // falls through to reload the list
            case 2:
                if (carSources == null || carSources.size() == 0) {
                    carSources = new ArrayList<>();
                }
                // Makes the page-1 result build a new adapter instead of patching the old one.
                isFirst = true;
                pid = 1;
                mPresenter.GetCarSourceFromServer(pid, fromArea, toArea);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each dialog is built on first use and anchored to the checkbox that opened it.
        switch (v.getId()) {
            case R.id.cb_search_factory_list_from:
                if (fromWindow == null) {
                    initFromWindow(v);
                }
                fromWindow.showPopWindow(v);
                break;
            case R.id.cb_search_factory_list_to:
                if (toWindow == null) {
                    initToWindow(v);
                }
                toWindow.showPopWindow(v);
                break;
        }
    }

    private void initToWindow(View view) {
        toWindow = new Area3LSelectionDialog(this, view);
        toWindow.setActivity(this);
        // Starts with no area chosen, matching the "0" default filter.
        toWindow.setSelectedArea(AreaUtils.noArea()); //设置默认选择的节点，未选择前
        toWindow.setSelectAreaListener(new AreaPopUpWindow.SelectAreaListener() {
            @Override
            public void selectAreaOk(Area pro, View parent) {
                // The listener receives the anchor view, and its id confirms the choice belongs to
                // the destination filter.
                if (parent.getId() == R.id.cb_search_factory_list_to) {
                    // A new destination clears the list, resets to page 1 and sets isFirst, so the
                    // filtered result rebuilds the adapter.
                    toArea = String.valueOf(pro.getId());
                    cbTo.setText(AreaUtils.lastAreaCity(pro));
                    cbTo.setTextColor(getBaseContext().getResources().getColor(R.color.black333));
                    // 请求数据
                    pid = 1;
                    carSources.clear();
                    if (mAdapter != null) mAdapter.notifyDataSetChanged();
                    isFirst = true;
                    mPresenter.GetCarSourceFromServer(pid, fromArea, toArea);
                }
            }
        });
    }

    private void initFromWindow(View view) {
        fromWindow = new Area3LSelectionDialog(this, view);
        fromWindow.setActivity(this);
        fromWindow.setSelectedArea(AreaUtils.noArea()); //设置默认选择的节点，未选择前
        fromWindow.setSelectAreaListener(new AreaPopUpWindow.SelectAreaListener() {
            @Override
            public void selectAreaOk(Area pro, View parent) {
                if (parent.getId() == R.id.cb_search_factory_list_from) {
                    // Mirrors the destination handler for the origin filter; the stored
                    // destination is still sent with it.
                    fromArea = String.valueOf(pro.getId());
                    cbFrom.setText(AreaUtils.lastAreaCity(pro));
                    cbFrom.setTextColor(getBaseContext().getResources().getColor(R.color.black333));
                    // 请求数据
                    pid = 1;
                    carSources.clear();
                    if (mAdapter != null) mAdapter.notifyDataSetChanged();
                    isFirst = true;
                    mPresenter.GetCarSourceFromServer(pid, fromArea, toArea);

                }
            }
        });
    }

    /**
     * Returns the same layout that onCreate sets.
     */
    @Override
    public int initContentID() {
        return R.layout.activity_car;
    }
}
