/*
 * Contract for a car-source publishing screen whose area and car-number pickers are launched
 * through Intents. Besides plain success and failure, publishing declares two more outcomes,
 * PublishCarSourceRepetition and PublishCarSourceTopLimit, each carrying a message string.
 */
package com.velmenex.android.aboutcar.view;

import android.content.Intent;

import com.velmenex.android.bean.CarNumber;

public interface ICarSourcePublishView {
    void setAreaInfoFrom(String pName, String cName);

    void setAreaInfoTo(String pName, String cname);

    void startResultForFromAreaInfo(Intent intent);

    void startResultForToAreaInfo(Intent intent);

    void startResultForFromCarNumberInfo(Intent intent);

    void setCarNumber(String carNumber, String carNumberId);

    void PublishCarSourceRepetition(String successMessage);

    void PublishCarSourceSuccess();

    void PublishCarSourceTopLimit(String failMessage);

    void PublishCarSourceFailed(String failMessage);

    void setDialogCarNumber(CarNumber dialogCarNumber);

    void setDialogMessage(String dialogMessage);

    void setMessage(String message);
}
