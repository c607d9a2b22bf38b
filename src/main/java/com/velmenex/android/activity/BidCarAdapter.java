package com.velmenex.android.activity;

/** ManagerBidActivity's car-line bids (its CarAdapter). */
class BidCarAdapter extends BidAdapter {

    BidCarAdapter(ManagerBidActivity context, ManagerBidActivity screen) {
        super(screen, true);
    }
}
