/*
 * Marker view contract for the collected-goods screen, adding nothing to IBaseView.
 */
package com.velmenex.android.aboutmine.IView;

import com.velmenex.android.IBaseView;

public interface IMyCollectionGoodsView extends IBaseView {

}
