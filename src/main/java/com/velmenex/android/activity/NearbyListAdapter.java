package com.velmenex.android.activity;

import android.view.View;

import com.velmenex.android.model.Website;

import java.util.List;

/** The logistics companies' branches found near the fix (SearchWuliuActivity's nearby list). */
class NearbyListAdapter extends RowAdapter {

    private final SearchWuliuActivity screen;

    NearbyListAdapter(SearchWuliuActivity context, SearchWuliuActivity screen) {
        super(context);
        this.screen = screen;
    }

    @Override
    List rows() {
        return screen.nearbySearchHandler.resultList;
    }

    @Override
    void bind(View row, Object item, int position) {
        Website site = (Website) item;
        show(row, site.getWebsiteName(), text(site.getAddress(), "  ", site.getLianxiren(), " ", site.getMobilephone()));
    }
}
