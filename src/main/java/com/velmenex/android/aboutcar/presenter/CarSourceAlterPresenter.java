/*
 * Drives a screen that edits an existing car source. It submits the edited CarSource, prepares
 * city-picker intents for origin and destination, and turns picker results back into view text and
 * ids. The chosen areas are kept in mFrom and mTo so that a reopened picker starts from the last
 * choice. Server callbacks are posted through a Handler to reach the view on the constructing
 * thread.
 */
package com.velmenex.android.aboutcar.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.google.gson.Gson;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.aboutcar.view.ICarSourceAlterView;
import com.velmenex.android.bean.CarNumber;
import com.velmenex.android.bean.CarSource;
import com.velmenex.android.biz.CarSourceImpl;
import com.velmenex.android.db.Area;
import com.velmenex.android.ui.SelectCityNewActivity;
import com.velmenex.android.utils.AreaUtils;

public class CarSourceAlterPresenter {
    private Context context;
    private ICarSourceAlterView carSourceAlterView;
    private CarSourceImpl carSourceImpl;
    private Handler mHandler = new Handler();
    /**
     * Both are null until a picker result or clearAll sets them, so the first picker intent
     * carries a null AREA extra.
     */
    private Area mFrom;
    private Area mTo;

    public CarSourceAlterPresenter(Context context, ICarSourceAlterView carSourceAlterView) {
        this.context = context;
        this.carSourceAlterView = carSourceAlterView;
        carSourceImpl = new CarSourceImpl(context.getApplicationContext(), WTUserManager.INSTANCE.getCurrentUser());
    }

    /**
     * Success ignores the server message, while failure forwards it to the view for display.
     */
    public void CarSourceAlterNow(CarSource resource) {
        carSourceImpl.CarsourceAlert(resource, new CarSourceImpl.OnCarSourceOperation() {
            @Override
            public void onCarSourceOperationSuccess(String msg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        carSourceAlterView.AlterCarSourceSuccess();
                    }
                });
            }

            @Override
            public void onCarSourceOperationFailed(final String msg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        carSourceAlterView.AlterCarSourceFailed(msg);
                    }
                });

            }
        });
    }

    /**
     * Passes the last chosen origin as the AREA extra and leaves launching the activity to the
     * view.
     */
    public void selectAreaFrom() {
        final Intent intent = new Intent(context.getApplicationContext(), SelectCityNewActivity.class)
                .putExtra("AREA", mFrom);
        carSourceAlterView.startResultForFromAreaInfo(intent);
    }

    public void selectAreaTo() {
        final Intent intent = new Intent(context.getApplicationContext(), SelectCityNewActivity.class)
                .putExtra("AREA", mTo);
        carSourceAlterView.startResultForToAreaInfo(intent);
    }

    /**
     * Resets both areas to empty Area objects rather than null, so later pickers receive an empty
     * area, and blanks the view's area texts, ids and message.
     */
    public void clearAll() {
        mFrom = new Area();
        mTo = new Area();
        carSourceAlterView.setAreaInfoTo("", "");
        carSourceAlterView.setAreaInfoFrom("", "");
        carSourceAlterView.setMessage("");
    }

    public void setAreaFrom(Intent data) {
        // The picker's choice arrives as JSON under selectedArea; a missing extra yields a null
        // string, which Gson parses to null.
        final Area area = new Gson().fromJson(data.getStringExtra("selectedArea"), Area.class);
        // Stored before the null check, so a null result erases the earlier choice while the view
        // still shows it.
        mFrom = area;
        if (area != null) {
            carSourceAlterView.setAreaInfoFrom(AreaUtils.formatAreaSpace(area), String.valueOf(mFrom.getId()));
        }
    }

    public void setAreaTo(Intent data) {
        final Area area = new Gson().fromJson(data.getStringExtra("selectedArea"), Area.class);
        mTo = area;
        if (area != null) {
            carSourceAlterView.setAreaInfoTo(AreaUtils.formatAreaSpace(area), String.valueOf(mTo.getId()));
        }

    }

    /**
     * Same pattern for a car number chosen elsewhere, but nothing is stored in the presenter: only
     * the view receives the plate and the customer id.
     */
    public void setCarNumber(Intent data) {
        final CarNumber carNumber = new Gson().fromJson(data.getStringExtra("selectedCarNumber"), CarNumber.class);
        if (carNumber != null) {
            carSourceAlterView.setCarNumber(carNumber.getCarNo(), String.valueOf(carNumber.getCust_id()));
        }
    }

    public void setCarNumberFormDialog(CarNumber carNumber){
        if(carNumber!=null){
            carSourceAlterView.setCarNumber(carNumber.getCarNo(), String.valueOf(carNumber.getCust_id()));
        }
    }
}
