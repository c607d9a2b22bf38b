package com.velmenex.android.d;

import org.json.JSONObject;

/**
 * One of the user's bids on a car or goods line (activity.ManagerBidActivity): the line, the bid (px), the highest
 * bid on the same line (toppx) and the state: a car bid runs in 3 and is paused in 2, a goods bid 4 and 5.
 */
public class BidLineItem {

    private String id, line;
    private int px, topPx, state;

    public static BidLineItem from(JSONObject o) {
        BidLineItem b = new BidLineItem();
        b.id = o.optString("id");
        b.line = place(o.optJSONObject("from")) + " → " + place(o.optJSONObject("to"));
        b.px = o.optInt("px");
        b.topPx = o.optInt("toppx");
        b.state = o.optInt("state");
        return b;
    }

    private static String place(JSONObject o) {
        return o == null ? "" : (o.optString("province") + o.optString("city") + o.optString("area"));
    }

    public String getId() {
        return id;
    }

    public String getLine() {
        return line;
    }

    public int getPx() {
        return px;
    }

    public int getTopPx() {
        return topPx;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
