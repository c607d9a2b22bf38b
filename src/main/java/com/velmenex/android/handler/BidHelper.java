package com.velmenex.android.handler;

import android.app.Activity;
import android.os.Message;

import com.velmenex.android.biz.BiddingImpl;

import java.util.Map;

/**
 * The older bid screens' bids, through the current bid module (BiddingImpl): 1701 bids "px" on the line
 * "lineId" ("type" updateCarLine or updateGoodsLine; activity.BiddingActivity closes when the bid is taken);
 * 1702 starts or pauses ("action" start or pause) the bid on that line, then the list shows the line's new state
 * (activity.ManagerBidActivity.updateLineState at "position").
 */
public class BidHelper extends ScreenHandler {

    public BidHelper(Activity screen) {
        super(screen);
    }

    @Override
    public void handleMessage(Message msg) {
        final Map<?, ?> map = (Map<?, ?>) msg.obj;
        if (userId() == 0) {
            dismiss(map);
            return;
        }
        final String type = String.valueOf(map.get("type"));
        boolean car = "updateCarLine".equals(type);
        String line = String.valueOf(map.get("lineId"));
        BiddingImpl bids = new BiddingImpl(screen);
        if (msg.what == 1701) {
            Reply done = new Reply() {
                @Override
                public void ok(String data) {
                    toast("竞价成功");
                    screen.finish();
                }

                @Override
                public void failed(String message) {
                    toast(message);
                }
            };
            String px = String.valueOf(map.get("px"));
            if (car) {
                bids.carSourceBid(line, px, onMain(map, done));
            } else {
                bids.goodSourceBid(line, px, onMain(map, done));
            }
        } else if (msg.what == 1702) {
            final String action = String.valueOf(map.get("action"));
            Reply done = new Reply() {
                @Override
                public void ok(String data) {
                    call("updateLineState", map.get("position"), action, type);
                }

                @Override
                public void failed(String message) {
                    toast(message);
                }
            };
            boolean start = "start".equals(action);
            if (car) {
                if (start) bids.startCarBid(line, onMain(map, done)); else bids.stopCarBid(line, onMain(map, done));
            } else if (start) {
                bids.startGoodBid(line, onMain(map, done));
            } else {
                bids.stopGoodBid(line, onMain(map, done));
            }
        }
    }
}
