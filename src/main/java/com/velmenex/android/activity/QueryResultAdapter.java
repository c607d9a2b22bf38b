/*
 * Lists a tracked waybill's steps through OldRows, with each step's time as the row title and its
 * status as the details.
 */
package com.velmenex.android.activity;

import com.velmenex.android.bean.LogisInfo;
import com.velmenex.android.handler.WuliuQueryHandler;

import java.util.List;

/** The tracked waybill's steps (WuliuQueryHandler.queryResults): time and status. */
class QueryResultAdapter extends OldRows {

    QueryResultAdapter(QueryWlKdListActivity context, QueryWlKdListActivity screen) {
        super(context);
    }

    @Override
    List rows() {
        // Reads the static WuliuQueryHandler.queryResults on every call, so rows follow whatever
        // list that field holds; null shows no rows.
        return WuliuQueryHandler.queryResults;
    }

    @Override
    String title(Object row) {
        return ((LogisInfo) row).getTime();
    }

    @Override
    String details(Object row) {
        return ((LogisInfo) row).getStatus();
    }
}
