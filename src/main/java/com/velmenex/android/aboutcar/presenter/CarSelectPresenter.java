/*
 * Loads the current user's cars page by page and deletes cars, passing each result to an
 * ICarSelectView. Requests go through a CarImpl built with the application context and the current
 * user. Each callback is posted through a Handler, so the view is updated on the thread that built
 * the presenter. Paged results build up in the cars list, and page 1 resets it.
 */
package com.velmenex.android.aboutcar.presenter;

import android.content.Context;
import android.os.Handler;

import com.velmenex.android.WTBasePresenter;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.aboutcar.view.ICarSelectView;
import com.velmenex.android.bean.Car;
import com.velmenex.android.biz.CarImpl;
import com.velmenex.android.biz.ICarModule;

import java.util.ArrayList;

public class CarSelectPresenter extends WTBasePresenter<ICarSelectView> {
    private ICarSelectView iCarManageView;
    private CarImpl carImpl;
    private ArrayList<Car> cars = new ArrayList<>();
    /**
     * Created with the no-argument constructor, so it binds to the constructing thread's Looper;
     * building the presenter on a thread without a Looper throws.
     */
    private Handler mHandler = new Handler();

    public CarSelectPresenter(Context context, ICarSelectView iCarManageView) {
        this.iCarManageView = iCarManageView;
        carImpl = new CarImpl(context.getApplicationContext(), WTUserManager.INSTANCE.getCurrentUser());


    }

    /**
     * pid is sent as a string along with height and width, and it also decides whether results
     * replace or extend the list; the view always receives the whole accumulated list, not just
     * the new page.
     */
    public void getCarFromServer(final int pid, String height, String width) {

        carImpl.getMyCarList(String.valueOf(pid), height, width, new ICarModule.OnGetMyCarListListener() {
            @Override
            public void Success(final ArrayList<Car> carArrayList) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Page 1 starts over: for example, 10 cars from page 1 leave 10 in the
                        // list, and 10 more from page 2 make 20, with all 20 handed to the view.
                        if (pid == 1) {
                            cars.clear();
                            cars = carArrayList;
                            iCarManageView.GetCarsFromServerSuccess(cars);

                        } else {
                            cars.addAll(carArrayList);
                            iCarManageView.GetCarsFromServerSuccess(cars);
                        }
                    }
                });

            }

            @Override
            public void Failed(String msg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        iCarManageView.GetCarsFromServerFailed();

                    }
                });
            }

            @Override
            public void noData() {

            }
        });

    }

    public void DeleteCar(String car_id) {
        carImpl.deleteCar(car_id, new ICarModule.OnOperateCarListener() {
            @Override
            public void Success() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        iCarManageView.DeleteCarSuccess();
                    }
                });
            }

            @Override
            public void Failed(String msg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        iCarManageView.DeleteCarFailed();
                    }
                });
            }
        });
    }

}
