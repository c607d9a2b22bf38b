package com.velmenex.android.biz;

/**
 * The user's car numbers on the server (see CarNumberImpl).
 */
public interface ICarNumberModule {

    void getCarNumberFromServer(CarNumberImpl.OnGetCarNumberListener onGetCarNumberListener);

    void CheckCarNumberFromServer(String carNumberInput, CarNumberImpl.OnCheckCarNumberListener onCheckCarNumberListener);
}
