/*
 * Two callbacks: a cancel, and a choice given as a name plus a car-source type string.
 */
package com.velmenex.android.aboutcar.view;

public interface IRefreshTypeView {

    void onCancelListener();


    void onGetRefreshListener(String strName, String CarSourceType);
}
