/*
 * Callbacks a screen implements to receive a GoodsSource list or an empty-state signal.
 */
package com.velmenex.android.aboutgood.view;

import com.velmenex.android.IBaseView;
import com.velmenex.android.bean.GoodsSource;

import java.util.ArrayList;

public interface IGoodsMarkedView extends IBaseView {

    void setData(ArrayList<GoodsSource> goodsSources);

    void showNoData();
}
