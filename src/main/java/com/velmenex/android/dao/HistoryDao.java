package com.velmenex.android.dao;

import android.content.Context;

/**
 * The older login screen's history store.
 */
public class HistoryDao extends PrefsDao {

    public HistoryDao(Context context) {
        super(context, "v1_history");
    }
}
