package com.velmenex.android.activity;

import com.velmenex.android.handler.GoodsLoader;

import java.util.List;

/** HuoList's rows: the goods GoodsLoader found (its shared goodsList). */
class GoodsListAdapter extends OldGoodsRows {
    GoodsListAdapter(HuoListActivity activity, HuoListActivity screen) {
        super(activity);
    }

    @Override
    List rows() {
        return GoodsLoader.goodsList;
    }
}
