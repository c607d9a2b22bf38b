/*
 * Contract for a screen that edits a car source: it launches area and car-number pickers through
 * Intents, takes the picked names back, and reports the edit's outcome.
 */
package com.velmenex.android.aboutcar.view;

import android.content.Intent;

import com.velmenex.android.bean.CarNumber;

public interface ICarSourceAlterView {
    void setAreaInfoFrom(String pName, String cName);

    void setAreaInfoTo(String pName, String cname);

    void startResultForFromAreaInfo(Intent intent);

    void startResultForToAreaInfo(Intent intent);

    void startResultForFromCarNumberInfo(Intent intent);

    /**
     * The number's text and its id arrive as two separate strings.
     */
    void setCarNumber(String carNumber, String carNumberId);

    void AlterCarSourceSuccess();

    void AlterCarSourceFailed(String failMessage);

    void setDialogCarNumber(CarNumber dialogCarNumber);

    void setDialogMessage(String dialogMessage);

    void setMessage(String message);
}
