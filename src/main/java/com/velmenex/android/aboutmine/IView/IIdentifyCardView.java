/*
 * Marker view contract for the identify-card screen, adding nothing to IBaseView.
 */
package com.velmenex.android.aboutmine.IView;

import com.velmenex.android.IBaseView;

public interface IIdentifyCardView extends IBaseView {

}
