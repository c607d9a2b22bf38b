/*
 * On message 801, fetches the per-kind collection counts and hands six numbers to the history
 * screen, matching each server entry to a position in KINDS by its Content text.
 */
package com.velmenex.android.handler;

import android.os.Message;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velmenex.android.activity.MyHistoryActivity;
import com.velmenex.android.biz.CollectionImpl;
import com.velmenex.android.biz.ICollectionModule;

/**
 * The six collection counts of the older history screen (801), through biz.CollectionImpl.getCollectionCounts as
 * My collections counts them; each count is found by its kind's name, a kind the server does not count is 0.
 */
public class CollectCountHandler extends RequestHandler {
    /**
     * The order fixes which showCollectCounts argument each count fills.
     */
    private static final String[] KINDS = {"车源", "货源", "物流网点", "物流公司", "物流专线", "配货线路"};

    private final MyHistoryActivity activity;

    public CollectCountHandler(MyHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 801) {
            return;
        }
        new CollectionImpl().getCollectionCounts(new ICollectionModule.OnGetCollectionListListener() {
            @Override
            public void Success(JsonArray counts) {
                // Starts at zero, so a kind the server omits shows 0. Entries without Content are
                // skipped, and a repeated kind keeps its last count.
                final int[] n = new int[KINDS.length];
                for (JsonElement e : counts) {
                    JsonObject o = e.getAsJsonObject();
                    for (int i = 0; i < KINDS.length; i++) {
                        if (o.has("Content") && KINDS[i].equals(o.get("Content").getAsString())) {
                            n[i] = o.get("CollectCount").getAsInt();
                        }
                    }
                }
                // Hands the screen update to post rather than calling the activity inside the
                // listener.
                post(new Runnable() {
                    @Override
                    public void run() {
                        activity.showCollectCounts(n[0], n[1], n[2], n[3], n[4], n[5]);
                    }
                });
            }

            @Override
            public void Failed() {
            }
        });
    }
}
