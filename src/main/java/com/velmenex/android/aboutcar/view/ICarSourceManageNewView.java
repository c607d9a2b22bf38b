/*
 * Callbacks for a car-source list screen on top of IBaseView: loading, deleting and refreshing,
 * where delete and refresh outcomes carry a message.
 */
package com.velmenex.android.aboutcar.view;

import com.velmenex.android.IBaseView;
import com.velmenex.android.bean.CarSource;

import java.util.ArrayList;

public interface ICarSourceManageNewView extends IBaseView {


    void getCarSourceSuccess(ArrayList<CarSource> carSources);

    void getCarSourceFailed();

    void DeleteCarSourceSuccess();

    void DeleteCarSourceFailed(String failMessage);

    void RefreshCarSourceSuccess(String successMessage);

    void RefreshCarSourceFailed(String failMessage);
}
