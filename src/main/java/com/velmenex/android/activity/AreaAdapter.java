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
    private SearchHuoActivity searchHuo;
    private FabuCheyuanActivity fabu;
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
        boolean from = searchHuo.selectionLevel <= 3;
        int kind = (searchHuo.selectionLevel - 1) % 3;
        show(from ? searchHuo.fromProvinceButton : searchHuo.toProvinceButton, from ? searchHuo.fromCityButton : searchHuo.toCityButton,
                from ? searchHuo.fromCountyButton : searchHuo.toCountyButton, kind, name);
        if (from) {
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
        searchHuo.isSelecting = false;
        (kind == 0 ? (from ? searchHuo.fromCityButton : searchHuo.toCityButton) : (from ? searchHuo.fromCountyButton : searchHuo.toCountyButton)).performClick();
    }

    private void pickCheyuan(AreaInfo area, String name) {
        FabuCheyuanActivity f = fabu;
        boolean from = level <= 3;
        int kind = (level - 1) % 3;
        show(from ? f.shengButton1 : f.shengButton2, from ? f.shiButton1 : f.shiButton2, from ? f.xianButton1 : f.xianButton2, kind, name);
        if (from) {
            f.fromArea = kind == 2 ? area : null;
            f.fromShengCode = kind == 0 ? name : f.fromShengCode;
            f.fromShiCode = kind == 1 ? name : kind == 0 ? "" : f.fromShiCode;
        } else {
            f.toArea = kind == 2 ? area : null;
            f.toShengCode = kind == 0 ? name : f.toShengCode;
            f.toShiCode = kind == 1 ? name : kind == 0 ? "" : f.toShiCode;
        }
        f.areaDialog.dismiss();
        if (kind < 2) {
            f.busy = false;
            (kind == 0 ? (from ? f.shiButton1 : f.shiButton2) : (from ? f.xianButton1 : f.xianButton2)).performClick();
        }
    }

    private void pickForm(AreaInfo area, String name) {
        int kind = level - 1;
        if (form instanceof RegisterActivity) {
            RegisterActivity register = (RegisterActivity) form;
            show(register.provinceButton, register.cityButton, register.areaButton, kind, name);
            register.selectedProvince = kind == 0 ? name : register.selectedProvince;
            register.selectedCity = kind == 1 ? name : kind == 0 ? "" : register.selectedCity;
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
