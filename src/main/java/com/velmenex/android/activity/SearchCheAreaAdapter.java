package com.velmenex.android.activity;

import com.velmenex.android.model.AreaInfo;

import java.util.List;

/**
 * SearchChe's area grid: a province leads on to its cities and a city to its counties in the same dialog; a county
 * is the start's (levels 1-3) or the destination's (4-6) area, and the dialog closes.
 */
class SearchCheAreaAdapter extends OldAreaGrid {
    private final SearchCheActivity screen;

    SearchCheAreaAdapter(SearchCheActivity context, SearchCheActivity screen) {
        super(context);
        this.screen = screen;
    }

    @Override
    List areas() {
        return screen.items;
    }

    @Override
    int level() {
        return screen.level;
    }

    @Override
    void pick(AreaInfo area, String name) {
        boolean from = screen.level <= 3;
        int kind = (screen.level - 1) % 3;
        show(from ? screen.fromProvinceButton : screen.toProvinceButton, from ? screen.fromCityButton : screen.toCityButton,
                from ? screen.fromDistrictButton : screen.toDistrictButton, kind, name);
        if (kind == 2) {
            if (from) {
                screen.fromArea = area;
            } else {
                screen.toArea = area;
            }
            screen.areaDialog.dismiss();
            return;
        }
        if (from) {
            screen.fromArea = null;
            screen.fromProvince = kind == 0 ? name : screen.fromProvince;
            screen.fromCity = kind == 1 ? name : null;
        } else {
            screen.toArea = null;
            screen.toProvince = kind == 0 ? name : screen.toProvince;
            screen.toCity = kind == 1 ? name : null;
        }
        screen.busy = false;
        (kind == 0 ? (from ? screen.fromCityButton : screen.toCityButton) : (from ? screen.fromDistrictButton : screen.toDistrictButton)).performClick();
    }
}
