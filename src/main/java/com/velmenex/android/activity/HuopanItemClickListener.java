/*
 * Opens HuoDetailActivity for the goods tapped on the board, passing that goods row as the "goods"
 * extra.
 */
package com.velmenex.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velmenex.android.model.GoodsInfo;

/** HuoPan's board: a tapped goods opens its detail. */
class HuopanItemClickListener implements AdapterView.OnItemClickListener {
    private final HuoPanActivity screen;

    HuopanItemClickListener(HuoPanActivity screen) {
        this.screen = screen;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes getHuopanList() as read at tap time, the same list
        // HuopanAdapter.rows returns, so the tapped row and the opened goods stay in step.
        screen.startActivity(new Intent(screen, HuoDetailActivity.class)
                .putExtra("goods", (GoodsInfo) screen.getHuopanList().get(position)));
    }
}
