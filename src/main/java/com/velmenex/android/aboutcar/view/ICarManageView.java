/*
 * Declares what a car-management screen offers its caller: setters for areas and title, map
 * movement and two kinds of car overlays, location results, list refresh, and paired success and
 * failure calls for loading and deleting cars. Through IBaseView it also takes on that base view
 * contract.
 */
package com.velmenex.android.aboutcar.view;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.velmenex.android.IBaseView;
import com.velmenex.android.bean.Car;

import java.util.ArrayList;
import java.util.List;

public interface ICarManageView extends IBaseView {

    void setFromArea(String area);

    void setToArea(String area);


    void notifyRefresh(List<Car> carList);

    void setTitle(String strTitle);

    void showToWindow();

    void setViewBack();

    void mapMoveTo(LatLng loc);

    void addLogisticsOverLay(List<Car> carList);//根据返回的经纬度点获取坐标，并添加至地图

    void addAllotOverLay(List<Car> carList);//根据返回的经纬度点获取坐标，并添加至地图

    void notifyRecyclerView(List<Car> carList);

    void setLocationState(LatLng loc);

    void notifyLocation(BDLocation bdLocation); ///获取当前定位


    void onLocationFailed();//定位失败

    /**
     * Loaded cars arrive here as an ArrayList, while the refresh and overlay methods accept any
     * List.
     */
    void GetCarsFromServerSuccess(ArrayList<Car> cars);

    void GetCarsFromServerFailed();

    void DeleteCarSuccess();

    void DeleteCarFailed();

    void addData2Intent(Car car, int pos);

    void showNoDataHint();

    void reLoadData();

}
