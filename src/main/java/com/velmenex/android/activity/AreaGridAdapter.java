package com.velmenex.android.activity;

import java.util.List;

/** The one name of the goods screens' area grids (GoodsAreaGridAdapter: HuoPan, FabuCar) and SearchWuliu's (WuliuAreaGridAdapter). */
class AreaGridAdapter extends ScreenAdapter {
    AreaGridAdapter(HuoPanActivity context, HuoPanActivity screen) {
        show(new GoodsAreaGridAdapter(context, screen));
    }

    AreaGridAdapter(FabuCarActivity context, FabuCarActivity screen, List areas, int level) {
        show(new GoodsAreaGridAdapter(context, screen, areas, level));
    }

    AreaGridAdapter(SearchWuliuActivity context, SearchWuliuActivity screen) {
        show(new WuliuAreaGridAdapter(context, screen));
    }
}
