package com.velmenex.android.activity;

import com.velmenex.android.handler.GoodsLoader;

import java.util.List;

/** SearchHuo's nearby list: the goods near the user that GoodsLoader put on the map. */
class NearbyAdapter extends OldGoodsRows {
    NearbyAdapter(SearchHuoActivity activity, SearchHuoActivity screen) {
        super(activity);
    }

    @Override
    List rows() {
        return GoodsLoader.goodsList;
    }
}
