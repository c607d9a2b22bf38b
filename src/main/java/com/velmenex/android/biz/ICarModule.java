/*
 * Contract for the user's cars held on the server: adding and editing, listing, deleting, and
 * binding or unbinding GPS. The add and edit calls come in two forms, and every call reports back
 * through a listener, never by return value.
 */
package com.velmenex.android.biz;

import com.velmenex.android.bean.Car;

import java.util.ArrayList;

/**
 * The user's cars on the server: list, add, edit, delete, GPS binding and find-car requests
 * (see CarImpl).
 */
public interface ICarModule extends IOnInternetErrorModule {

    /**
     * The images and the Is*Change flags are passed as strings; each flag goes with the image of
     * the same name.
     */
    void addNewCar(Car car, String ImgCl, String ImgXcz, String IsClChange, String IsXczChange, OnAddOrEditCarListener onAddOrEditCarListener);

    /**
     * The New form adds a third image with its own change flag, plus the cZJianjie text.
     */
    void addNewCarNew(Car car, String ImgCl, String ImgXcz, String ImgDlysxkz, String IsClChange, String IsXczChange, String IsDlysxkeChange, String cZJianjie, OnAddOrEditCarListener onAddOrEditCarListener);

    void editCar(Car car, String ImgCl, String ImgXcz, String IsClChange, String IsXczChange, OnAddOrEditCarListener onAddOrEditCarListener);

    void editCarNew(Car car, String ImgCl, String ImgXcz, String ImgDlysxkz, String IsClChange, String IsXczChange, String IsDlysxkeChange, String cZJianjie, OnAddOrEditCarListener onAddOrEditCarListener);

    /**
     * height and width are sent along with pid.
     */
    void getMyCarList(String pid, String height, String width, OnGetMyCarListListener onGetMyCarListListener);

    void deleteCar(String Id, OnOperateCarListener onOperateCarListener);

    void gpsBind(String carId, OnOperateCarListener onOperateCarListener);

    void gpsUnBind(String carId, OnOperateCarListener onOperateCarListener);

    interface OnAddOrEditCarListener {
        /**
         * Success hands back the id of the car that was added or edited.
         */
        void Success(String carId);

        void Failed(String msg);
    }

    interface OnGetMyCarListListener {
        void Success(ArrayList<Car> cars);

        void Failed(String msg);

        /**
         * noData is a separate path from Failed, for a list that came back empty.
         */
        void noData();
    }

    interface OnOperateCarListener {
        void Success();

        void Failed(String msg);
    }

    interface OnFindCarListener {
        void Success(String response);

        void Failed(String msg);
    }
}
