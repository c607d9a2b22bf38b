package com.velmenex.android.activity;

/** The one name of ManagerCar's rows (MyCarAdapter) and ManagerBid's car-line bids (BidCarAdapter). */
class CarAdapter extends ScreenAdapter {
    CarAdapter(ManagerCarActivity activity, ManagerCarActivity screen) {
        show(new MyCarAdapter(activity, screen));
    }

    CarAdapter(ManagerBidActivity context, ManagerBidActivity screen) {
        show(new BidCarAdapter(context, screen));
    }
}
