package com.velmenex.android.activity;

import java.util.List;

/** ManagerCheyuan's rows: the user's car sources (CheyuanListHandler's list), with check boxes while selecting. */
class CheyuanListAdapter extends OldCheRows {
    private final ManagerCheyuanActivity screen;

    CheyuanListAdapter(ManagerCheyuanActivity activity, ManagerCheyuanActivity screen) {
        super(activity);
        this.screen = screen;
    }

    @Override
    List rows() {
        return screen.cheyuanListHandler.cheyuanList;
    }

    @Override
    List checks() {
        return screen.getSelectionMode() ? screen.checkedStates : null;
    }
}
