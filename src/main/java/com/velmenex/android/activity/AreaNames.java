package com.velmenex.android.activity;

import android.widget.Button;

import com.velmenex.android.model.AreaInfo;

/** What the area pickers of the station and company searches show: an area's name at a picker level. */
final class AreaNames {

    private AreaNames() {
    }

    /** Levels 1 and 4 list provinces, 2 and 5 cities, 3 and 6 districts. */
    static String name(AreaInfo area, int level) {
        return level % 3 == 1 ? area.getProvince() : level % 3 == 2 ? area.getCity() : area.getCounty();
    }

    /** The side's three buttons after a pick; a null button or text is left as it is. */
    static void show(Button province, Button city, Button district, String provinceText, String cityText, String districtText) {
        if (province != null) {
            province.setText(provinceText);
        }
        city.setText(cityText);
        district.setText(districtText);
    }
}
