package com.velmenex.android.activity;

import com.velmenex.android.model.AreaInfo;

import java.util.List;

/**
 * SearchChe's area grid: a province leads on to its cities and a city to its counties in the same dialog; a county
 * is the start's (levels 1-3) or the destination's (4-6) area, and the dialog closes.
 */
class SearchCheAreaAdapter extends OldAreaGrid {
    private final SearchCheActivity a;

    SearchCheAreaAdapter(SearchCheActivity context, SearchCheActivity screen) {
        super(context);
        a = screen;
    }

    @Override
    List areas() {
        return a.items;
    }

    @Override
    int level() {
        return a.level;
    }

    @Override
    void pick(AreaInfo area, String name) {
        boolean from = a.level <= 3;
        int kind = (a.level - 1) % 3;
        show(from ? a.fromProvinceButton : a.toProvinceButton, from ? a.fromCityButton : a.toCityButton,
                from ? a.fromDistrictButton : a.toDistrictButton, kind, name);
        if (kind == 2) {
            if (from) {
                a.fromArea = area;
            } else {
                a.toArea = area;
            }
            a.areaDialog.dismiss();
            return;
        }
        if (from) {
            a.fromArea = null;
            a.fromProvince = kind == 0 ? name : a.fromProvince;
            a.fromCity = kind == 1 ? name : null;
        } else {
            a.toArea = null;
            a.toProvince = kind == 0 ? name : a.toProvince;
            a.toCity = kind == 1 ? name : null;
        }
        a.busy = false;
        (kind == 0 ? (from ? a.fromCityButton : a.toCityButton) : (from ? a.fromDistrictButton : a.toDistrictButton)).performClick();
    }
}
