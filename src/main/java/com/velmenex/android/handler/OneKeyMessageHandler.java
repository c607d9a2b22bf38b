package com.velmenex.android.handler;

import android.app.Activity;
import android.os.Message;
import android.widget.BaseAdapter;

import com.velmenex.android.model.GoodsInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The one-key match of the older screens (OneKeyPeihuo): what 800 loads a page (pid) of the goods leaving the
 * user's areas (from_area, to_area) into goodsList, which the screen's adapter shows.
 */
public class OneKeyMessageHandler extends RequestHandler {
    public static List goodsList = new ArrayList();

    private final Activity screen;
    private BaseAdapter adapter;
    private boolean loadedAll, loading;

    public OneKeyMessageHandler(Activity screen) {
        this.screen = screen;
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    public boolean isLoadedAll() {
        return loadedAll;
    }

    public void startLoading() {
        loading = true;
    }

    public boolean isLoading() {
        return loading;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 800) {
            return;
        }
        final Map<?, ?> map = (Map<?, ?>) msg.obj;
        final boolean first = "1".equals(OldScreens.text(map, "pid"));
        Map<String, String> p = params(map, "pid", "from_area", "to_area", "is_send");
        p.put("type", "OneKey");
        p.put("huiyuan_id", String.valueOf(OldScreens.userId()));
        post(OldScreens.OLD_DATA, p, map, new Reply() {
            @Override
            public void ok(String data) {
                loading = false;
                loadedAll = OldScreens.page(screen, adapter, goodsList, OldScreens.rows(data, GoodsInfo.class), first,
                        "showNoInfoLayout", "hideNoInfoLayout", "showFooterButtonText");
            }

            @Override
            public void failed(String message) {
                loading = false;
                OldScreens.pageFailed(screen, message, "showFooterButtonText");
            }
        });
    }
}
