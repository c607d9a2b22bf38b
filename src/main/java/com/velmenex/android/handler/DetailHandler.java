package com.velmenex.android.handler;

import android.app.Activity;
import android.os.Message;

import com.velmenex.android.model.Website;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The older screens' collected logistics companies shown as their branches (the current app collects companies,
 * not branches): 38 lists them into collectedWebsites (the whole list is one page).
 */
public class DetailHandler extends ScreenHandler {

    public static List collectedWebsites = new ArrayList();
    public static int pageIndex;
    public static boolean loadedAll;
    public boolean loading;

    public DetailHandler(Activity screen) {
        super(screen);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 38) {
            return;
        }
        collected(5, new Rows() {
            @Override
            public void shown(JSONArray rows) {
                if (pageIndex == 0) {
                    collectedWebsites.clear();
                }
                for (int i = 0; i < rows.length(); i++) {
                    try {
                        collectedWebsites.add(Website.from(rows.getJSONObject(i)));
                    } catch (Exception notABranch) {
                        // a record that is no company is left out
                    }
                }
                pageIndex++;
                loadedAll = true;
                loading = false;
                listShown(collectedWebsites.isEmpty());
            }
        });
    }
}
