package com.velmenex.android.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velmenex.android.model.AreaInfo;

import java.util.List;

/**
 * The area grids of the older goods and car-source screens: a cell per province, city or county of the level
 * shown (1-3 the start's province, city and county, 4-6 the destination's), a tapped cell written back into the
 * screen's fields by pick.
 */
abstract class OldAreaGrid extends RowsAdapter {
    final Context context;

    OldAreaGrid(Context context) {
        this.context = context;
    }

    abstract List areas();

    abstract int level();

    abstract void pick(AreaInfo area, String name);

    static String name(AreaInfo area, int level) {
        int kind = (level - 1) % 3;
        return kind == 0 ? area.getProvince() : kind == 1 ? area.getCity() : area.getCounty();
    }

    /** The three buttons of one end after a pick at kind 0-2: the pick on its button, the levels below reset. */
    static void show(Button province, Button city, Button county, int kind, String name) {
        Button[] buttons = {province, city, county};
        String[] blank = {"省份", "市区", "县区"};
        buttons[kind].setText(name);
        for (int i = kind + 1; i < 3; i++) {
            buttons[i].setText(blank[i]);
        }
    }

    @Override
    List rows() {
        return areas();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        final AreaInfo area = (AreaInfo) getItem(position);
        final String name = name(area, level());
        cell.setText(name);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(6, 20, 6, 20);
        cell.setTextColor(Color.BLACK);
        cell.setBackgroundColor(Color.rgb(0xe8, 0xf5, 0xe9));
        cell.setOnClickListener(v -> pick(area, name));
        return cell;
    }
}
