package com.velmenex.android.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmenex.android.R;

/** What the older screens' pickers share: one text row a name, a tap on it picking that position. */
abstract class PickAdapter extends BaseAdapter {
    final Activity act;

    PickAdapter(Activity act) {
        this.act = act;
    }

    /** The names shown now. */
    abstract String[] names();

    /** The row at position tapped. */
    abstract void pick(int position);

    @Override
    public int getCount() {
        return names() == null ? 0 : names().length;
    }

    @Override
    public Object getItem(int position) {
        return names()[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) (convertView != null ? convertView
                : act.getLayoutInflater().inflate(R.layout.v1_bx_option_item, parent, false));
        row.setText(names()[position]);
        row.setOnClickListener(v -> pick(position));
        return row;
    }
}
