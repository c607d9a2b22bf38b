package com.velmenex.android.activity;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * An adapter name that older screens of different roles share (CarAdapter, AreaGridAdapter): each constructor
 * picks the screen's own adapter, which this one shows and whose changes it passes on.
 */
class ScreenAdapter extends BaseAdapter {
    private BaseAdapter shown;

    void show(BaseAdapter adapter) {
        shown = adapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    @Override
    public int getCount() {
        return shown.getCount();
    }

    @Override
    public Object getItem(int position) {
        return shown.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return shown.getItemId(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        return shown.getView(position, view, parent);
    }
}
