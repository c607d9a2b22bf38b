package com.velmenex.android.activity;

import android.app.Activity;

import com.velmenex.android.model.AreaInfo;

import java.util.List;

/**
 * SearchHuo's area grid: a province leads on to its cities and a city to its counties in the same dialog; a city or
 * a county is the start's (levels 1-3) or the destination's (4-6) area, a county closes the dialog.
 */
class AreaAdapter extends OldAreaGrid {
    private final SearchHuoActivity a;

    AreaAdapter(Activity context, Activity screen) {
        super(context);
        a = (SearchHuoActivity) screen;
    }

    @Override
    List areas() {
        return a.currentList;
    }

    @Override
    int level() {
        return a.selectionLevel;
    }

    @Override
    void pick(AreaInfo area, String name) {
        boolean from = a.selectionLevel <= 3;
        int kind = (a.selectionLevel - 1) % 3;
        show(from ? a.fromProvinceButton : a.toProvinceButton, from ? a.fromCityButton : a.toCityButton,
                from ? a.fromCountyButton : a.toCountyButton, kind, name);
        if (from) {
            a.fromArea = kind == 0 ? null : area;
            a.fromProvince = kind == 0 ? name : a.fromProvince;
            a.fromCity = kind == 1 ? name : kind == 0 ? null : a.fromCity;
        } else {
            a.toArea = kind == 0 ? null : area;
            a.toProvince = kind == 0 ? name : a.toProvince;
            a.toCity = kind == 1 ? name : kind == 0 ? null : a.toCity;
        }
        if (kind == 2) {
            a.areaDialog.dismiss();
            return;
        }
        a.isSelecting = false;
        (kind == 0 ? (from ? a.fromCityButton : a.toCityButton) : (from ? a.fromCountyButton : a.toCountyButton)).performClick();
    }
}
