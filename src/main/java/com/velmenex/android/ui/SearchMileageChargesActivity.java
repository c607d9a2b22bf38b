/*
 * Lets the user pick a start and an end area through SelectCityNewActivity, asks the Baidu route
 * planner for a driving route between their coordinates, and prices the trip from the mileage of
 * the first route returned. Control goes from onClick to count, which checks the input and starts
 * the search, which runs asynchronously. routeListener receives the result, closes the progress
 * dialog and passes kilometres to showCharges. areaFrom and areaTo are the shared state, filled in
 * by onActivityResult. routePlanSearch lives from onCreate to onDestroy.
 */
package com.velmenex.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.google.gson.Gson;
import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.db.Area;
import com.velmenex.android.utils.AreaUtils;
import com.velmenex.android.utils.ToastUtils;

import java.text.DecimalFormat;

/**
 * 运输计算: the driving mileage between two picked places and what the trip costs, fuel (mileage x
 * litres per 100 km x price per litre) and tolls (mileage x toll per km), from the figures entered.
 */
public class SearchMileageChargesActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes for startActivityForResult; onActivityResult uses them to tell which end of
     * the trip the picked area belongs to.
     */
    private final int SELECT_FROM = 0;
    private final int SELECT_TO = 1;
    private Area areaFrom;
    private Area areaTo;
    private TextView tvFrom, tvTo, tvMileage, tvFuelCost, tvTollCost, tvTotal;
    private EditText etFuel, etOilPrice, etToll;
    private RoutePlanSearch routePlanSearch;

    @Override
    public int initContentID() {
        return R.layout.activity_search_mileage_charges;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_mileage_charges);
        ImageButton imBack = getView(R.id.im_back);
        imBack.setOnClickListener(this);
        tvFrom = getView(R.id.tv_charges_from);
        tvTo = getView(R.id.tv_charges_to);
        etFuel = getView(R.id.et_charges_fuel);
        etOilPrice = getView(R.id.et_charges_oil_price);
        etToll = getView(R.id.et_charges_toll);
        tvMileage = getView(R.id.tv_charges_mileage);
        tvFuelCost = getView(R.id.tv_charges_fuel_cost);
        tvTollCost = getView(R.id.tv_charges_toll_cost);
        tvTotal = getView(R.id.tv_charges_total);
        tvFrom.setOnClickListener(this);
        tvTo.setOnClickListener(this);
        getView(R.id.tv_charges_count).setOnClickListener(this);
        // Created once here and released in onDestroy; the listener is set before any
        // drivingSearch call so that its result has somewhere to go.
        routePlanSearch = RoutePlanSearch.newInstance();
        routePlanSearch.setOnGetRoutePlanResultListener(routeListener);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.tv_charges_from:
                // The area already chosen for this end, if any, is sent to the picker as extra
                // "AREA".
                startActivityForResult(new Intent(getApplication(), SelectCityNewActivity.class).putExtra("AREA", areaFrom), SELECT_FROM);
                break;
            case R.id.tv_charges_to:
                startActivityForResult(new Intent(getApplication(), SelectCityNewActivity.class).putExtra("AREA", areaTo), SELECT_TO);
                break;
            case R.id.tv_charges_count:
                count();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without data, keeps the earlier choice and its label.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // The picker returns the area as JSON text under "selectedArea"; the label joins the
        // AreaUtils-reset sheng, shi and xian values with spaces.
        Area area = new Gson().fromJson(data.getStringExtra("selectedArea"), Area.class);
        String name = AreaUtils.resetSheng(area.getSheng()) + " " + AreaUtils.resetShi(area.getShi()) + " " + AreaUtils.resetXian(area.getXian());
        if (requestCode == SELECT_FROM) {
            areaFrom = area;
            tvFrom.setText(name);
        } else if (requestCode == SELECT_TO) {
            areaTo = area;
            tvTo.setText(name);
        }
    }

    private void count() {
        // Three checks in order, each ending with a toast: both ends chosen, the ends differ by
        // id, and all three cost fields filled in.
        if (areaFrom == null || areaTo == null) {
            ToastUtils.showToast("请选择起点和终点");
            return;
        }
        if (areaFrom.getId() == areaTo.getId()) {
            ToastUtils.showToast("起点和终点相同，请重新输入");
            return;
        }
        if (TextUtils.isEmpty(etFuel.getText()) || TextUtils.isEmpty(etOilPrice.getText()) || TextUtils.isEmpty(etToll.getText())) {
            ToastUtils.showToast("请输入油耗、油价和过路费");
            return;
        }
        // Latitude and longitude come from the Area as text and are parsed here; Double.valueOf
        // throws NumberFormatException for text that is not a number.
        LatLng from = new LatLng(Double.valueOf(areaFrom.getLat()), Double.valueOf(areaFrom.getLng()));
        LatLng to = new LatLng(Double.valueOf(areaTo.getLat()), Double.valueOf(areaTo.getLng()));
        showProgressDialog("路线正在规划中...");
        // The result is not returned here; it arrives later in
        // routeListener.onGetDrivingRouteResult.
        routePlanSearch.drivingSearch(new DrivingRoutePlanOption().from(PlanNode.withLocation(from)).to(PlanNode.withLocation(to))
                .policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_FEE_FIRST));
    }

    private void showCharges(double km) {
        // Every shown figure gets one decimal place, e.g. 385 is shown as "385.0".
        DecimalFormat df = new DecimalFormat("0.0");
        double fuelCost;
        double tollCost;
        try {
            // Fuel is km × litres per 100 km ÷ 100 × price per litre. For example, 350 km at 8
            // L/100 km and 7.5 per litre gives 350×8/100×7.5 = 210.0, and tolls at 0.5 per km give
            // 175.0, for a total of 385.0. count only checked that the fields are non-empty, so
            // text like "." can still reach here, hence the catch.
            fuelCost = km * Double.valueOf(etFuel.getText().toString()) / 100 * Double.valueOf(etOilPrice.getText().toString());
            tollCost = km * Double.valueOf(etToll.getText().toString());
        } catch (NumberFormatException e) {
            ToastUtils.showToast("请输入油耗、油价和过路费");
            return;
        }
        tvMileage.setText(df.format(km) + "公里");
        tvFuelCost.setText(df.format(fuelCost) + "元");
        tvTollCost.setText(df.format(tollCost) + "元");
        tvTotal.setText(df.format(fuelCost + tollCost) + "元");
    }

    private final OnGetRoutePlanResultListener routeListener = new OnGetRoutePlanResultListener() {
        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult result) {
            // Closed first so the dialog opened in count goes away whatever the outcome.
            dismissProgressDialog();
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR || result.getRouteLines().isEmpty()) {
                ToastUtils.showToast("抱歉，未查找到路线");
                return;
            }
            // Only the first route line is priced; its distance is in metres, so 352400 becomes
            // 352.4 km.
            showCharges(result.getRouteLines().get(0).getDistance() / 1000.0);
        }

        // Only driving searches are started, so the other result callbacks are left empty.
        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
        }

        @Override
        public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {
        }

        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the route search object created in onCreate.
        routePlanSearch.destroy();
    }
}
