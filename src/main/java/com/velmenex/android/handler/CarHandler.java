package com.velmenex.android.handler;

import android.app.Activity;
import android.os.Message;

import com.velmenex.android.model.Car;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * My cars of the older screens (ManagerCar): what 702 loads page "page" of the user's (huiyuan_id) cars into
 * dataList, after the rows already there when loadingMore.
 */
public class CarHandler extends OldListHandler {
    public List dataList = new ArrayList();
    public int page = 1;
    public boolean loadedAll, loadingMore;

    public CarHandler(Activity screen) {
        super(screen);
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
        loadPage(OldScreens.OLD_DATA, p, map, Car.class, dataList, !loadingMore, "showNoData", "showList", "showFooterButton", all -> {
            loadedAll = all != null ? all : loadedAll;
            loadingMore = false;
        });
    }
}
