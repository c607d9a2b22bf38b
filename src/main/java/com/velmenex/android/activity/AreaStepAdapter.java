package com.velmenex.android.activity;

import android.app.Activity;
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
 * area and closes the picker; the side's three buttons show the picks. The picker works on the screen's fields
 * of the names given (list shown, level, city and district lists, the six buttons, title, area dao, dialog) and on
 * its fromProvince/fromCity/fromArea and toProvince/toCity/toArea.
 */
class AreaStepAdapter extends GridCellAdapter {

    private final Activity screen;
    private final String list, level, cities, districts, title, dao, dialog;
    private final String[] buttons;

    AreaStepAdapter(Activity screen, String list, String level, String cities, String districts, String[] buttons,
            String title, String dao, String dialog) {
        super(screen, true);
        this.screen = screen;
        this.list = list;
        this.level = level;
        this.cities = cities;
        this.districts = districts;
        this.buttons = buttons;
        this.title = title;
        this.dao = dao;
        this.dialog = dialog;
    }

    private Object get(String field) {
        try {
            return OldClick.field(screen, field).get(screen);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(field, e);
        }
    }

    private void set(String field, Object value) {
        try {
            OldClick.field(screen, field).set(screen, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(field, e);
        }
    }

    private int level() {
        return (Integer) get(level);
    }

    @Override
    List cells() {
        return (List) get(list);
    }

    @Override
    String name(Object cell) {
        AreaInfo area = (AreaInfo) cell;
        return level() % 3 == 1 ? area.getProvince() : level() % 3 == 2 ? area.getCity() : area.getCounty();
    }

    @Override
    void pick(int position) {
        AreaInfo area = (AreaInfo) getItem(position);
        int at = level();
        String side = at <= 3 ? "from" : "to";
        int first = at <= 3 ? 0 : 3;
        AreaDao areas = (AreaDao) get(dao);
        set(side + "Province", area.getProvince());
        set(side + "City", at % 3 == 1 ? null : area.getCity());
        set(side + "Area", at % 3 == 1 ? null : area);
        if (at % 3 == 0) {
            ((Button) get(buttons[first + 2])).setText(area.getCounty());
            ((Dialog) get(dialog)).dismiss();
        } else {
            boolean province = at % 3 == 1;
            ((Button) get(buttons[first + (province ? 0 : 1)])).setText(province ? area.getProvince() : area.getCity());
            if (province) {
                ((Button) get(buttons[first + 1])).setText("市区");
            }
            ((Button) get(buttons[first + 2])).setText("县区");
            List next = province ? areas.getCities(area.getProvince()) : areas.getDistricts(area.getProvince(), area.getCity());
            set(province ? cities : districts, next);
            set(list, next);
            set(level, at + 1);
            ((TextView) get(title)).setText(province ? R.string.select_shi_tishi : R.string.select_area_tishi);
        }
        notifyDataSetChanged();
    }
}
