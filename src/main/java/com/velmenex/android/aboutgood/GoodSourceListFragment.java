/*
 * Shows a filterable, pageable list of goods sources and lets the user open one or phone its
 * contact. onCreateView builds a GoodSourceListPresenter, wires the views and asks the presenter
 * to locate; the presenter then calls back through the IGoodSourceListView methods (showData,
 * loadMore, setViewBack, setFromArea, showInternetErr). Each of the four filter checkboxes lazily
 * builds a popup whose selection updates the checkbox text, passes the value to the presenter and
 * triggers refreshData. Opening details and calling are both gated on the current user's VIP level
 * and state. A pending call is kept in fields so it can resume once the CALL_PHONE permission is
 * granted.
 */
package com.velmenex.android.aboutgood;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.aboutgood.presenter.GoodSourceListPresenter;
import com.velmenex.android.aboutgood.view.IGoodSourceListView;
import com.velmenex.android.aboutmine.OpenVipActivity;
import com.velmenex.android.adapter.GoodSourceRecyclerAdapter;
import com.velmenex.android.bean.GoodsSource;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.db.Area;
import com.velmenex.android.fragment.BaseFragment;
import com.velmenex.android.ui.SinglePersonSingleVehicle.CompletepersonalInfo;
import com.velmenex.android.utils.PhoneUtils;
import com.velmenex.android.view.AreaPopUpWindow;
import com.velmenex.android.view.CarLengthPopWindow;
import com.velmenex.android.view.CarTypePopWindow;
import com.velmenex.android.view.PullToOperateRecyclerView;
import com.velmenex.android.view.SampleDialog;

import java.util.ArrayList;

public class GoodSourceListFragment extends BaseFragment implements IGoodSourceListView, View.OnClickListener{

    private View view;
    private CheckBox cbFrom;
    private CheckBox cbTo;
    private CheckBox cbCarType;
    private CheckBox cbCarLength;
    private PullToOperateRecyclerView rvGoodSourceList;
    private CarTypePopWindow carTypePopUpWindow;
    private AreaPopUpWindow areaPopUpWindow;
    private GoodSourceRecyclerAdapter mAdapter;
    private CarLengthPopWindow carLengthPopWindow;
    private GoodSourceListPresenter mPresenter;
    /**
     * Together with goodsSourceCall, this holds the item and number of the call awaiting a
     * permission answer, so onRequestPermissionsResult can retry it.
     */
    private String phoneNum = "";
    /**
     * Read once when the view is created; call() uses it for the state check, while other checks
     * re-read the current user from WTUserManager.
     */
    private WtUser wtUser;
    private FrameLayout flContent;
    private GoodsSource goodsSourceCall;

    /**
     * Matched in onRequestPermissionsResult to recognise the answer to the CALL_PHONE request.
     */
    private static final int REQUEST_CALL_PERMISSION = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the container only supplies layout parameters.
        view = inflater.inflate(R.layout.fragment_good_source_list,container,false);
        mPresenter = new GoodSourceListPresenter(mActivity, this);
        wtUser = WTUserManager.INSTANCE.getCurrentUser();
        // initView must run before initData, which uses rvGoodSourceList, and both must run before
        // locate so the views exist when the presenter calls back.
        initView();
        initData();
        mPresenter.locate();
        return view;
    }

    @Override
    protected void initData() {
        // The layout manager is set here once; showData later only swaps the adapter.
        rvGoodSourceList.setLayoutManager(new LinearLayoutManager(mActivity));
    }

    @Override
    protected void initView() {
        flContent = (FrameLayout) getChildView(view, R.id.fl_content);
        rvGoodSourceList = (PullToOperateRecyclerView) getChildView(view, R.id.rv_good_source_list);
        cbFrom = (CheckBox) getChildView(view, R.id.cb_good_source_list_from);
        cbFrom.setOnClickListener(this);
        cbTo = (CheckBox) getChildView(view, R.id.cb_good_source_list_to);
        cbTo.setOnClickListener(this);
        cbCarType = (CheckBox) getChildView(view, R.id.cb_good_source_list_car_type);
        cbCarType.setOnClickListener(this);
        cbCarLength = (CheckBox) getChildView(view, R.id.cb_good_source_list_car_length);
        cbCarLength.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.cb_good_source_list_car_length:
                // Each popup is created on first click and then reused, so its listener is
                // registered only once.
                if (carLengthPopWindow == null){

                    initCarLengthPopWindow();
                }
                carLengthPopWindow.show(v);
                break;

            case R.id.cb_good_source_list_car_type:
                if (carTypePopUpWindow == null){

                    initCarTypePopWindow();
                }
                carTypePopUpWindow.show(v);
                break;

            case R.id.cb_good_source_list_from:
                // From and To share a single AreaPopUpWindow created with the first anchor
                // clicked; an open one is dismissed before being shown at the new anchor. The
                // selection callback switches on the id of the view it is given to decide which
                // filter to set.
                if (areaPopUpWindow == null){

                    initAreaPopWindow(v);
                }else {

                    areaPopUpWindow.disMissPopWindow();
                }
                areaPopUpWindow.showPopWindow(v);
                break;

            case R.id.cb_good_source_list_to:
                if (areaPopUpWindow == null){

                    initAreaPopWindow(v);
                }else {

                    areaPopUpWindow.disMissPopWindow();
                }
                areaPopUpWindow.showPopWindow(v);
                break;

        }
    }

    @Override
    public void showFromWindow() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the goods source detail screen reloads the list
        if (requestCode == 3 && resultCode == Activity.RESULT_OK){

            mPresenter.reLoad();
        }
    }

    @Override
    public void showData(ArrayList<GoodsSource> goodsSourceArrayList) {

        // Each call builds a fresh adapter and re-registers the item, refresh and load-more
        // listeners; loadMore instead updates the existing adapter's list.
        mAdapter = new GoodSourceRecyclerAdapter(mActivity, goodsSourceArrayList);
        mAdapter.setOnGoodSourceItemClickListener(new GoodSourceRecyclerAdapter.OnGoodSourceItemClickListener() {
            @Override
            public void Click(GoodsSource goodsSource) {

                toGoodSourceDetail(goodsSource);
            }

            @Override
            public void Call(GoodsSource goodsSource, String phoneNum) {

                // Saved before the permission check so the call can be repeated after the user
                // grants CALL_PHONE.
                goodsSourceCall = goodsSource;
                GoodSourceListFragment.this.phoneNum = phoneNum;
                if (PhoneUtils.checkPermissionCall(getContext())){

                    call(goodsSource, phoneNum);
                }else {

                    // The fragment's own requestPermissions routes the answer to this fragment's
                    // onRequestPermissionsResult.
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PERMISSION);
                }
            }
        });
        rvGoodSourceList.setRootView(view);
        rvGoodSourceList.setAdapter(mAdapter);
        rvGoodSourceList.setOnRefreshListener(new PullToOperateRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {

                rvGoodSourceList.setRefresh();
                // The pull flag is set before each refresh or load-more request and cleared again
                // in setViewBack.
                mPresenter.setPull(true);
                mPresenter.refreshData();
            }
        });
        rvGoodSourceList.setOnLoadMoreListener(new PullToOperateRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                mPresenter.setPull(true);
                mPresenter.loadMoreData();
            }
        });
    }

    public void showNoDataHint(FrameLayout frameLayout, String error, String result, OnInternetErrClickListener listener){

        // Ignores the frameLayout argument and always shows the hint in flContent.
        super.showNoDataHint(flContent, error, result, listener);
    }

    @Override
    public void loadMore(ArrayList<GoodsSource> goodsSourceArrayList) {

        // Until showData has created the adapter, load-more results are dropped.
        if (mAdapter != null){

            // Hands the adapter the presenter's list and redraws every row.
            mAdapter.setGoodsSourceArrayList(goodsSourceArrayList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setViewBack() {

        // Resets the recycler view through setViewBack and clears the presenter's pull flag.
        rvGoodSourceList.setViewBack();
        mPresenter.setPull(false);
    }

    @Override
    public void setFromArea(Area area) {

        // Removes the character 市 from the city name, so "杭州市" becomes "杭州"; an empty or null city
        // leaves the checkbox blank.
        cbFrom.setText(!TextUtils.isEmpty(area.getShi())?area.getShi().replace("市", ""):"");
    }

    @Override
    public void showDialog(String content, String msg) {

    }

    public void toGoodSourceDetail(GoodsSource goodsSource) {

        // Returns silently with no logged-in user.
        WtUser loginUser = WTUserManager.INSTANCE.getCurrentUser();
        if (loginUser == null){

            return;
        }
        int userVip = loginUser.getUserVip();
        int infoVip = goodsSource.getIsvip();
        // Details are blocked only when the user is not a VIP (0), the item is not flagged VIP (0)
        // and the user's state is not "5". For example, userVip 0 with isvip 1 still opens the
        // detail screen; otherwise the user is prompted to complete their profile.
        if (userVip == 0 && infoVip == 0 && !loginUser.getState().equals("5")){

            showDialog("温馨提示", "复审通过可查看全部货源，去完善资料", 1, "取消", "立即完善", new SampleDialog.OnClickListener() {
                @Override
                public void onPositive() {

                    Intent intent1 = new Intent(getActivity(), CompletepersonalInfo.class);
                    intent1.putExtra("carInfo", "carInfo");
                    startActivity(intent1);
                    dismissDialog();
                }

                @Override
                public void onNegative() {

                    dismissDialog();
                }
            });
        }else {

            Intent intent = new Intent();
            intent.setClass(mActivity, GoodSourceDetailNewActivity.class);

            Bundle bundle = new Bundle();
            Gson gson = new Gson();
            // The whole item is passed as a JSON string under the key "good_source".
            String goodsJson = gson.toJson(goodsSource);
            bundle.putString("good_source", goodsJson);
            intent.putExtras(bundle);
            startActivityForResult(intent, 3);
        }
    }

    @Override
    public void toGoodSourceDetail(boolean flag, String value, String extra) {

    }

    @Override
    public void toCall() {

    }

    private void call(GoodsSource goodsSource, String phoneNum){

        // Items flagged isvip 1 can be called by anyone. Otherwise the user needs userVip 1 to 4
        // or state "5". For example, isvip 0, userVip 0 and state "3" shows the open-VIP dialog
        // instead of dialling.
        int vipFlag = goodsSource.getIsvip();
        WtUser currentUser = WTUserManager.INSTANCE.getCurrentUser();
        // Stays 0 when nobody is logged in, which leads to the VIP-gated branch for non-VIP items.
        int vipType = 0;
        if (currentUser != null) {
            vipType = currentUser.getUserVip();
        }
        if (vipFlag == 1) {
            // A blank number or the literal text "null" ends the call silently.
            if (TextUtils.isEmpty(phoneNum) || phoneNum.equals("null")) {
                return;
            }
            PhoneUtils.callPhone(getContext(), phoneNum);
        }else {
            if (vipType == 1 || vipType == 2 || vipType == 3 || vipType == 4 || wtUser.getState().equals("5")) {
                if (TextUtils.isEmpty(phoneNum) || phoneNum.equals("null")) {
                    return;
                }
                PhoneUtils.callPhone(getContext(), phoneNum);
            } else {
                showDialog("温馨提示", "物信通会员可以查看，是否开通？", 1, "否", "是", new SampleDialog.OnClickListener() {
                    @Override
                    public void onPositive() {
                        startActivity(new Intent().setClass(mActivity, OpenVipActivity.class));
                        dismissDialog();
                    }

                    @Override
                    public void onNegative() {
                        dismissDialog();
                    }
                });
            }
        }
    }

    private void initAreaPopWindow(View view){

        areaPopUpWindow = new AreaPopUpWindow(mActivity, view, true);
        areaPopUpWindow.setSelectAreaListener(new AreaPopUpWindow.SelectAreaListener() {
            @Override
            public void selectAreaOk(Area area, View view) {

                // The id of the anchor view decides whether the selection sets the origin or the
                // destination filter.
                switch (view.getId()){

                    case R.id.cb_good_source_list_from:
                        cbFrom.setText(!TextUtils.isEmpty(area.getShi())?area.getShi().replace("市", ""):"");
                        mPresenter.setAreaFrom(area);
                        mPresenter.refreshData();
                        break;

                    case R.id.cb_good_source_list_to:
                        cbTo.setText(!TextUtils.isEmpty(area.getShi())?area.getShi().replace("市", ""):"");
                        mPresenter.setAreaTo(area);
                        mPresenter.refreshData();
                        break;
                }
            }
        });
    }

    private void initCarTypePopWindow(){

        carTypePopUpWindow = new CarTypePopWindow(mActivity);
        carTypePopUpWindow.setOnCarTypeClicked(new CarTypePopWindow.OnCarTypeClicked() {
            @Override
            public void onCarTypeChecked(String carType, String caypeCode) {

                // The checkbox shows the readable name, while the presenter receives the type
                // code.
                cbCarType.setText(carType);
                mPresenter.setCarType(caypeCode);
                mPresenter.refreshData();
            }
        });
    }

    private void initCarLengthPopWindow(){

        carLengthPopWindow = new CarLengthPopWindow(mActivity);
        carLengthPopWindow.setOnCarTypeClicked(new CarLengthPopWindow.OnCarLengthClicked() {
            @Override
            public void onCarLengthChecked(int position, String length) {

                // Appends 米 unless the length is empty or "不限". For example, "9.6" is shown as
                // "9.6米", while "不限" is shown unchanged.
                cbCarLength.setText(!TextUtils.isEmpty(length) && !length.equals("不限")?length + "米":length);
                mPresenter.setCarLength(length);
                mPresenter.refreshData();
            }
        });
    }

    @Override
    public void showInternetErr() {
        // The error view's reload retries with refreshData, keeping the current filters.
        showInternetErr(flContent, new OnInternetErrClickListener() {
            @Override
            public void reload() {
                mPresenter.refreshData();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){

            case REQUEST_CALL_PERMISSION:
                // If the permission is denied, nothing happens; when granted, the saved
                // goodsSourceCall and phoneNum are reused.
                if (hasAllPermissionGranted(grantResults)){

                    call(goodsSourceCall, phoneNum);
                }
                break;
        }
    }
}
