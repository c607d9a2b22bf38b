package com.velmenex.android.activity;

/** SearchPeihuoActivity's area picker. */
class AreaGridAdapter5 extends AreaStepAdapter {

    AreaGridAdapter5(SearchPeihuoActivity context, SearchPeihuoActivity screen) {
        super(screen, "listData", "dialogLevel", "cityList", "districtList", new String[]{"btnFromProvince", "btnFromCity",
                "btnFromDistrict", "btnToProvince", "btnToCity", "btnToDistrict"}, "tvSelectArea", "areaManager", "areaDialog");
    }
}
