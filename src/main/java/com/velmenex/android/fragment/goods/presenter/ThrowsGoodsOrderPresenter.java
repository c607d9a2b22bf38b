/*
 * Supplies the shared paging presenter with its own empty-list hint, displayed by showNoData when
 * a refresh or first load finds nothing.
 */
package com.velmenex.android.fragment.goods.presenter;

import android.content.Context;

import com.velmenex.android.fragment.goods.IGoodsOrderView;

public class   ThrowsGoodsOrderPresenter extends    GoodsOrderPresenter{
    public ThrowsGoodsOrderPresenter(Context context, IGoodsOrderView view) {
        super(context, view);
    }

    @Override
    protected String getNoDataHint() {
        return  "你目前没有抛单信息";
    }
}
