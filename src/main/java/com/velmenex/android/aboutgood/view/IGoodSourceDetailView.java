/*
 * Callbacks a screen implements to receive DingYueResult items, either as a fresh list or an
 * appended page, or to show an empty state.
 */
package com.velmenex.android.aboutgood.view;

import com.velmenex.android.IBaseView;
import com.velmenex.android.bean.DingYueResult;

import java.util.List;

public interface IGoodSourceDetailView extends IBaseView {

    void showData(List<DingYueResult.ItemsDTO> itemsDTOList);

    void loadMore(List<DingYueResult.ItemsDTO> itemsDTOList);

    void showNoData();
}
