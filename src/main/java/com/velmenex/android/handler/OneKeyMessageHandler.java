package com.velmenex.android.handler;

import android.app.Activity;
import android.os.Message;

import com.velmenex.android.model.GoodsInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The one-key match of the older screens (OneKeyPeihuo): what 800 loads a page (pid) of the goods leaving the
 * user's areas (from_area, to_area) into goodsList, which the screen's adapter shows.
 */
public class OneKeyMessageHandler extends OldListHandler {
    public static List goodsList = new ArrayList();

    private boolean loadedAll, loading;

    public OneKeyMessageHandler(Activity screen) {
        super(screen);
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
        Map<?, ?> map = (Map<?, ?>) msg.obj;
        Map<String, String> p = params(map, "pid", "from_area", "to_area", "is_send");
        p.put("type", "OneKey");
        p.put("huiyuan_id", String.valueOf(OldScreens.userId()));
        loadPage(OldScreens.OLD_DATA, p, map, GoodsInfo.class, goodsList, "1".equals(OldScreens.text(map, "pid")),
                "showNoInfoLayout", "hideNoInfoLayout", "showFooterButtonText", all -> {
                    loadedAll = all != null ? all : loadedAll;
                    loading = false;
                });
    }
}
