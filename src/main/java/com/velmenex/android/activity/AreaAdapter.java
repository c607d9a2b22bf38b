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
    private SearchHuoActivity a;
    private FabuCheyuanActivity fabu;
    private Activity form;
    private List areas;
    private int level;

    AreaAdapter(Activity context, Activity screen) {
        super(context);
        a = (SearchHuoActivity) screen;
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
        return a != null ? a.currentList : areas;
    }

    @Override
    int level() {
        return a != null ? a.selectionLevel : level;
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
            RegisterActivity r = (RegisterActivity) form;
            show(r.provinceButton, r.cityButton, r.areaButton, kind, name);
            r.selectedProvince = kind == 0 ? name : r.selectedProvince;
            r.selectedCity = kind == 1 ? name : kind == 0 ? "" : r.selectedCity;
            r.selectedArea = kind == 2 ? area : null;
            r.dialog.dismiss();
        } else {
            JoinVelmenexActivity j = (JoinVelmenexActivity) form;
            show(j.provinceButton, j.cityButton, j.countyButton, kind, name);
            j.provinceCode = kind == 0 ? name : j.provinceCode;
            j.cityCode = kind == 1 ? name : kind == 0 ? "" : j.cityCode;
            j.selectedArea = kind == 2 ? area : null;
            j.areaDialog.dismiss();
        }
    }
}
