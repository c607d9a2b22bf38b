/*
 * Fills a province, city and county grid and writes each tap back into the screen that opened it.
 * The first constructor serves SearchHuoActivity and reads that screen's current list and level
 * each time it is asked. The second serves FabuCheyuanActivity or a form, RegisterActivity or
 * JoinVelmenexActivity, with a fixed list and level. pick routes by whichever screen field is set.
 * On the search and car-source screens a province or city clicks the next button so the grid
 * reopens one level down, while a county closes it; a form's grid closes on any pick.
 */
package com.velmenex.android.activity;

import android.app.Activity;

import com.velmenex.android.model.AreaInfo;

import java.util.List;

/**
 * The area grids of SearchHuo and FabuCheyuan: a province leads on to its cities and a city to its counties; a
 * county (for SearchHuo a city too) is the start's (levels 1-3) or the destination's (4-6) area, a county closes
 * the dialog. The registration's and the join form's dialogs (one level each, 1-3): the pick is written into the
 * form's fields and the dialog closes.
 */
class AreaAdapter extends OldAreaGrid {
    /**
     * Set only by the two-argument constructor; when it is non-null, areas, level and pick all
     * take the SearchHuo path.
     */
    private SearchHuoActivity searchHuo;
    private FabuCheyuanActivity fabu;
    /**
     * Any screen other than FabuCheyuanActivity lands here; pickForm treats it as
     * RegisterActivity, or otherwise as JoinVelmenexActivity.
     */
    private Activity form;
    private List areas;
    private int level;

    AreaAdapter(Activity context, Activity screen) {
        super(context);
        searchHuo = (SearchHuoActivity) screen;
    }

    AreaAdapter(Activity context, Activity screen, List areas, int level) {
        super(context);
        if (screen instanceof FabuCheyuanActivity) {
            fabu = (FabuCheyuanActivity) screen;
        } else {
            form = screen;
        }
        this.areas = areas;
        this.level = level;
    }

    @Override
    List areas() {
        return searchHuo != null ? searchHuo.currentList : areas;
    }

    @Override
    int level() {
        return searchHuo != null ? searchHuo.selectionLevel : level;
    }

    @Override
    void pick(AreaInfo area, String name) {
        if (fabu != null) {
            pickCheyuan(area, name);
            return;
        }
        if (form != null) {
            pickForm(area, name);
            return;
        }
        // Levels 1-3 are the start and 4-6 the destination. kind is 0 for a province, 1 for a city
        // and 2 for a county; level 5 gives (5-1)%3 = 1, a destination city.
        boolean from = searchHuo.selectionLevel <= 3;
        int kind = (searchHuo.selectionLevel - 1) % 3;
        show(from ? searchHuo.fromProvinceButton : searchHuo.toProvinceButton, from ? searchHuo.fromCityButton : searchHuo.toCityButton,
                from ? searchHuo.fromCountyButton : searchHuo.toCountyButton, kind, name);
        if (from) {
            // A province clears the stored area and city, while a city or county stores its
            // AreaInfo as the side's area.
            searchHuo.fromArea = kind == 0 ? null : area;
            searchHuo.fromProvince = kind == 0 ? name : searchHuo.fromProvince;
            searchHuo.fromCity = kind == 1 ? name : kind == 0 ? null : searchHuo.fromCity;
        } else {
            searchHuo.toArea = kind == 0 ? null : area;
            searchHuo.toProvince = kind == 0 ? name : searchHuo.toProvince;
            searchHuo.toCity = kind == 1 ? name : kind == 0 ? null : searchHuo.toCity;
        }
        if (kind == 2) {
            searchHuo.areaDialog.dismiss();
            return;
        }
        // The screen's selecting flag is cleared first so that the button click below can open the
        // next level.
        searchHuo.isSelecting = false;
        (kind == 0 ? (from ? searchHuo.fromCityButton : searchHuo.toCityButton) : (from ? searchHuo.fromCountyButton : searchHuo.toCountyButton)).performClick();
    }

    private void pickCheyuan(AreaInfo area, String name) {
        boolean from = level <= 3;
        int kind = (level - 1) % 3;
        show(from ? fabu.shengButton1 : fabu.shengButton2, from ? fabu.shiButton1 : fabu.shiButton2, from ? fabu.xianButton1 : fabu.xianButton2, kind, name);
        if (from) {
            // Here only a county sets the area. A new province resets the city code to an empty
            // string rather than null.
            fabu.fromArea = kind == 2 ? area : null;
            fabu.fromShengCode = kind == 0 ? name : fabu.fromShengCode;
            fabu.fromShiCode = kind == 1 ? name : kind == 0 ? "" : fabu.fromShiCode;
        } else {
            fabu.toArea = kind == 2 ? area : null;
            fabu.toShengCode = kind == 0 ? name : fabu.toShengCode;
            fabu.toShiCode = kind == 1 ? name : kind == 0 ? "" : fabu.toShiCode;
        }
        // The dialog closes on every pick; for a province or city, the next button's click then
        // opens a new one a level down.
        fabu.areaDialog.dismiss();
        if (kind < 2) {
            fabu.busy = false;
            (kind == 0 ? (from ? fabu.shiButton1 : fabu.shiButton2) : (from ? fabu.xianButton1 : fabu.xianButton2)).performClick();
        }
    }

    private void pickForm(AreaInfo area, String name) {
        // Form dialogs use levels 1-3 only, so kind is simply the level minus one and there is no
        // side to choose.
        int kind = level - 1;
        if (form instanceof RegisterActivity) {
            RegisterActivity register = (RegisterActivity) form;
            show(register.provinceButton, register.cityButton, register.areaButton, kind, name);
            register.selectedProvince = kind == 0 ? name : register.selectedProvince;
            register.selectedCity = kind == 1 ? name : kind == 0 ? "" : register.selectedCity;
            // The area is kept only for a county pick, and a new province empties the selected
            // city.
            register.selectedArea = kind == 2 ? area : null;
            register.dialog.dismiss();
        } else {
            JoinVelmenexActivity join = (JoinVelmenexActivity) form;
            show(join.provinceButton, join.cityButton, join.countyButton, kind, name);
            join.provinceCode = kind == 0 ? name : join.provinceCode;
            join.cityCode = kind == 1 ? name : kind == 0 ? "" : join.cityCode;
            join.selectedArea = kind == 2 ? area : null;
            join.areaDialog.dismiss();
        }
    }
}
