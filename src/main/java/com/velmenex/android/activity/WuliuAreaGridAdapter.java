/*
 * Hands AreaStepAdapter the names of SearchWuliuActivity's fields: the current list, level, city
 * and area lists, six place buttons, title, area DAO and dialog.
 */
package com.velmenex.android.activity;

/** SearchWuliuActivity's area picker (its AreaGridAdapter). */
class WuliuAreaGridAdapter extends AreaStepAdapter {

    WuliuAreaGridAdapter(SearchWuliuActivity context, SearchWuliuActivity screen) {
        super(screen, "currentList", "level", "cityList", "areaList", new String[]{"provinceButton1", "cityButton1",
                "areaButton1", "provinceButton2", "cityButton2", "areaButton2"}, "titleText", "areaDao", "selectDialog");
    }
}
