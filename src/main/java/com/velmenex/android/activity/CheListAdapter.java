package com.velmenex.android.activity;

import com.velmenex.android.handler.CheDataLoader;
import com.velmenex.android.model.CheSource;

import java.util.List;

/** CheList's rows: the car sources CheDataLoader found (its shared allCheList). */
class CheListAdapter extends OldRows {
    CheListAdapter(CheListActivity activity, CheListActivity screen) {
        super(activity);
    }

    @Override
    List rows() {
        return CheDataLoader.allCheList;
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
