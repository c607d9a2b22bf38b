package com.velmenex.android.activity;

/** ManagerBidActivity's car-line bids. */
class CarAdapter extends BidAdapter {

    CarAdapter(ManagerBidActivity context, ManagerBidActivity screen) {
        super(screen, true);
    }
}
