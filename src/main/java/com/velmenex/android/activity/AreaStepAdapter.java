package com.velmenex.android.activity;

import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import com.velmenex.android.R;
import com.velmenex.android.db.AreaDao;
import com.velmenex.android.model.AreaInfo;

import java.util.List;

/**
 * The station and company searches' area picker, levels 1 to 3 for the start and 4 to 6 for the destination: a
 * province leads on to its cities, a city sets the side's area and leads on to its districts, a district sets the
 * area and closes the picker; the side's three buttons show the picks.
 */
abstract class AreaStepAdapter extends GridCellAdapter {

    AreaStepAdapter(android.app.Activity screen) {
        super(screen, true);
    }

    abstract int level();

    /** The picker goes to this level, listing these areas. */
    abstract void step(int level, List areas);

    /** The side's province, city and district buttons. */
    abstract Button[] buttons(boolean start);

    /** The side's picked names and area (null: none yet). */
    abstract void picked(boolean start, String province, String city, AreaInfo area);

    abstract TextView title();

    abstract AreaDao areas();

    abstract Dialog dialog();

    @Override
    String name(Object cell) {
        AreaInfo area = (AreaInfo) cell;
        return level() % 3 == 1 ? area.getProvince() : level() % 3 == 2 ? area.getCity() : area.getCounty();
    }

    @Override
    void pick(int position) {
        AreaInfo area = (AreaInfo) getItem(position);
        boolean start = level() <= 3;
        Button[] buttons = buttons(start);
        if (level() % 3 == 1) {
            picked(start, area.getProvince(), null, null);
            buttons[0].setText(area.getProvince());
            buttons[1].setText("市区");
            buttons[2].setText("县区");
            step(level() + 1, areas().getCities(area.getProvince()));
            title().setText(R.string.select_shi_tishi);
        } else if (level() % 3 == 2) {
            picked(start, area.getProvince(), area.getCity(), area);
            buttons[1].setText(area.getCity());
            buttons[2].setText("县区");
            step(level() + 1, areas().getDistricts(area.getProvince(), area.getCity()));
            title().setText(R.string.select_area_tishi);
        } else {
            picked(start, area.getProvince(), area.getCity(), area);
            buttons[2].setText(area.getCounty());
            dialog().dismiss();
        }
        notifyDataSetChanged();
    }
}
