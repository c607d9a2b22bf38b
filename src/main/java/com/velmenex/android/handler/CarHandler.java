package com.velmenex.android.handler;

import android.app.Activity;
import android.os.Message;
import android.widget.BaseAdapter;

import com.velmenex.android.model.Car;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * My cars of the older screens (ManagerCar): what 702 loads page "page" of the user's (huiyuan_id) cars into
 * dataList, after the rows already there when loadingMore.
 */
public class CarHandler extends RequestHandler {
    public List dataList = new ArrayList();
    public int page = 1;
    public boolean loadedAll, loadingMore;

    private final Activity screen;
    private BaseAdapter adapter;

    public CarHandler(Activity screen) {
        this.screen = screen;
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 702) {
            return;
        }
        Map<?, ?> map = (Map<?, ?>) msg.obj;
        Map<String, String> p = params(map, "huiyuan_id");
        p.put("type", "CarList");
        p.put("pid", String.valueOf(page));
        post(OldScreens.OLD_DATA, p, map, new Reply() {
            @Override
            public void ok(String data) {
                loadedAll = OldScreens.page(screen, adapter, dataList, OldScreens.rows(data, Car.class), !loadingMore,
                        "showNoData", "showList", "showFooterButton");
                loadingMore = false;
            }

            @Override
            public void failed(String message) {
                loadingMore = false;
                OldScreens.pageFailed(screen, message, "showFooterButton");
            }
        });
    }
}
