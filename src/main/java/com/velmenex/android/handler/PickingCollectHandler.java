/*
 * Keeps the user's collected companies in the static collectedPickings list and changes single
 * collections. Message 34 fetches collection type 5 through collected, adds the rows on the main
 * thread, marks the list as fully loaded and shows either the list or its empty view. Messages 14,
 * 24 and 44 hand the map's Picking company id to collect. Only an uncollect (24) also removes that
 * company from the list and notifies the adapters, and it does so only after the module reports
 * success.
 */
package com.velmenex.android.handler;

import android.app.Activity;
import android.os.Message;

import com.velmenex.android.model.Picking;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The older screens' collected companies and stations: 14 collects, 24 uncollects and 44 refreshes the collection
 * of the map's "picking"; 34 lists the collected ones into collectedPickings (the whole list is one page).
 */
public class PickingCollectHandler extends ScreenHandler {

    public static List collectedPickings = new ArrayList();
    /**
     * Counts the deliveries of message 34. The list is cleared only while this is 0; later
     * deliveries append.
     */
    public static int pageIndex;
    public static boolean loadedAll;
    /**
     * Cleared when the rows arrive. Unlike the static list state, it belongs to this handler
     * instance.
     */
    public boolean loading;

    public PickingCollectHandler(Activity screen) {
        super(screen);
    }

    @Override
    public void handleMessage(Message msg) {
        Map<?, ?> map = (Map<?, ?>) msg.obj;
        if (msg.what == 34) {
            collected(5, new Rows() {
                @Override
                public void shown(JSONArray rows) {
                    if (pageIndex == 0) {
                        collectedPickings.clear();
                    }
                    for (int i = 0; i < rows.length(); i++) {
                        JSONObject row = rows.optJSONObject(i);
                        // withArea fills the province and position from the company's area row
                        // only where the record lacks them. An area of 0 or an unknown id leaves
                        // the record as it is.
                        collectedPickings.add(withArea(Picking.from(row), row.optInt("area")));
                    }
                    pageIndex++;
                    // The whole collection arrives in one reply, so a single delivery marks it as
                    // loaded in full.
                    loadedAll = true;
                    loading = false;
                    listShown(collectedPickings.isEmpty());
                }
            });
        } else if (msg.what == 14 || msg.what == 24 || msg.what == 44) {
            final Picking picking = (Picking) map.get("picking");
            // collect runs the Runnable only after success and only for 24. A collect (14) or
            // refresh (44) passes null, so the local list stays as it was.
            collect(msg.what, 5, picking.getCompanyId(), map, msg.what != 24 ? null : new Runnable() {
                @Override
                public void run() {
                    // Walks backward so that a removal never shifts an index not yet visited.
                    // Every entry with the company id goes, duplicates included.
                    for (int i = collectedPickings.size() - 1; i >= 0; i--) {
                        if (((Picking) collectedPickings.get(i)).getCompanyId() == picking.getCompanyId()) {
                            collectedPickings.remove(i);
                        }
                    }
                    notifyAdapters();
                }
            });
        }
    }
}
