package com.velmenex.android.activity;

import com.velmenex.android.model.AreaInfo;

import java.util.List;

/**
 * FabuHuoyuan's area grid: a province leads on to its cities and a city to its counties; a county is the goods'
 * start (type 1-3) or destination (4-6), and the dialog closes.
 */
class FabuHuoyuanAreaGridAdapter extends OldAreaGrid {
    private final FabuHuoyuanActivity a;
    private final List areas;
    private final int type;

    FabuHuoyuanAreaGridAdapter(FabuHuoyuanActivity context, FabuHuoyuanActivity screen, List areas, int type) {
        super(context);
        a = screen;
        this.areas = areas;
        this.type = type;
    }

    @Override
    List areas() {
        return areas;
    }

    @Override
    int level() {
        return type;
    }

    @Override
    void pick(AreaInfo area, String name) {
        boolean from = type <= 3;
        int kind = (type - 1) % 3;
        show(from ? a.shengButton1 : a.shengButton2, from ? a.shiButton1 : a.shiButton2, from ? a.xianButton1 : a.xianButton2, kind, name);
        if (from) {
            a.fromAddress = kind == 2 ? area : null;
            a.fromProvince = kind == 0 ? name : a.fromProvince;
            a.fromCity = kind == 1 ? name : kind == 0 ? "" : a.fromCity;
        } else {
            a.toAddress = kind == 2 ? area : null;
            a.toProvince = kind == 0 ? name : a.toProvince;
            a.toCity = kind == 1 ? name : kind == 0 ? "" : a.toCity;
        }
        a.areaDialog.dismiss();
        if (kind < 2) {
            a.busy = false;
            (kind == 0 ? (from ? a.shiButton1 : a.shiButton2) : (from ? a.xianButton1 : a.xianButton2)).performClick();
        }
    }
}
