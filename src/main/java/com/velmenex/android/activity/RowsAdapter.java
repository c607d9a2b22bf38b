package com.velmenex.android.activity;

import android.widget.BaseAdapter;

import java.util.List;

/** A list adapter over the rows the screen keeps (none while they are null); a subclass draws a row. */
abstract class RowsAdapter extends BaseAdapter {

    abstract List rows();

    @Override
    public int getCount() {
        List rows = rows();
        return rows == null ? 0 : rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
