package com.velmenex.android.activity;

import android.content.Context;

import com.velmenex.android.model.CheSource;

/** Rows of car sources on the older screens: the route, then kind, plate, length, load and time. */
abstract class OldCheRows extends OldRows {
    OldCheRows(Context context) {
        super(context);
    }

    @Override
    String title(Object row) {
        CheSource c = (CheSource) row;
        return text(c.getFromProvince(), c.getFromCity(), c.getFromCounty(), " → ", c.getToProvince(), c.getToCity(), c.getToCounty());
    }

    @Override
    String details(Object row) {
        CheSource c = (CheSource) row;
        return text(c.getCheType(), "  ", c.getPlateNumber(), "  ", c.getCarLength(), "米  ", c.getLoadWeight(), "吨  ", c.getDateTime());
    }
}
