package com.velmenex.android.activity;

import android.content.Context;

import com.velmenex.android.model.GoodsInfo;

/** Rows of goods on the older screens: the route, then name, weight, transport mode and time. */
abstract class OldGoodsRows extends OldRows {
    OldGoodsRows(Context context) {
        super(context);
    }

    @Override
    String title(Object row) {
        GoodsInfo g = (GoodsInfo) row;
        return text(g.getFromProvince(), g.getFromCity(), g.getFromCounty(), " → ", g.getToProvince(), g.getToCity(), g.getToCounty());
    }

    @Override
    String details(Object row) {
        GoodsInfo g = (GoodsInfo) row;
        return text(g.getGoodsName(), "  ", g.getWeight(), g.getWeightUnit(), "  ", g.getTransMode(), "  ", g.getDataTime());
    }
}
