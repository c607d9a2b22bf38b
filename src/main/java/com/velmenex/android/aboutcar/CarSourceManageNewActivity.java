/*
 * Shows the user's car-source entries in a RecyclerView and supports editing, bulk deletion,
 * refresh and publishing new entries. initData creates the presenter and requests the list, which
 * comes back in getCarSourceSuccess; that method stores the list and attaches the adapter. The
 * edit label switches between browse mode and selection mode, where the adapter shows selection
 * and the delete bar replaces the publish bar; isChange records which mode is active. Delete,
 * refresh and returning child screens all lead back to mPresenter.getData().
 */
package com.velmenex.android.aboutcar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmenex.android.R;
import com.velmenex.android.WTBaseActivity;
import com.velmenex.android.aboutcar.presenter.CarSourceManageNewPresenter;
import com.velmenex.android.aboutcar.view.ICarSourceManageNewView;
import com.velmenex.android.adapter.CarSourceNewRecyclerAdapter;
import com.velmenex.android.bean.CarSource;
import com.velmenex.android.fragment.BaseFragment;
import com.velmenex.android.utils.ToastUtils;
import com.velmenex.android.view.SampleDialog;

import java.util.ArrayList;

/**
 * 车源管理
 */
public class CarSourceManageNewActivity extends WTBaseActivity<ICarSourceManageNewView,CarSourceManageNewPresenter> implements ICarSourceManageNewView, View.OnClickListener {
    private ImageButton btBack;
    private ArrayList<CarSource> carSources;
    private RecyclerView mRecyclerView;
    private CarSourceNewRecyclerAdapter mAdapter;
    private TextView tvManager;
    private LinearLayout llDelete, llPublish;
    private Button btDelete, btPublish, btRefresh;
    /**
     * True in browse mode and false in selection mode; tapping the edit label flips it.
     */
    private boolean isChange = true;
    private CarSourceManageNewPresenter mPresenter;
    private FrameLayout flContent;
    /**
     * Used as the request code for child screens and also compared against their result code in
     * onActivityResult.
     */
    public static final int INTENT_CAT_MANAGER = 1;


    @Override
    protected CarSourceManageNewPresenter createPresenter() {
        return new CarSourceManageNewPresenter(this, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_new);

        initView();
        initData();


    }

    /**
     * 初始化控件
     */
    private void initView() {
        btBack = (ImageButton) getView(R.id.img_car_manage_back);
        btBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvManager = (TextView) getView(R.id.tv_car_manage_edit);
        tvManager.setOnClickListener(this);
        flContent = (FrameLayout) getView(R.id.fl_content);
        llDelete = (LinearLayout) getView(R.id.ll_delete);
        btDelete = (Button) getView(R.id.btn_carsource_delete);
        btDelete.setOnClickListener(this);
        llPublish = (LinearLayout) getView(R.id.ll_publish);
        btPublish = (Button) getView(R.id.btn_car_source_manage_publish);
        btPublish.setOnClickListener(this);
        btRefresh = (Button) getView(R.id.btn_car_source_refresh);
        btRefresh.setOnClickListener(this);
        mRecyclerView = (RecyclerView) getView(R.id.car_source_manage_recylerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

    }

    /**
     * 初始化数据
     */
    private void initData() {
        mAdapter = new CarSourceNewRecyclerAdapter(this);
        mAdapter.setOnClickListener(new CarSourceNewRecyclerAdapter.onClickListener() {
            @Override
            public void onClick(CarSource model) {
                // A tapped row opens the publish screen filled in with that entry's id, regions,
                // price and remark.
                Intent intent = new Intent(CarSourceManageNewActivity.this,
                        CarSourcePublishNewActivity.class);
                intent.putExtra("id", model.getId());
                intent.putExtra("fromArea", model.getFromregion());
                intent.putExtra("toArea", model.getToregion());
                intent.putExtra("price", model.getPrize());
                intent.putExtra("beizhu", model.getShuoming());
                startActivityForResult(intent, INTENT_CAT_MANAGER);
            }
        });
        // The presenter must exist before getData; the list arrives later in getCarSourceSuccess
        // or getCarSourceFailed.
        mPresenter = createPresenter();
        mPresenter.getData();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_car_manage_edit:
                    // Entering selection mode shows item selection and the delete bar; leaving
                    // restores the labels and the publish bar.
                    if (isChange) {
                        isChange = false;
                        tvManager.setText("完成");
                        mAdapter.setVisible(true);
                        llDelete.setVisibility(View.VISIBLE);
                        llPublish.setVisibility(View.GONE);
                    } else {
                        isChange = true;
                        tvManager.setText("编辑");
                        mAdapter.setVisible(false);
                        llDelete.setVisibility(View.GONE);
                        llPublish.setVisibility(View.VISIBLE);
                    }
                break;
            case R.id.btn_carsource_delete:
                final ArrayList<CarSource> checkedData = mAdapter.getCheckedData();
                // A one-element array lets the anonymous dialog listener append to a variable that
                // must be effectively final.
                final String[] id = {""};
                if (checkedData.size() > 0) {
                    showDialog("", "删除后将不可恢复，确定删除吗?", 0, "取消", "删除", new SampleDialog.OnClickListener() {
                        @Override
                        public void onPositive() {
                            dismissDialog();
                            // Selected IDs are joined with ";" and no trailing separator, e.g. 12,
                            // 15, 20 becomes "12;15;20".
                            for (int i = 0; i < checkedData.size(); i++) {
                                id[0] += checkedData.get(i).getId();
                                if (i != checkedData.size() - 1) {
                                    id[0] += ";";
                                }
                            }
                            // When every entry is selected, the adapter is detached and the local
                            // list cleared at once; otherwise the list is only refreshed after the
                            // server reply.
                            if (carSources.size() == checkedData.size()) {//将全部信息删除了
                                mPresenter.deleteCarResource(id[0]);
                                mRecyclerView.setAdapter(null);
                                carSources.clear();
                                mAdapter.notifyDataSetChanged();
                            } else {
                                mPresenter.deleteCarResource(id[0]);
                                mAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onNegative() {
                            dismissDialog();
                        }
                    });

                } else {
                    showShortString("请选择要删除的车源!");
                }
                break;
            case R.id.btn_car_source_manage_publish:
                // New publishing is marked with "type"="manager" so the publish screen can tell
                // where it was opened from.
                startActivityForResult(new Intent(this, CarSourcePublishNewActivity.class).putExtra("type", "manager"), INTENT_CAT_MANAGER);
                break;
            case R.id.btn_car_source_refresh:
                mPresenter.refreshCarSource();
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The check is on resultCode, so the list reloads only when a child returns 1; RESULT_OK
        // is -1 and does not trigger it.
        if (resultCode == INTENT_CAT_MANAGER) {
            mPresenter.getData();

        }
    }

    /**
     * 获取到车源信息
     */
    @Override
    public void getCarSourceSuccess(ArrayList<CarSource> carSources) {
        // The adapter is attached again on every load because deleting everything detaches it.
        this.carSources = carSources;
        dismissNoDataHint();
        mAdapter.setCarSources(carSources);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void getCarSourceFailed() {
        dismissProgressDialog();
    }

    @Override
    public void DeleteCarSourceSuccess() {
        // After a delete the list is reloaded and browse mode restored.
        dismissProgressDialog();
        mPresenter.getData();
        ToastUtils.showToast("删除车源成功");
        recoveryLayout();
    }

    /**
     * 恢复原来的布局
     */
    private void recoveryLayout(){
        // Acts only when the label reads "完成", which means selection mode is active.
        if (tvManager.getText().equals("完成")) {
            isChange = true;
            mAdapter.setVisible(false);
            mAdapter.notifyDataSetChanged();
            tvManager.setText("编辑");
            llDelete.setVisibility(View.GONE);
            llPublish.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void DeleteCarSourceFailed(String msg) {
        // A failed delete reloads the list and forces browse mode directly, whatever the current
        // label.
        dismissProgressDialog();
        mPresenter.getData();
        mAdapter.setVisible(false);
        isChange = true;
        ToastUtils.showToast(msg);
        tvManager.setText("编辑");
        llPublish.setVisibility(View.VISIBLE);
        llDelete.setVisibility(View.GONE);
    }

    @Override
    public void RefreshCarSourceSuccess(String msg) {
        dismissProgressDialog();
        // A successful refresh reloads the list to show the server's updated entries.
        mPresenter.getData();
        ToastUtils.showToast(msg);
    }

    @Override
    public void RefreshCarSourceFailed(String msg) {
        dismissProgressDialog();
        ToastUtils.showToast(msg);
    }

    @Override
    public void showNoDataHint(FrameLayout frame, String hintText, String btnText, BaseFragment.OnInternetErrClickListener onInternetErrClickListener) {
        // Always uses flContent and drops the button text and listener, so the hint has no action
        // button.
        super.showNoDataHint(flContent, hintText, null, null);
    }

    @Override
    public int initContentID() {
        return R.layout.activity_car_new;
    }
}
