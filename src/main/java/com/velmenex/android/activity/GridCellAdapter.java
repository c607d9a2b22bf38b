package com.velmenex.android.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmenex.android.R;

import java.util.List;

/** A picker's cells (areas, companies): each shows a name; tapping one picks it when the picker takes picks. */
abstract class GridCellAdapter extends RowsAdapter {

    protected final Activity activity;
    private final boolean picks;

    GridCellAdapter(Activity activity, boolean picks) {
        this.activity = activity;
        this.picks = picks;
    }

    abstract List cells();

    abstract String name(Object cell);

    /** What tapping the cell at this position does. */
    void pick(int position) {
    }

    @Override
    List rows() {
        return cells();
    }

    @Override
    public View getView(final int position, View cell, ViewGroup parent) {
        if (cell == null) {
            cell = activity.getLayoutInflater().inflate(R.layout.v1_g4_grid_item, parent, false);
        }
        ((TextView) cell).setText(name(getItem(position)));
        if (picks) {
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(position);
                }
            });
        }
        return cell;
    }
}
