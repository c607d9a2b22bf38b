package com.velmenex.android.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmenex.android.R;

import java.util.List;

/** A list of the older screens of g4 (stations, lines, companies, bids, waybill steps): a title and a text a row. */
abstract class RowAdapter extends BaseAdapter {

    protected final Activity activity;

    RowAdapter(Activity activity) {
        this.activity = activity;
    }

    /** The screen's list, read each time so that a list replaced or refilled shows. */
    abstract List rows();

    /** Fills the row of the item (set the title and text with show). */
    abstract void bind(View row, Object item, int position);

    @Override
    public int getCount() {
        return rows().size();
    }

    @Override
    public Object getItem(int position) {
        return rows().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        if (row == null) {
            row = activity.getLayoutInflater().inflate(R.layout.v1_g4_item, parent, false);
        }
        bind(row, getItem(position), position);
        return row;
    }

    static void show(View row, String title, String text) {
        ((TextView) row.findViewById(R.id.tv_item_title)).setText(title);
        ((TextView) row.findViewById(R.id.tv_item_text)).setText(text);
    }

    static String text(String... parts) {
        StringBuilder out = new StringBuilder();
        for (String part : parts) {
            out.append(part == null || "null".equals(part) ? "" : part);
        }
        return out.toString();
    }
}
