/*
 * Callbacks a screen implements to receive GoodsNewSource entries as a first list or an appended
 * page, plus window, back-navigation and network-error signals.
 */
package com.velmenex.android.aboutgood.view;

import com.velmenex.android.IBaseView;
import com.velmenex.android.bean.GoodsNewSource;

import java.util.List;

public interface IGoodSourceListView extends IBaseView {

    void showData(List<GoodsNewSource.ListDTO> listDTOList);

    void loadMore(List<GoodsNewSource.ListDTO> listDTOList);

    void setViewBack();

    void showFromWindow();

    void showInternetErr();
}
