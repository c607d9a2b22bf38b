/*
 * Marker view contract for the identify screen, adding nothing to IBaseView.
 */
package com.velmenex.android.aboutmine.IView;

import com.velmenex.android.IBaseView;

public interface IIdentifyView extends IBaseView {

}
