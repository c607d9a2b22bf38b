/*
 * Feeds OldRows the branches in the screen's nearbySearchHandler.resultList, read on each call so
 * a refresh shows the latest results. Each row is titled by the branch name, with its address and
 * contact below.
 */
package com.velmenex.android.activity;

import com.velmenex.android.model.Website;

import java.util.List;

/** The logistics companies' branches found near the fix (SearchWuliuActivity's nearby list). */
class NearbyListAdapter extends OldRows {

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
    String title(Object row) {
        return ((Website) row).getWebsiteName();
    }

    @Override
    String details(Object row) {
        Website site = (Website) row;
        return text(site.getAddress(), "  ", site.getLianxiren(), " ", site.getMobilephone());
    }
}
