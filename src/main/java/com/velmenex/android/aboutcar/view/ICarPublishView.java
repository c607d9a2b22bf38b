/*
 * Contract for a car-publishing screen: it launches pickers for location, number and type through
 * given Intents, takes the picked values back through setters, and reports loading, number checks,
 * publishing, altering and find-car publishing as paired success and failure calls, most with a
 * message.
 */
package com.velmenex.android.aboutcar.view;

import android.content.Intent;

import com.velmenex.android.bean.Car;

import java.util.ArrayList;

public interface ICarPublishView {
    //车辆所在地点
    void startActivityForCarLocation(Intent intent);

    //车辆号码
    void startActivityForCarNumber(Intent intent);

    //车辆类型
    void startActivityForCarType(Intent intent);

    String getTextfromid(int id);

    void setCarLocation(String areaInfo, String areaId);

    void setCarType(ArrayList<String> arrayCarModel);

    void setCarNumber(String carNumber);

    void setcZJianjie(String cZJianjie);

    void GetCarsFromServerSuccess(ArrayList<Car> cars);

    /**
     * A separate no-data call lets an empty result be handled apart from a failed request.
     */
    void GetCarsFromServerNoData();

    void GetCarsFromServerFailed();

    void checkCarNumberSuccess(String message);

    void checkCarNumberFailed(String message);

    void publishCarSuccess(Car car);

    void publishCarFailed(String failMessage);

    void alterCarSuccess(String successMessage);

    void alterCarFailed(String failMessage);

    //发布找车
    void PublishFindCarSuccess(String corp_id);

    void PublishFindCarFailed(String failMessage);
}
