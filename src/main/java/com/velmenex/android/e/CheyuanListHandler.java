package com.velmenex.android.e;

import android.app.Activity;
import android.os.Message;
import android.widget.BaseAdapter;

import com.velmenex.android.handler.OldScreens;
import com.velmenex.android.handler.RequestHandler;
import com.velmenex.android.model.CheSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * My car sources of the older screens (ManagerCheyuan): what 704 loads page "page" of the user's (huiyuan_id) car
 * sources into cheyuanList, a new list unless isNextPage.
 */
public class CheyuanListHandler extends RequestHandler {
    public List cheyuanList = new ArrayList();
    public int page = 1;
    public boolean isLoadedAll, isNextPage;

    private final Activity screen;
    private BaseAdapter adapter;

    public CheyuanListHandler(Activity screen) {
        this.screen = screen;
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 704) {
            return;
        }
        final Map<?, ?> map = (Map<?, ?>) msg.obj;
        Map<String, String> p = params(map, "huiyuan_id");
        p.put("type", "CheMine");
        p.put("pid", String.valueOf(page));
        post(OldScreens.OLD_DATA, p, map, new Reply() {
            @Override
            public void ok(String data) {
                isLoadedAll = OldScreens.page(screen, adapter, cheyuanList, OldScreens.rows(data, CheSource.class), !isNextPage,
                        "showNoData", "showList", "showLoadFailed");
                isNextPage = false;
            }

            @Override
            public void failed(String message) {
                isNextPage = false;
                OldScreens.pageFailed(screen, message, "showLoadFailed");
            }
        });
    }
}
