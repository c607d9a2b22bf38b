package com.velmenex.android.activity;

import com.velmenex.android.handler.CheDataLoader;

import java.util.List;

/** CheList's rows: the car sources CheDataLoader found (its shared allCheList). */
class CheListAdapter extends OldCheRows {
    CheListAdapter(CheListActivity activity, CheListActivity screen) {
        super(activity);
    }

    @Override
    List rows() {
        return CheDataLoader.allCheList;
    }
}
