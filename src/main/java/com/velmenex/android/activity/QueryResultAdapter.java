package com.velmenex.android.activity;

import android.view.View;

import com.velmenex.android.bean.LogisInfo;
import com.velmenex.android.handler.WuliuQueryHandler;

import java.util.List;

/** The tracked waybill's steps (WuliuQueryHandler.queryResults): time and status. */
class QueryResultAdapter extends RowAdapter {

    QueryResultAdapter(QueryWlKdListActivity context, QueryWlKdListActivity screen) {
        super(context);
    }

    @Override
    List rows() {
        return WuliuQueryHandler.queryResults;
    }

    @Override
    void bind(View row, Object item, int position) {
        show(row, ((LogisInfo) item).getTime(), ((LogisInfo) item).getStatus());
    }
}
