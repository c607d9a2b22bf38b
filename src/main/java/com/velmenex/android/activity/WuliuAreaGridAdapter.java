package com.velmenex.android.activity;

import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import com.velmenex.android.db.AreaDao;
import com.velmenex.android.model.AreaInfo;

import java.util.List;

/** SearchWuliuActivity's area picker. */
class WuliuAreaGridAdapter extends AreaStepAdapter {

    private final SearchWuliuActivity a;

    WuliuAreaGridAdapter(SearchWuliuActivity context, SearchWuliuActivity screen) {
        super(context);
        this.a = screen;
    }

    @Override
    List cells() {
        return a.currentList;
    }

    @Override
    int level() {
        return a.level;
    }

    @Override
    void step(int level, List areas) {
        a.level = level;
        a.currentList = areas;
        if (level % 3 == 2) {
            a.cityList = areas;
        } else {
            a.areaList = areas;
        }
    }

    @Override
    Button[] buttons(boolean start) {
        return start ? new Button[]{a.provinceButton1, a.cityButton1, a.areaButton1}
                : new Button[]{a.provinceButton2, a.cityButton2, a.areaButton2};
    }

    @Override
    void picked(boolean start, String province, String city, AreaInfo area) {
        if (start) {
            a.fromProvince = province;
            a.fromCity = city;
            a.fromArea = area;
        } else {
            a.toProvince = province;
            a.toCity = city;
            a.toArea = area;
        }
    }

    @Override
    TextView title() {
        return a.titleText;
    }

    @Override
    AreaDao areas() {
        return a.areaDao;
    }

    @Override
    Dialog dialog() {
        return a.selectDialog;
    }
}
