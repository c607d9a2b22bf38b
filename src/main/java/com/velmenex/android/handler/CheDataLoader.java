package com.velmenex.android.handler;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.velmenex.android.model.CheSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The car-source search of the older screens (SearchChe, CheList, CheDetail). what 900 searches a page of car
 * sources (from_area, to_area, che_type, car_type, car_condition, chehao, pass_point, type, pid) into the shared
 * list allCheList: a search from SearchChe opens CheList on it, a CheList reload or next page updates its list;
 * what 902 asks for the whole car source (CheLineID, cust_id) and shows the detail anew with it.
 */
public class CheDataLoader extends OldListHandler {
    public static List allCheList = new ArrayList();
    public static boolean loadedAll, loading, isPaging, isAppending;

    public CheDataLoader(Activity screen) {
        super(screen);
    }

    @Override
    public void handleMessage(Message msg) {
        final Map<?, ?> map = (Map<?, ?>) msg.obj;
        if (msg.what == 902) {
            Map<String, String> p = params(map, "CheLineID", "cust_id");
            p.put("type", "CheDetail");
            post(OldScreens.OLD_DATA, p, map, new Reply() {
                @Override
                public void ok(String data) {
                    List<CheSource> whole = OldScreens.rows(data, CheSource.class);
                    if (!whole.isEmpty() && !screen.isFinishing()) {
                        OldScreens.showAnew(screen, "cheyuan", whole.get(0));
                    }
                }
            });
        } else if (msg.what == 900) {
            final boolean first = "1".equals(OldScreens.text(map, "pid"));
            Map<String, String> p = params(map, "from_area", "to_area", "che_type", "car_type", "car_condition",
                    "chehao", "pass_point", "type", "pid");
            p.put("type", "CheSearch");
            p.put("kind", OldScreens.text(map, "type"));
            post(OldScreens.OLD_DATA, p, map, new Reply() {
                @Override
                public void ok(String data) {
                    loading = false;
                    boolean toList = OldScreens.is(screen, "SearchCheActivity");
                    loadedAll = OldScreens.page(screen, toList ? null : adapter, allCheList, OldScreens.rows(data, CheSource.class),
                            first, "showEmptyView", "showListView", "showLoadMoreText");
                    if (toList) {
                        Intent list = OldScreens.screen(screen, "CheListActivity");
                        list.putExtra("from_area", OldScreens.text(map, "from_area"));
                        list.putExtra("to_area", OldScreens.text(map, "to_area"));
                        if (map.get("type") != null) {
                            list.putExtra("type", OldScreens.text(map, "type"));
                        }
                        screen.startActivity(list);
                    }
                }

                @Override
                public void failed(String message) {
                    loading = false;
                    OldScreens.pageFailed(screen, message, "showLoadMoreText");
                }
            });
        }
    }
}
