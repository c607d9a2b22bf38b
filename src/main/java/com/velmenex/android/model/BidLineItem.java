package com.velmenex.android.model;

import com.google.gson.Gson;
import com.velmenex.android.bean.Bidding;

/**
 * One of the user's bids on a car or goods line as the older bid screen (activity.ManagerBidActivity) lists it:
 * the current bean.Bidding (line id, bid px, the line's top bid, state: a car bid runs in 3 and is paused in 2,
 * a goods bid 4 and 5), with its route as one text.
 */
public class BidLineItem extends Bidding {

    public static BidLineItem of(Bidding bidding) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(bidding), BidLineItem.class);
    }

    public String getLine() {
        return place(getFrom_sheng(), getFrom_shi(), getFrom_xian()) + " → " + place(getTo_sheng(), getTo_shi(), getTo_xian());
    }

    private static String place(String province, String city, String county) {
        return (province == null ? "" : province) + (city == null ? "" : city) + (county == null ? "" : county);
    }
}
