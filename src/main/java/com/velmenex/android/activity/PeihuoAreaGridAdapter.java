/*
 * Binds AreaStepAdapter to SearchPeihuoActivity by handing the base class a set of names given as
 * strings.
 */
package com.velmenex.android.activity;

/** SearchPeihuoActivity's area picker. */
class PeihuoAreaGridAdapter extends AreaStepAdapter {

    PeihuoAreaGridAdapter(SearchPeihuoActivity context, SearchPeihuoActivity screen) {
        // The six button names run start province, city and district, then destination province,
        // city and district, in that order.
        super(screen, "listData", "dialogLevel", "cityList", "districtList", new String[]{"btnFromProvince", "btnFromCity",
                "btnFromDistrict", "btnToProvince", "btnToCity", "btnToDistrict"}, "tvSelectArea", "areaManager", "areaDialog");
    }
}
