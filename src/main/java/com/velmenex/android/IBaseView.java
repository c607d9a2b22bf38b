package com.velmenex.android;

import android.widget.FrameLayout;

import com.velmenex.android.fragment.BaseFragment;
import com.velmenex.android.view.SampleDialog;
import com.velmenex.android.view.SampleSingleButtonDialog;

/**
 * What every presenter may ask of its screen: progress, toasts, dialogs and the no-data hint.
 * BaseActivity and BaseFragment implement all of it.
 */
public interface IBaseView {

    void showProgressDialog();

    void dismissProgressDialog();

    void showShortString(String msg);

    void showSingleButtonDialog(String strTitle, String strContent, String buttonText, SampleSingleButtonDialog.OnClickListener onClickListener);

    void showDialog(String strTitle, String strContent, int strStyleType, String leftButton, String rightButton, SampleDialog.OnClickListener onClickListener);

    void dismissDialog();

    void showNoDataHint(FrameLayout flContent, String hint, String btnName, BaseFragment.OnInternetErrClickListener listener);

    void dismissNoDataHint();
}
