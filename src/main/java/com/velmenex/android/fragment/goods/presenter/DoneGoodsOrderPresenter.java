/*
 * Gives the shared paging presenter its own empty-list hint, which showNoData displays when a
 * refresh or first load finds no records.
 */
package com.velmenex.android.fragment.goods.presenter;

import android.content.Context;

import com.velmenex.android.fragment.goods.IGoodsOrderView;

public class DoneGoodsOrderPresenter extends GoodsOrderPresenter {

    public DoneGoodsOrderPresenter(Context context, IGoodsOrderView view) {
        super(context, view);
    }

    @Override
    protected String getNoDataHint() {
        return "您目前没有承运信息，立刻去抢单吧！";
    }
}
