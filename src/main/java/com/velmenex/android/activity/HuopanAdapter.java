package com.velmenex.android.activity;

import java.util.List;

/** HuoPan's board: the goods the board shows now, in the text size the user set. */
class HuopanAdapter extends OldGoodsRows {
    private final HuoPanActivity screen;

    HuopanAdapter(HuoPanActivity activity, HuoPanActivity screen) {
        super(activity);
        this.screen = screen;
    }

    @Override
    List rows() {
        return screen.getHuopanList();
    }

    @Override
    float size() {
        return screen.textSize;
    }
}
