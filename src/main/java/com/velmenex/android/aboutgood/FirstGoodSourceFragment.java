/*
 * Shows a pull-to-refresh list of goods sources that can be filtered by origin, destination, car
 * type and car length. The filter checkboxes are looked up in the host activity's layout, not in
 * the fragment's own. onCreateView builds the presenter, reads the views, then asks the presenter
 * to locate and load; the presenter answers through showData, loadMore, setViewBack and
 * showInternetErr. Each filter popup writes its choice into the presenter and calls refreshData.
 * Opening a detail and phoning a shipper pass the same access check (item marked VIP, user VIP
 * level 1 to 4, or user state "5"); failing it shows a dialog that offers to complete personal
 * info.
 */
package com.velmenex.android.aboutgood;

import android.Manifest;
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
import com.velmenex.android.aboutgood.presenter.FirstGoodSourcePresenter;
import com.velmenex.android.aboutgood.view.IGoodSourceListView;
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

public class FirstGoodSourceFragment extends BaseFragment implements IGoodSourceListView, View.OnClickListener {
    public FirstGoodSourcePresenter mPresenter;
    private View view;

    private CheckBox cbFrom; //出发地
    private CheckBox cbTo;//目的地

    private CheckBox cbCarType; //车型
    private CheckBox cbCarLength;//车辆长度

    private AreaPopUpWindow areaPopUpWindow;
    private CarTypePopWindow carTypePopUpWindow;
    private CarLengthPopWindow carLengthPopWindow;

    private GoodSourceRecyclerAdapter mAdapter;

    /**
     * Item and number of a call that is waiting on the CALL_PHONE permission, kept so
     * onRequestPermissionsResult can retry it.
     */
    private GoodsSource goodsSourceCall;
    private String phoneNum;

    private static final int REQUEST_CALL_PERMISSION = 0;
    private PullToOperateRecyclerView rvFirstGoodSourceList;
    private WtUser wtUser;
    private FrameLayout flContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout params from the container are not applied to the root
        // view.
        view = inflater.inflate(R.layout.fragment_good_source_list, null);
        mPresenter = new FirstGoodSourcePresenter(mActivity, this);
        wtUser = WTUserManager.INSTANCE.getCurrentUser();
        initView();
        initData();
        // Views and the layout manager are set up before locating and loading, because the
        // presenter's callbacks write into rvFirstGoodSourceList and the checkboxes.
        mPresenter.locate();

        mPresenter.getGoodSourceData();
        return view;
    }

    @Override
    protected void initData() {
        rvFirstGoodSourceList.setLayoutManager(new LinearLayoutManager(mActivity));
    }

    @Override
    protected void initView() {
        //初始化网络错误界面
        flContent = (FrameLayout) getChildView(view, R.id.fl_content);
        rvFirstGoodSourceList = (PullToOperateRecyclerView) getChildView(view, R.id.rv_good_source_list);
        // These four checkboxes are found in the activity, not in the fragment view. The host
        // layout must contain these ids, or the fields stay null.
        cbFrom = (CheckBox) getActivity().findViewById(R.id.cb_good_source_list_from);
        cbTo = (CheckBox) getActivity().findViewById(R.id.cb_good_source_list_to);
        cbCarType = (CheckBox) getActivity().findViewById(R.id.cb_good_source_list_car_type);
        cbCarLength = (CheckBox) getActivity().findViewById(R.id.cb_good_source_list_car_length);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.cb_good_source_list_from:
                // One popup serves both origin and destination. The first tap creates it, anchored
                // to the tapped view; later taps dismiss it and show it again at the tapped view.
                // selectAreaOk tells the two apart by the view id it is handed.
                if(areaPopUpWindow==null){
                    initAreaPopWindow(view);
                }else {
                    areaPopUpWindow.disMissPopWindow();
                }
                areaPopUpWindow.showPopWindow(view);
                break;
            case R.id.cb_good_source_list_to:
                if(areaPopUpWindow==null){
                    initAreaPopWindow(view);
                }else {
                    areaPopUpWindow.disMissPopWindow();
                }
                areaPopUpWindow.showPopWindow(view);
                break;
            case R.id.cb_good_source_list_car_type:
                // The car type and car length popups are created on the first tap and reused after
                // that.
                if(carTypePopUpWindow==null)
                    initCarTypePopWindow();
                carTypePopUpWindow.show(view);
                break;
            case R.id.cb_good_source_list_car_length:
                if(carLengthPopWindow==null)
                    initCarLengthPopWindow();
                carLengthPopWindow.show(view);
                break;
        }
    }

    @Override
    public void setFromArea(Area area) {
        // Shows the city name with the character 市 removed, or a blank when there is no city. For
        // a city name "X市", the box reads "X".
        String from = !TextUtils.isEmpty(area.getShi())?area.getShi().replace("市",""):"";
        cbFrom.setText(from);
    }

    @Override
    public void showData(ArrayList<GoodsSource> goodsSourceArrayList) {
        // Each call builds a fresh adapter and registers the item, refresh and load-more listeners
        // again, so this is the full reload path. loadMore only swaps the list inside the existing
        // adapter.
        mAdapter = new GoodSourceRecyclerAdapter(mActivity,goodsSourceArrayList);
        mAdapter.setOnGoodSourceItemClickListener(new GoodSourceRecyclerAdapter.OnGoodSourceItemClickListener() {
            @Override
            public void Click(GoodsSource good) {
                toGoodSourceDetail(good);
            }

            @Override
            public void Call(GoodsSource good, String phone) {
                goodsSourceCall = good;
                phoneNum = phone;
                //检测权限
                if (PhoneUtils.checkPermissionCall(getContext())) {
                    call(good,phone);
                } else {
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PERMISSION);
                }
            }
        });
        rvFirstGoodSourceList.setRootView(view);
        rvFirstGoodSourceList.setAdapter(mAdapter);
        rvFirstGoodSourceList.setOnRefreshListener(new PullToOperateRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The pull flag is set while a refresh or load-more runs and is cleared again in
                // setViewBack.
                rvFirstGoodSourceList.setRefresh();
                mPresenter.setPull(true);
                mPresenter.refreshData();
            }
        });

        rvFirstGoodSourceList.setOnLoadMoreListener(new PullToOperateRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                mPresenter.setPull(true);
                mPresenter.loadMoreData();
            }
        });
    }

    @Override
    public void loadMore(ArrayList<GoodsSource> goodsSourceArrayList) {
        // Ignored until showData has created the adapter.
        if(mAdapter!=null){
            mAdapter.setGoodsSourceArrayList(goodsSourceArrayList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void toGoodSourceDetail(boolean isVip, String from, String to) {

    }

    @Override
    public void setViewBack() {
        rvFirstGoodSourceList.setViewBack();
        mPresenter.setPull(false);
    }

    /**
     * 跳转  货源详情
     */
    public void toGoodSourceDetail(GoodsSource good) {
        int isVip = good.getIsvip();
        int userVip = WTUserManager.INSTANCE.getCurrentUser().getUserVip();
        WtUser wtUser = WTUserManager.INSTANCE.getCurrentUser();
        // Access rule: an item marked VIP opens for everyone. Otherwise the user needs VIP level
        // 1, 2, 3 or 4, or state "5". A user at level 0 with state "2", for example, gets the
        // dialog instead.
        if (isVip == 1) {
            intoDetail(good);
        } else if (userVip == 1 || userVip == 2 || userVip == 3 || userVip == 4 || wtUser.getState().equals("5")) {
            intoDetail(good);
        } else {
            showDialog("温馨提示", "复审通过可查看全部货源，去完善资料", 1, "取消", "立即完善", new SampleDialog.OnClickListener() {
                @Override
                public void onNegative() {
                    dismissDialog();
                }

                @Override
                public void onPositive() {
                    Intent intent = new Intent(getContext(), CompletepersonalInfo.class);
                    intent.putExtra("carInfo", "carInfo");
                    startActivity(intent);
                    dismissDialog();
                    // Confirming sends the user to CompletepersonalInfo and finishes the host
                    // activity. The dialog in call does the same but leaves the activity open.
                    mActivity.finish();
                }
            });
        }
    }


    private void call(GoodsSource good, String phone) {
        int isVip = good.getIsvip();
        good.getState();
        int userVip = WTUserManager.INSTANCE.getCurrentUser().getUserVip();
        // Same access rule as toGoodSourceDetail. Here, though, the state check uses the user
        // captured in onCreateView, while the VIP level is read afresh.
        if (isVip == 1) {
            // A dial starts only when the number is non-empty and is not the literal text "null";
            // otherwise the tap does nothing.
            if (!TextUtils.isEmpty(phone) && !phone.equals("null")) {
                PhoneUtils.callPhone(getContext(), phone);
            }
        } else if (userVip == 1 || userVip == 2 || userVip == 3 || userVip == 4 || wtUser.getState().equals("5")) {
            if (!TextUtils.isEmpty(phone) && !phone.equals("null")) {
                PhoneUtils.callPhone(getContext(), phone);
            }
        } else {
            showDialog("温馨提示", "复审通过可查看全部货源，去完善资料", 1, "取消", "立即完善", new SampleDialog.OnClickListener() {
                @Override
                public void onNegative() {
                    dismissDialog();
                }

                @Override
                public void onPositive() {
                    Intent intent = new Intent(getActivity(), CompletepersonalInfo.class);
                    intent.putExtra("carInfo", "carInfo");
                    startActivity(intent);
                    dismissDialog();
                }
            });
        }

    }

    @Override
    public void showDialog(String title, String message) {

    }

    private void intoDetail(GoodsSource good) {
        Intent intent = new Intent();
        intent.setClass(mActivity, GoodSourceDetailNewActivity.class);
        Bundle bundle = new Bundle();
        // The detail screen receives the whole item as JSON under the key "good_source" in the
        // extras bundle.
        String gsStr = new Gson().toJson(good);
        bundle.putString("good_source", gsStr);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void initAreaPopWindow(View view) {
        areaPopUpWindow = new AreaPopUpWindow(mActivity, view, true);
        areaPopUpWindow.setSelectAreaListener(new AreaPopUpWindow.SelectAreaListener() {
            @Override
            public void selectAreaOk(Area area, View view) {
                switch (view.getId()) {
                    case R.id.cb_good_source_list_from:
                        String from = !TextUtils.isEmpty(area.getShi())?area.getShi().replace("市",""):"";
                        cbFrom.setText(from);
                        // The presenter stores the new origin and the list reloads with it; the
                        // destination branch does the same for the destination.
                        mPresenter.setAreaFrom(area);
                        mPresenter.refreshData();
                        break;
                    case R.id.cb_good_source_list_to:
                        String to = !TextUtils.isEmpty(area.getShi())?area.getShi().replace("市",""):"";
                        cbTo.setText(to);
                        mPresenter.setAreaTo(area);
                        mPresenter.refreshData();
                        break;
                }
            }
        });
    }

    private void initCarTypePopWindow() {
        carTypePopUpWindow = new CarTypePopWindow(mActivity);
        carTypePopUpWindow.setOnCarTypeClicked(new CarTypePopWindow.OnCarTypeClicked() {
            @Override
            public void onCarTypeChecked(String chooseText, String id) {
                cbCarType.setText(chooseText);
                mPresenter.setCarType(id);
                mPresenter.refreshData();
            }
        });
    }

    private void initCarLengthPopWindow() {
        carLengthPopWindow = new CarLengthPopWindow(mActivity);
        carLengthPopWindow.setOnCarTypeClicked(new CarLengthPopWindow.OnCarLengthClicked() {
            @Override
            public void onCarLengthChecked(int position, String carLength) {
                cbCarLength.setText(carLength);
                // Car type filters by an id, but car length passes its display text to the
                // presenter as the filter value.
                mPresenter.setCarLength(carLength);
                mPresenter.refreshData();
            }
        });
    }

    @Override
    public void showInternetErr() {
        showInternetErr(flContent, new OnInternetErrClickListener() {
            @Override
            public void reload() {
                // Retrying from the network error view reloads through refreshData.
                mPresenter.refreshData();
            }
        });
    }

    @Override
    public void showFromWindow() {
        // The host must be a SearchGoodSourceActivity, or the cast throws. The origin popup is
        // opened through that activity's own click handler on the origin checkbox.
        SearchGoodSourceActivity searchGoodSourceActivity =(SearchGoodSourceActivity) getActivity();
        searchGoodSourceActivity.onClick(searchGoodSourceActivity.findViewById(R.id.cb_good_source_list_from));
    }

    @Override
    public void showNoDataHint(FrameLayout layout, String imgResId, String hint, OnInternetErrClickListener listener) {
        // The layout argument is ignored, and the hint is always placed in flContent.
        super.showNoDataHint(flContent,imgResId,hint,listener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The stashed call is retried only if the request code matches and every permission was
        // granted; a denial leaves it unplaced.
        if (requestCode == REQUEST_CALL_PERMISSION && hasAllPermissionGranted(grantResults)) {
            call(goodsSourceCall,phoneNum);
        }
    }

    @Override
    public void toCall() {
    }
}
