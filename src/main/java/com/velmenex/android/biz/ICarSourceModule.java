/*
 * Contract for car sources on the server: listing, publishing, changing, deleting, refreshing and
 * retransmitting them. Older calls take a CarSource object, while the New variants take a
 * ready-made map of request fields, so their callers build the parameters themselves. Results come
 * back through the listener types declared in CarSourceImpl.
 */
package com.velmenex.android.biz;

import com.velmenex.android.bean.CarSource;

import java.util.HashMap;

/**
 * Car sources (车源) on the server: list, publish, change, delete, refresh and retransmit
 * (see CarSourceImpl).
 */
public interface ICarSourceModule {

    /**
     * Filtered list by chuche and the from and to areas; the overload below takes no filters.
     */
    void getCarSourceFromServer(String chuche, String from_area, String to_area, CarSourceImpl.OnGetCarSourceListener onGetCarSourceListener);

    void getCarSourceFromServer(CarSourceImpl.OnGetCarSourceListener onGetCarSourceListener);

    /**
     * action is passed through as a string together with the car source.
     */
    void SetOftenCarFromServer(String action, CarSource carSource, CarSourceImpl.OnCarSourceOperation onCarSourceOperation);

    void CarSourcePublish(CarSource carSource, CarSourceImpl.OnCarSourceOperation onCarSourceOperation);

    /**
     * The map's keys and values go in as given; this contract sets no required keys.
     */
    void CarSourcePublishNew(HashMap<String, String> data, CarSourceImpl.OnCarSourceOperation onCarSourceOperation);

    void CarSourceChangehNew(HashMap<String, String> data, CarSourceImpl.OnCarSourceOperation onCarSourceOperation);

    void CarsourceAlert(CarSource carSource, CarSourceImpl.OnCarSourceOperation onCarSourceOperation);

    void CarSourceDeleteFromServer(String carSourceId, CarSourceImpl.OnCarSourceOperation onCarSourceOperation);

    void CarSourceDeleteFromServerNew(HashMap<String, String> data, CarSourceImpl.OnCarSourceOperation onCarSourceOperation);

    /**
     * Takes no id, only a callback.
     */
    void CarSourceRefresh(CarSourceImpl.OnCarSourceOperation onCarSourceOperation);

    void oldCarData(CarSourceImpl.OnCarSourceOperation onCarSourceOperation);

    void CarSourceRetransmissionFromServer(String carSourceId, CarSourceImpl.OnCarSourceOperation onCarSourceOperation);

    /**
     * Same as the overload above but with an operType string in front of the id.
     */
    void CarSourceRetransmissionFromServer(String operType, String carSourceId, CarSourceImpl.OnCarSourceOperation onCarSourceOperation);
}
