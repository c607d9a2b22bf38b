/*
 * Shows the user's cars in a pull-to-refresh list, loaded page by page through CarManagePresenter,
 * and lets the user add, edit or delete cars. Fetches and deletes go out through the presenter,
 * which reports back through GetCarsFromServerSuccess/Failed and DeleteCarSuccess/Failed; these
 * refresh the adapter, stop the list's pull state and dismiss the progress dialog. The screen
 * switches between a browse mode and an edit mode (recycleView and deleteView), and the current
 * mode is read back from tvEdit's label text. The page number pid, the isFirst flag and the cars
 * list are shared by these callbacks, the click handler and onActivityResult.
 */
package com.velmenex.android.aboutcar;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.velmenex.android.R;
import com.velmenex.android.WTBaseActivity;
import com.velmenex.android.aboutcar.presenter.CarManagePresenter;
import com.velmenex.android.aboutcar.view.ICarManageView;
import com.velmenex.android.adapter.CarRecyclerAdapter;
import com.velmenex.android.bean.Car;
import com.velmenex.android.fragment.BaseFragment;
import com.velmenex.android.utils.ToastUtils;
import com.velmenex.android.view.PullToOperateRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CarManageActivity extends WTBaseActivity<ICarManageView, CarManagePresenter> implements ICarManageView, View.OnClickListener {

    private FrameLayout flContent;
    private Button btnPublishCars;
    private Button btnDeleteCar;
    private TextView tvEdit;
    private ImageView imgBack;
    private ArrayList<Car> cars;
    private PullToOperateRecyclerView mRecyclerView;
    private CarRecyclerAdapter mAdapter;
    /**
     * Page number sent to the server; starts at 1, load-more increments it and reLoadData resets
     * it to 1.
     */
    private int pid =1;
    /**
     * Half the screen size in pixels, filled by getScreenSize and sent with every fetch.
     */
    private int width;
    private int height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cars_manage);

        // Must run before the fetch below, because the request sends width and height.
        getScreenSize();
        initView();
        setListener();
        // Height goes before width in every getCarFromServer call in this class.
        mPresenter.getCarFromServer(pid,height+"",width+"");
        setRecyclerView();
        recycleView();
        showProgressDialog();
    }


    @Override
    protected CarManagePresenter createPresenter() {
        return new CarManagePresenter(this,this);
    }

    private void setListener() {
        btnPublishCars.setOnClickListener(this);
        btnDeleteCar.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        imgBack.setOnClickListener(this);
    }

    /**
     * True while no adapter is attached; the next successful fetch then builds one. It is set back
     * to true after deleting every car and when an add returns while the list is empty.
     */
    private boolean isFirst=true;
    private void setRecyclerView() {

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setOnRefreshListener(new PullToOperateRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mRecyclerView.setRefresh();
                // Pull-to-refresh always restarts from page 1.
                reLoadData();
            }
        });
        mRecyclerView.setOnLoadMoreListener(new PullToOperateRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                showProgressDialog();
                pid++;
                mPresenter.getCarFromServer(pid,height+"",width+"");
            }
        });

    }

    @Override
    public void setViewBack() {

        if(mRecyclerView!=null){
            mRecyclerView.setViewBack();
        }

    }

    @Override
    public void reLoadData() {
        // A new adapter is not built here, so the success callback only swaps the list when
        // isFirst is false.
        pid = 1;
        mPresenter.getCarFromServer(pid,height+"",width+"");
    }

    @Override
    public void setTitle(String title) {

    }

    private void initView() {
        cars = new ArrayList<>();
        flContent = getView(R.id.fl_content);
        btnPublishCars = (Button) findViewById(R.id.btn_car_manage_publish);
        btnDeleteCar = (Button) findViewById(R.id.btn_car_manage_delete);
        tvEdit = (TextView) findViewById(R.id.tv_car_edit);
        imgBack = (ImageView) findViewById(R.id.image_car_manage_back);
        mRecyclerView = getView(R.id.car_manage_recylerview);
    }

    @Override
    public int initContentID() {
        return R.layout.activity_cars_manage;
    }

    @Override
    public void showNoDataHint(FrameLayout frame, String reason, String btnName, BaseFragment.OnInternetErrClickListener onInternetErrClickListener) {
        // Always shows the hint inside flContent with the given reason, passing no button name or
        // listener.
        super.showNoDataHint(flContent, reason, null, null);
    }

    @Override
    public void showNoDataHint() {

    }

    @Override
    public void GetCarsFromServerSuccess(ArrayList<Car> cars) {
        // The adapter gets the list exactly as delivered for the requested page.
        this.cars = cars;
        dismissNoDataHint();
        // Only the first successful fetch, or the first after isFirst is reset, creates the
        // adapter, attaches the item listener and enables the edit label.
        if(isFirst){
            mAdapter = new CarRecyclerAdapter(this,this.cars);
            setAdapter();
            mRecyclerView.setAdapter(mAdapter);
            isFirst=false;
            tvEdit.setClickable(true);
        }

        mAdapter.setCars(this.cars);
        mAdapter.notifyDataSetChanged();
        mRecyclerView.setViewBack();
        dismissProgressDialog();
    }

    @Override
    public void GetCarsFromServerFailed() {
        mRecyclerView.setViewBack();
        dismissProgressDialog();

    }

    @Override
    public void DeleteCarSuccess() {
        reLoadData();
        ToastUtils.showToast("删除成功");
        // Leaves edit mode only if the label currently shows the cancel text, that is, edit mode
        // is on.
        if (tvEdit.getText().equals("取消")) {
            mAdapter.setVisible(false);
            tvEdit.setText("编辑");
            btnPublishCars.setVisibility(View.VISIBLE);
            btnDeleteCar.setVisibility(View.GONE);
        }
        dismissProgressDialog();
    }

    @Override
    public void DeleteCarFailed() {
        ToastUtils.showToast("删除失败");
        // isFirst is true here after a delete of every car, when the adapter was detached, so the
        // list is reloaded from page 1.
        if (isFirst) {
            reLoadData();
        }
        dismissProgressDialog();
    }

    /**
     * The map, location and area callbacks of the shared view interface do nothing on this screen.
     */
    @Override
    public void notifyRecyclerView(List<Car> logicCarList) {

    }

    @Override
    public void showToWindow() {

    }

    @Override
    public void addAllotOverLay(List<Car> mCarList) {

    }

    @Override
    public void addLogisticsOverLay(List<Car> carListData) {

    }

    @Override
    public void notifyRefresh(List<Car> result) {

    }

    @Override
    public void mapMoveTo(LatLng point) {

    }

    @Override
    public void notifyLocation(BDLocation location) {

    }

    @Override
    public void onLocationFailed() {

    }

    @Override
    public void setFromArea(String fromAreaName) {

    }

    @Override
    public void setToArea(String toAreaName) {

    }

    @Override
    public void setLocationState(LatLng locationLatln) {

    }

    @Override
    public void addData2Intent(Car car, int carDetailTypeWithBackKey) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_car_manage_publish:
                Intent intent = new Intent(this,CarPublishOrAlterActivity.class);
                intent.putExtra("addCar","addCar");
                // Request code 1 marks an add; onActivityResult reloads from page 1 when it
                // returns with result code 1.
                startActivityForResult(intent,1);
                break;
            case R.id.btn_car_manage_delete:
                ArrayList checkedData = mAdapter.getCheckedData();
                if (checkedData.size() > 0) {
                    showProgressDialog();
                    // Checked car ids are joined with ';', e.g. checked cars with ids 4, 7 and 9
                    // give "4;7;9".
                    String carId = "";
                    for (int i = 0; i < checkedData.size(); i++) {
                        Car car = (Car) checkedData.get(i);
                        carId += car.getCheId();
                        if (i != checkedData.size() - 1) {
                            carId += ";";
                        }
                    }
                    // When every loaded car is checked, the adapter is detached and isFirst is
                    // reset, so the next successful fetch builds a fresh adapter. The local list
                    // is cleared, so the edit label reports that there is nothing to edit.
                    if (cars.size() == checkedData.size()) {//全选时
                        mPresenter.DeleteCar(carId);
                        mRecyclerView.setAdapter(null);
                        isFirst = true;
                        cars.clear();
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mPresenter.DeleteCar(carId);
                        mAdapter.notifyDataSetChanged();
                    }
                } else
                    ToastUtils.showToast("请选择要删除的车辆");
                break;
            case R.id.tv_car_edit:
                // Edit mode is offered only when cars are loaded and an adapter exists, and the
                // current label decides which way the mode switches.
                if(cars.size()>0){
                    if (mAdapter != null) {
                        if (tvEdit.getText().equals("编辑")) {
                            deleteView();
                        } else if (tvEdit.getText().equals("取消")) {
                            recycleView();
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }else
                    ToastUtils.showToast("请先发布车辆");
                break;
            case R.id.image_car_manage_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Puts the screen into browse mode: edit label, publish button shown, delete button hidden,
     * adapter selection hidden. It is safe before any adapter exists because of the null checks.
     */
    void recycleView() {
        tvEdit.setText("编辑");
        btnDeleteCar.setVisibility(View.GONE);
        btnPublishCars.setVisibility(View.VISIBLE);
        if (mAdapter != null && mAdapter.getmCars()!=null) {
            mAdapter.setVisible(false);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Puts the screen into edit mode: cancel label, delete button shown instead of publish,
     * adapter selection visible.
     */
    void deleteView() {
        tvEdit.setText("取消");
        if (mAdapter != null) {
            mAdapter.setVisible(true);
        }

        btnPublishCars.setVisibility(View.GONE);
        btnDeleteCar.setVisibility(View.VISIBLE);
    }

    private void setAdapter() {

        mAdapter.setOnItemClickListener(new CarRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(CarManageActivity.this, CarPublishOrAlterActivity.class);
                // Sends the car at the clicked position to the edit screen; request code 2 marks
                // an edit.
                intent.putExtra("data", (Serializable) cars.get(position));
                intent.putExtra("alterCar", "alterCar");
                startActivityForResult(intent, 2);
            }
        });

    }

    private void getScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Halved pixel size, e.g. a 1080 by 1920 screen gives width 540 and height 960.
        width = dm.widthPixels/2;
        height = dm.heightPixels/2;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            //添加车辆返回时从第一页刷新，编辑车辆返回时刷新当前页
            case 1:
                if(resultCode==1){
                    if(cars==null || cars.size() == 0){
                        // With no cars loaded, the adapter may have been detached, so isFirst
                        // makes the next fetch rebuild it.
                        isFirst=true;
                    }
                    reLoadData();
                    showProgressDialog();
                }

                break;
            case 2:
                if(resultCode==1){
                    // After an edit, the current page pid is fetched again instead of page 1.
                    mPresenter.getCarFromServer(pid,height+"",width+"");
                    showProgressDialog();
                }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen, including the first start, drops back to browse mode.
        recycleView();

    }
}
