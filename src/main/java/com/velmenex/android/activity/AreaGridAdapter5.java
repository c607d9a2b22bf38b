package com.velmenex.android.activity;

import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import com.velmenex.android.db.AreaDao;
import com.velmenex.android.model.AreaInfo;

import java.util.List;

/** SearchPeihuoActivity's area picker. */
class AreaGridAdapter5 extends AreaStepAdapter {

    private final SearchPeihuoActivity a;

    AreaGridAdapter5(SearchPeihuoActivity context, SearchPeihuoActivity screen) {
        super(context);
        this.a = screen;
    }

    @Override
    List cells() {
        return a.listData;
    }

    @Override
    int level() {
        return a.dialogLevel;
    }

    @Override
    void step(int level, List areas) {
        a.dialogLevel = level;
        a.listData = areas;
        if (level % 3 == 2) {
            a.cityList = areas;
        } else {
            a.districtList = areas;
        }
    }

    @Override
    Button[] buttons(boolean start) {
        return start ? new Button[]{a.btnFromProvince, a.btnFromCity, a.btnFromDistrict}
                : new Button[]{a.btnToProvince, a.btnToCity, a.btnToDistrict};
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
        return a.tvSelectArea;
    }

    @Override
    AreaDao areas() {
        return a.areaManager;
    }

    @Override
    Dialog dialog() {
        return a.areaDialog;
    }
}
