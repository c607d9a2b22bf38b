/*
 * Handles the nearby station search (1100). It posts lat, lng and Range with fixed type 3 and
 * condition 2, and reads the reply as a JSON array. Each row becomes a Picking with its area
 * attached. Rows whose company id is already in pickingList are skipped. The new rows are
 * appended, the adapters are refreshed, and only the new rows are passed to showPoints. A reply
 * that cannot be read adds nothing and shows the generic failure text.
 */
package com.velmenex.android.handler;

import android.os.Message;

import com.velmenex.android.R;
import com.velmenex.android.model.Picking;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The older station search's nearby map (activity.SearchPeihuoActivity): 1100 asks for the companies and goods
 * stations within the ring "Range" (1 to 3) of "lat"/"lng" (where the current PickingImpl asks); those not yet
 * in pickingList are added to it and put on the map (the screen's showPoints).
 */
public class PeihuoNearbyHandler extends ScreenHandler {

    public List pickingList = new ArrayList();

    public PeihuoNearbyHandler(Activity screen) {
        super(screen);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1100) {
            return;
        }
        Map<?, ?> map = (Map<?, ?>) msg.obj;
        Map<String, String> params = params(map, "lat", "lng", "Range");
        params.put("type", "3");
        params.put("condition", "2");
        post("https://android.logistics-app.example/PostData.ashx", params, map, new Reply() {
            @Override
            public void ok(String data) {
                List added = new ArrayList();
                // Rows are first gathered in added, so a parse error halfway through leaves
                // pickingList unchanged.
                try {
                    JSONArray rows = array(data);
                    for (int i = 0; i < rows.length(); i++) {
                        JSONObject row = rows.getJSONObject(i);
                        Picking picking = withArea(Picking.from(row), row.optInt("area"));
                        if (!has(picking.getCompanyId())) {
                            added.add(picking);
                        }
                    }
                } catch (JSONException e) {
                    failed(screen.getString(R.string.caozuo_fail));
                    return;
                }
                pickingList.addAll(added);
                notifyAdapters();
                // showPoints gets only this reply's new points, not the whole pickingList.
                call("showPoints", added);
            }

            @Override
            public void failed(String message) {
                toast(message);
            }
        });
    }

    /**
     * Checks only the entries already kept in pickingList, not the ones gathered earlier from the
     * same reply.
     */
    private boolean has(int companyId) {
        for (Object each : pickingList) {
            if (((Picking) each).getCompanyId() == companyId) {
                return true;
            }
        }
        return false;
    }
}
