/*
 * Serves two screens through one OldAreaGrid. The constructor used sets exactly one of huoPan or
 * car, and each method branches on which one is set. For FabuCar, the list and level are fixed for
 * each dialog, and a pick fills the buttons and fields, then taps the next button. For HuoPan, the
 * adapter steps down the levels itself by swapping displayedAreas, and a county finally sets a
 * search area.
 */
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
    private HuoPanActivity huoPan;
    private FabuCarActivity car;
    private List areas;
    private int level;

    GoodsAreaGridAdapter(HuoPanActivity context, HuoPanActivity screen) {
        super(context);
        huoPan = screen;
    }

    GoodsAreaGridAdapter(FabuCarActivity context, FabuCarActivity screen, List areas, int level) {
        super(context);
        car = screen;
        this.areas = areas;
        this.level = level;
    }

    @Override
    List areas() {
        return huoPan != null ? huoPan.displayedAreas : areas;
    }

    @Override
    int level() {
        return huoPan != null ? huoPan.areaLevel : level;
    }

    @Override
    void pick(AreaInfo area, String name) {
        if (car != null) {
            // Levels 1 to 3 become show's index 0 to 2; for example, level 2 (a city) passes 1.
            show(car.shengButton, car.shiButton, car.xianButton, level - 1, name);
            car.carAddress = level == 3 ? area : null;
            car.selectedSheng = level == 1 ? name : car.selectedSheng;
            // A new province clears the city so the old one is not kept with it; picking a county
            // keeps both.
            car.selectedShi = level == 2 ? name : level == 1 ? "" : car.selectedShi;
            car.areaDialog.dismiss();
            if (level < 3) {
                car.loading = false;
                (level == 1 ? car.shiButton : car.xianButton).performClick();
            }
            return;
        }
        // Below county level the grid drills down in place. The screen's list, level and title
        // change, and notifyDataSetChanged redraws the same dialog.
        if (huoPan.areaLevel < 3) {
            // Cities are looked up by province name alone, while counties also need the picked
            // city's province. The new list is also stored in cityList or countyList.
            huoPan.displayedAreas = huoPan.areaLevel == 1 ? (huoPan.cityList = huoPan.areaManager.getCities(name))
                    : (huoPan.countyList = huoPan.areaManager.getCounties(area.getProvince(), name));
            huoPan.areaLevel++;
            huoPan.areaTitleText.setText(huoPan.areaLevel == 2 ? R.string.select_shi_tishi : R.string.select_area_tishi);
            notifyDataSetChanged();
            return;
        }
        // For example, province P, city C and county X give "P-C-X".
        String text = area.getProvince() + "-" + area.getCity() + "-" + area.getCounty();
        // searchType 0 searches by area and sets the single area. Otherwise isSearchFromCondition
        // chooses start or destination, and it also decides which condition button gets the text,
        // even in area search.
        if (huoPan.searchType == 0) {
            huoPan.currentAreaInfo = area;
        } else if (huoPan.isSearchFromCondition) {
            huoPan.fromAreaInfo = area;
        } else {
            huoPan.toAreaInfo = area;
        }
        (huoPan.isSearchFromCondition ? huoPan.searchCondi1Button : huoPan.searchCondi2Button).setText(text);
        huoPan.areaDialog.dismiss();
    }
}
