/*
 * Gives OldAreaGrid the area list and level, then handles a pick. It updates the start or
 * destination buttons and fields, closes the dialog, and after a province or city opens the next
 * level by tapping the next button.
 */
package com.velmenex.android.activity;

import com.velmenex.android.model.AreaInfo;

import java.util.List;

/**
 * FabuHuoyuan's area grid: a province leads on to its cities and a city to its counties; a county is the goods'
 * start (type 1-3) or destination (4-6), and the dialog closes.
 */
class FabuHuoyuanAreaGridAdapter extends OldAreaGrid {
    private final FabuHuoyuanActivity screen;
    private final List areas;
    private final int type;

    FabuHuoyuanAreaGridAdapter(FabuHuoyuanActivity context, FabuHuoyuanActivity screen, List areas, int type) {
        super(context);
        this.screen = screen;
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
        // Works out the level within one side. For example, type 5 gives (5-1)%3 = 1, a
        // destination city; types 1 and 4 are provinces, and types 3 and 6 are counties.
        int kind = (type - 1) % 3;
        show(from ? screen.shengButton1 : screen.shengButton2, from ? screen.shiButton1 : screen.shiButton2, from ? screen.xianButton1 : screen.xianButton2, kind, name);
        if (from) {
            // The area object is kept only once a county is picked. A new province clears the
            // city, so an old city never pairs with a new province.
            screen.fromAddress = kind == 2 ? area : null;
            screen.fromProvince = kind == 0 ? name : screen.fromProvince;
            screen.fromCity = kind == 1 ? name : kind == 0 ? "" : screen.fromCity;
        } else {
            screen.toAddress = kind == 2 ? area : null;
            screen.toProvince = kind == 0 ? name : screen.toProvince;
            screen.toCity = kind == 1 ? name : kind == 0 ? "" : screen.toCity;
        }
        screen.areaDialog.dismiss();
        if (kind < 2) {
            // busy is cleared here rather than left to the dismiss listener, so it is already
            // false when performClick opens the next level.
            screen.busy = false;
            (kind == 0 ? (from ? screen.shiButton1 : screen.shiButton2) : (from ? screen.xianButton1 : screen.xianButton2)).performClick();
        }
    }
}
