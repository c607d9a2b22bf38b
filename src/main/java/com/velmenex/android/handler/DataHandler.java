package com.velmenex.android.handler;

import android.app.Activity;
import android.os.Message;

import com.velmenex.android.bean.SpeLine;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The older screens' collected lines: 16 collects, 26 uncollects and 46 refreshes the collection of the map's
 * "speLine" (its "type" 5 a logistics line, 6 an allot line); 36 lists the collected lines of the map's "type"
 * into collectedSpeLines (the whole list is one page).
 */
public class DataHandler extends ScreenHandler {

    public static List collectedSpeLines = new ArrayList();
    public static int pageIndex;
    public static boolean loadedAll;
    public boolean loading;

    public DataHandler(Activity screen) {
        super(screen);
    }

    @Override
    public void handleMessage(Message msg) {
        Map<?, ?> map = (Map<?, ?>) msg.obj;
        int cType = Integer.valueOf(6).equals(map.get("type")) ? 4 : 3;
        if (msg.what == 36) {
            collected(cType, new Rows() {
                @Override
                public void shown(JSONArray rows) {
                    if (pageIndex == 0) {
                        collectedSpeLines.clear();
                    }
                    for (int i = 0; i < rows.length(); i++) {
                        try {
                            collectedSpeLines.add(com.velmenex.android.model.SpeLine.from(rows.getJSONObject(i)));
                        } catch (Exception notALine) {
                            // a record that is no line is left out
                        }
                    }
                    pageIndex++;
                    loadedAll = true;
                    loading = false;
                    listShown(collectedSpeLines.isEmpty());
                }
            });
        } else if (msg.what == 16 || msg.what == 26 || msg.what == 46) {
            final SpeLine line = (SpeLine) map.get("speLine");
            collect(msg.what, cType, line.getLineId(), map, msg.what != 26 ? null : new Runnable() {
                @Override
                public void run() {
                    for (int i = collectedSpeLines.size() - 1; i >= 0; i--) {
                        if (((SpeLine) collectedSpeLines.get(i)).getLineId() == line.getLineId()) {
                            collectedSpeLines.remove(i);
                        }
                    }
                    notifyAdapters();
                }
            });
        }
    }
}
