package com.velmenex.android.handler;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.velmenex.android.biz.BiddingImpl;
import com.velmenex.android.model.BidLineItem;

import java.util.Map;

/**
 * The older bid list's way to change a bid (activity.ManagerBidActivity): 1703 asks the current bid module for
 * the top bid on the route of the map's "line" (a car line when "car" is true, else a goods line), then opens
 * the bid screen (activity.BiddingActivity) to change the bid (fromType 3 or 4) with that top bid.
 */
public class BidDataHelper extends ScreenHandler {

    public BidDataHelper(Activity screen) {
        super(screen);
    }

    @Override
    public void handleMessage(Message msg) {
        final Map<?, ?> map = (Map<?, ?>) msg.obj;
        if (msg.what != 1703 || userId() == 0) {
            dismiss(map);
            return;
        }
        final BidLineItem line = (BidLineItem) map.get("line");
        final boolean car = Boolean.TRUE.equals(map.get("car"));
        Reply open = new Reply() {
            @Override
            public void ok(String topBid) {
                Intent bid = new Intent().setClassName(screen, "com.velmenex.android.activity.BiddingActivity");
                bid.putExtra("fromType", car ? 3 : 4);
                bid.putExtra("lineStr", line.getLine());
                bid.putExtra("lineId", line.getLine_id());
                bid.putExtra("resulttopbid", Integer.parseInt(topBid));
                screen.startActivity(bid);
            }

            @Override
            public void failed(String message) {
                toast(message);
            }
        };
        String from = String.valueOf(line.getFrom_area_id()), to = String.valueOf(line.getTo_area_id());
        if (car) {
            new BiddingImpl(screen).getCarSourceMaxBid(from, to, onMain(map, open));
        } else {
            new BiddingImpl(screen).getGoodSourceMaxBid(from, to, onMain(map, open));
        }
    }
}
