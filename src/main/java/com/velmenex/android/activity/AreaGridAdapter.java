package com.velmenex.android.activity;

import com.velmenex.android.R;
import com.velmenex.android.model.AreaInfo;

import java.util.List;

/**
 * SearchWuliuActivity's area picker: a province (levels 1 and 4) leads on to its cities, a city (2, 5) sets the
 * area and leads on to its districts, a district (3, 6) sets the area and closes the picker.
 */
class AreaGridAdapter extends GridCellAdapter {

    private final SearchWuliuActivity a;

    AreaGridAdapter(SearchWuliuActivity context, SearchWuliuActivity screen) {
        super(context, true);
        this.a = screen;
    }

    @Override
    List cells() {
        return a.currentList;
    }

    @Override
    String name(Object cell) {
        return AreaNames.name((AreaInfo) cell, a.level);
    }

    @Override
    void pick(int position) {
        AreaInfo area = (AreaInfo) getItem(position);
        boolean from = a.level <= 3;
        switch (a.level) {
            case 1:
            case 4:
                if (from) {
                    a.fromProvince = area.getProvince();
                    a.fromArea = null;
                } else {
                    a.toProvince = area.getProvince();
                    a.toArea = null;
                }
                AreaNames.show(from ? a.provinceButton1 : a.provinceButton2, from ? a.cityButton1 : a.cityButton2,
                        from ? a.areaButton1 : a.areaButton2, area.getProvince(), "市区", "县区");
                a.cityList = a.areaDao.getCities(area.getProvince());
                a.currentList = a.cityList;
                a.level++;
                a.titleText.setText(R.string.select_shi_tishi);
                break;
            case 2:
            case 5:
                if (from) {
                    a.fromCity = area.getCity();
                    a.fromArea = area;
                } else {
                    a.toCity = area.getCity();
                    a.toArea = area;
                }
                AreaNames.show(null, from ? a.cityButton1 : a.cityButton2, from ? a.areaButton1 : a.areaButton2,
                        null, area.getCity(), "县区");
                a.areaList = a.areaDao.getAreas(area.getProvince(), area.getCity());
                a.currentList = a.areaList;
                a.level++;
                a.titleText.setText(R.string.select_area_tishi);
                break;
            default:
                if (from) {
                    a.fromArea = area;
                } else {
                    a.toArea = area;
                }
                (from ? a.areaButton1 : a.areaButton2).setText(area.getCounty());
                a.selectDialog.dismiss();
        }
        notifyDataSetChanged();
    }
}
