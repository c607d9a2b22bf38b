/*
 * Callbacks for a car-source management screen extending IBaseView: loading, deleting,
 * setOftenOrNot, setFirst, and single or one-key retransmission, each reported as a success and
 * failure pair, plus getCurrentPid for a pid and toBidDetail, which receives a ready Intent.
 */
package com.velmenex.android.aboutcar.view;

import android.content.Intent;

import com.velmenex.android.IBaseView;
import com.velmenex.android.bean.CarSource;

import java.util.ArrayList;

public interface ICarSourceManageView extends IBaseView {

    void getCurrentPid(int pid);

    void getCarSourceSuccess(ArrayList<CarSource> carSources);

    void getCarSourceFailed();

    void DeleteCarSourceSuccess();

    void DeleteCarSourceFailed(String failMessage);

    void setOftenOrNotSuccess();

    void setOftenOrNotFailed(String failMessage);

    void setFirstSuccess();

    void setFirstFailed(String failMessage);

    void RetransmissionCarSourceSuccess();

    void RetransmissionCarSourceFailed();

    void OneKeyRetransmissionCarSourceSuccess();

    void OneKeyRetransmissionCarSourceFailed(String failMessage);

    void toBidDetail(Intent intent);
}
