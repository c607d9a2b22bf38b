package com.velmenex.android.activity;

import com.velmenex.android.R;
import com.velmenex.android.model.AreaInfo;

import java.util.List;

/**
 * SearchPeihuoActivity's area picker: a province (levels 1 and 4) leads on to its cities, a city (2, 5) sets the
 * area and leads on to its districts, a district (3, 6) sets the area and closes the picker.
 */
class AreaGridAdapter5 extends GridCellAdapter {

    private final SearchPeihuoActivity a;

    AreaGridAdapter5(SearchPeihuoActivity context, SearchPeihuoActivity screen) {
        super(context, true);
        this.a = screen;
    }

    @Override
    List cells() {
        return a.listData;
    }

    @Override
    String name(Object cell) {
        return AreaNames.name((AreaInfo) cell, a.dialogLevel);
    }

    @Override
    void pick(int position) {
        AreaInfo area = (AreaInfo) getItem(position);
        boolean from = a.dialogLevel <= 3;
        switch (a.dialogLevel) {
            case 1:
            case 4:
                if (from) {
                    a.fromProvince = area.getProvince();
                    a.fromArea = null;
                } else {
                    a.toProvince = area.getProvince();
                    a.toArea = null;
                }
                AreaNames.show(from ? a.btnFromProvince : a.btnToProvince, from ? a.btnFromCity : a.btnToCity,
                        from ? a.btnFromDistrict : a.btnToDistrict, area.getProvince(), "市区", "县区");
                a.cityList = a.areaManager.getCities(area.getProvince());
                a.listData = a.cityList;
                a.dialogLevel++;
                a.tvSelectArea.setText(R.string.select_shi_tishi);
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
                AreaNames.show(null, from ? a.btnFromCity : a.btnToCity, from ? a.btnFromDistrict : a.btnToDistrict,
                        null, area.getCity(), "县区");
                a.districtList = a.areaManager.getDistricts(area.getProvince(), area.getCity());
                a.listData = a.districtList;
                a.dialogLevel++;
                a.tvSelectArea.setText(R.string.select_area_tishi);
                break;
            default:
                if (from) {
                    a.fromArea = area;
                } else {
                    a.toArea = area;
                }
                (from ? a.btnFromDistrict : a.btnToDistrict).setText(area.getCounty());
                a.areaDialog.dismiss();
        }
        notifyDataSetChanged();
    }
}
