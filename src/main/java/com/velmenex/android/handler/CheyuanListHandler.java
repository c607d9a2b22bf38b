package com.velmenex.android.handler;

import android.app.Activity;
import android.os.Message;

import com.velmenex.android.model.CheSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * My car sources of the older screens (ManagerCheyuan): what 704 loads page "page" of the user's (huiyuan_id) car
 * sources into cheyuanList, a new list unless isNextPage.
 */
public class CheyuanListHandler extends OldListHandler {
    public List cheyuanList = new ArrayList();
    public int page = 1;
    public boolean isLoadedAll, isNextPage;

    public CheyuanListHandler(Activity screen) {
        super(screen);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 704) {
            return;
        }
        Map<?, ?> map = (Map<?, ?>) msg.obj;
        Map<String, String> p = params(map, "huiyuan_id");
        p.put("type", "CheMine");
        p.put("pid", String.valueOf(page));
        loadPage(OldScreens.OLD_DATA, p, map, CheSource.class, cheyuanList, !isNextPage, "showNoData", "showList", "showLoadFailed", all -> {
            isLoadedAll = all != null ? all : isLoadedAll;
            isNextPage = false;
        });
    }
}
