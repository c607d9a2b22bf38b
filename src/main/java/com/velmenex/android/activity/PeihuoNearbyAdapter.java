package com.velmenex.android.activity;

import android.view.View;

import com.velmenex.android.model.Picking;

import java.util.List;

/** The stations and companies found near the fix (SearchPeihuoActivity's nearby list). */
class PeihuoNearbyAdapter extends RowAdapter {

    private final SearchPeihuoActivity screen;

    PeihuoNearbyAdapter(SearchPeihuoActivity context, SearchPeihuoActivity screen) {
        super(context);
        this.screen = screen;
    }

    @Override
    List rows() {
        return screen.nearbyHandler.pickingList;
    }

    @Override
    void bind(View row, Object item, int position) {
        Picking picking = (Picking) item;
        show(row, picking.getName(), text(picking.getKind(), "  ", picking.getAddress(), "  ", picking.getMobilePhone()));
    }
}
