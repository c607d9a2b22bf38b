/*
 * Adds to the base view a progress dialog that PhxxbMainPresenter shows and dismisses.
 */
package com.velmenex.android.main.view;

import com.velmenex.android.IBaseView;

public interface IPhxxbMainView extends IBaseView{
    void showProgressDialog();

    void dismissProgressDialog();

}
