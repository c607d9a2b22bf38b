/*
 * Shows SearchPeihuoActivity's nearby pickings through OldRows: the name is each row's title, and
 * its kind, address and mobile phone make the details line.
 */
package com.velmenex.android.activity;

import com.velmenex.android.model.Picking;

import java.util.List;

/** The stations and companies found near the fix (SearchPeihuoActivity's nearby list). */
class PeihuoNearbyAdapter extends OldRows {

    private final SearchPeihuoActivity screen;

    PeihuoNearbyAdapter(SearchPeihuoActivity context, SearchPeihuoActivity screen) {
        super(context);
        this.screen = screen;
    }

    @Override
    List rows() {
        // Read again on every call, so a list the handler swaps in shows after
        // notifyDataSetChanged; a null list gives zero rows.
        return screen.nearbyHandler.pickingList;
    }

    @Override
    String title(Object row) {
        return ((Picking) row).getName();
    }

    @Override
    String details(Object row) {
        Picking picking = (Picking) row;
        // text() turns each null part into an empty string, so a row with no phone ends in spaces
        // rather than "null".
        return text(picking.getKind(), "  ", picking.getAddress(), "  ", picking.getMobilePhone());
    }
}
