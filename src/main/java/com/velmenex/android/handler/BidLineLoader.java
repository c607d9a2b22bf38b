/*
 * Pages through the user's car-line or goods-line bids on message 1704, with separate page
 * numbers, flags and lists for each kind. Each listener result is handed to later together with
 * the request's map before any list or flag changes. Success fills the list and marks it complete
 * when a page comes back empty. Failure steps the page number back by one and offers loading more.
 * The screen's methods are reached by name through call.
 */
package com.velmenex.android.handler;

import android.app.Activity;
import android.os.Message;

import com.velmenex.android.R;
import com.velmenex.android.bean.Bidding;
import com.velmenex.android.biz.BiddingImpl;
import com.velmenex.android.biz.IBiddingModule;
import com.velmenex.android.model.BidLineItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The older bid screen's lists (activity.ManagerBidActivity): 1704 asks the current bid module (BiddingImpl) for
 * the next page of the user's car-line ("type" getCarLine) or goods-line (getGoodsLine) bids; the first page
 * replaces carLines/goodsLines, a further one is added. The screen shows the list, or its empty view, and the
 * footer; both adapters it gives are notified.
 */
public class BidLineLoader extends ScreenHandler {

    public int carPageNo, goodsPageNo;
    public boolean carLoadedAll, goodsLoadedAll, carLoading, goodsLoading;
    public List carLines = new ArrayList();
    public List goodsLines = new ArrayList();

    public BidLineLoader(Activity screen) {
        super(screen);
    }

    @Override
    public void handleMessage(Message msg) {
        final Map<?, ?> map = (Map<?, ?>) msg.obj;
        // Read before the what check, and a message with no "type" counts as goods.
        final boolean car = "getCarLine".equals(map.get("type"));
        if (msg.what != 1704 || userId() == 0) {
            dismiss(map);
            return;
        }
        // Captured now, so the reply works on the page that was asked for even if the counter
        // changes meanwhile.
        final int page = car ? carPageNo : goodsPageNo;
        IBiddingModule.OnGetBidDataListener listener = new IBiddingModule.OnGetBidDataListener() {
            @Override
            public void Success(final ArrayList<Bidding> bids) {
                later(map, new Runnable() {
                    @Override
                    public void run() {
                        shown(car, page, bids);
                    }
                });
            }

            @Override
            public void Failed(final String message) {
                later(map, new Runnable() {
                    @Override
                    public void run() {
                        toast(message);
                        if (car) {
                            carLoading = false;
                            // Steps the counter back one: a failed page 3 leaves carPageNo at 2.
                            carPageNo = page - 1;
                        } else {
                            goodsLoading = false;
                            goodsPageNo = page - 1;
                        }
                        call("show" + (car ? "Car" : "Goods") + "FooterMessage", R.string.v1_load_more);
                    }
                });
            }
        };
        String uid = String.valueOf(userId());
        if (car) {
            new BiddingImpl(screen).getCarSourceBidData(uid, String.valueOf(page), listener);
        } else {
            new BiddingImpl(screen).getGoodSourceBidData(uid, String.valueOf(page), listener);
        }
    }

    private void shown(boolean car, int page, List<Bidding> bids) {
        List lines = car ? carLines : goodsLines;
        // Page 1 or lower replaces the list, and any later page is added after it.
        if (page <= 1) {
            lines.clear();
        }
        for (Bidding bid : bids) {
            lines.add(BidLineItem.of(bid));
        }
        // Only an empty page marks the end, so one more request follows the last full page.
        boolean all = bids.isEmpty();
        String kind = car ? "Car" : "Goods";
        if (car) {
            carLoadedAll = all;
            carLoading = false;
        } else {
            goodsLoadedAll = all;
            goodsLoading = false;
        }
        notifyAdapters();
        // The method name is built from the kind, for example showCarEmpty or showGoodsList.
        call(lines.isEmpty() ? "show" + kind + "Empty" : "show" + kind + "List");
        call("show" + kind + "FooterMessage", all ? R.string.loaded_all : R.string.v1_load_more);
    }
}
