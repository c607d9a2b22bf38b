/*
 * Passes the screen to BidAdapter with its flag set to false.
 */
package com.velmenex.android.activity;

/** ManagerBidActivity's goods-line bids. */
class GoodsAdapter extends BidAdapter {

    GoodsAdapter(ManagerBidActivity context, ManagerBidActivity screen) {
        super(screen, false);
    }
}
