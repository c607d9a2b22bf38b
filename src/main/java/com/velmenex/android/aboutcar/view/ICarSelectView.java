/*
 * Callbacks for a car-selection screen: back navigation, reload, and paired success and failure
 * for loading and deleting cars.
 */
package com.velmenex.android.aboutcar.view;

import com.velmenex.android.bean.Car;

import java.util.ArrayList;

public interface ICarSelectView {
    void setViewBack();

    void reLoadData();

    void GetCarsFromServerSuccess(ArrayList<Car> cars);

    void GetCarsFromServerFailed();

    void DeleteCarSuccess();

    void DeleteCarFailed();
}
