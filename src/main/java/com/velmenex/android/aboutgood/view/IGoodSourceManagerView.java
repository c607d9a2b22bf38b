/*
 * Callbacks a screen implements to get GoodsSource lists, first to build its adapter and then to
 * refresh it, and to navigate away by a given Intent or back to the main screen.
 */
package com.velmenex.android.aboutgood.view;

import android.content.Intent;

import com.velmenex.android.IBaseView;
import com.velmenex.android.bean.GoodsSource;

import java.util.ArrayList;

public interface IGoodSourceManagerView extends IBaseView {

    void initAdapter(ArrayList<GoodsSource> goodsSources);

    void refreshData(ArrayList<GoodsSource> goodsSources);

    void toBidDetail(Intent intent);

    void backToMain();
}
