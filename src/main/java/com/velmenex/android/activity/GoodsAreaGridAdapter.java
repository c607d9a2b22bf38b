package com.velmenex.android.activity;

import com.velmenex.android.R;
import com.velmenex.android.model.AreaInfo;

import java.util.List;

/**
 * The area grids of HuoPan and FabuCar: a province leads on to its cities and a city to its counties; a county is
 * the board's area (search by area) or its start or destination (search by route), or the car's home area, and the
 * dialog closes.
 */
class GoodsAreaGridAdapter extends OldAreaGrid {
    private HuoPanActivity a;
    private FabuCarActivity car;
    private List areas;
    private int level;

    GoodsAreaGridAdapter(HuoPanActivity context, HuoPanActivity screen) {
        super(context);
        a = screen;
    }

    GoodsAreaGridAdapter(FabuCarActivity context, FabuCarActivity screen, List areas, int level) {
        super(context);
        car = screen;
        this.areas = areas;
        this.level = level;
    }

    @Override
    List areas() {
        return a != null ? a.displayedAreas : areas;
    }

    @Override
    int level() {
        return a != null ? a.areaLevel : level;
    }

    @Override
    void pick(AreaInfo area, String name) {
        if (car != null) {
            show(car.shengButton, car.shiButton, car.xianButton, level - 1, name);
            car.carAddress = level == 3 ? area : null;
            car.selectedSheng = level == 1 ? name : car.selectedSheng;
            car.selectedShi = level == 2 ? name : level == 1 ? "" : car.selectedShi;
            car.areaDialog.dismiss();
            if (level < 3) {
                car.loading = false;
                (level == 1 ? car.shiButton : car.xianButton).performClick();
            }
            return;
        }
        if (a.areaLevel < 3) {
            a.displayedAreas = a.areaLevel == 1 ? (a.cityList = a.areaManager.getCities(name))
                    : (a.countyList = a.areaManager.getCounties(area.getProvince(), name));
            a.areaLevel++;
            a.areaTitleText.setText(a.areaLevel == 2 ? R.string.select_shi_tishi : R.string.select_area_tishi);
            notifyDataSetChanged();
            return;
        }
        String text = area.getProvince() + "-" + area.getCity() + "-" + area.getCounty();
        if (a.searchType == 0) {
            a.currentAreaInfo = area;
        } else if (a.isSearchFromCondition) {
            a.fromAreaInfo = area;
        } else {
            a.toAreaInfo = area;
        }
        (a.isSearchFromCondition ? a.searchCondi1Button : a.searchCondi2Button).setText(text);
        a.areaDialog.dismiss();
    }
}
