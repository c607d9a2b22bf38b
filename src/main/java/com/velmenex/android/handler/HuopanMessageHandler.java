package com.velmenex.android.handler;

import android.app.Activity;
import android.os.Message;

import com.velmenex.android.model.GoodsInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The goods board of the older screens (HuoPan): what 111 loads the open goods of one area (AreaID) or of a
 * from-to pair (From_Area, To_Area) from the goods plate (GetHuo.ashx type=GoodDisc, as GoodSourcePlateActivity
 * asks); asked again for the same with lastTime, the goods published before that time come next, and at the end
 * the board starts again from the newest. The screen gets them by setHuopanList and shows them by refreshList.
 */
public class HuopanMessageHandler extends RequestHandler {
    private final Activity screen;
    /** The area (or from-to pair) last asked for: lastTime goes on from there only for the same one. */
    private String lastQuery;

    public HuopanMessageHandler(Activity screen) {
        this.screen = screen;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 111) {
            return;
        }
        final Map<?, ?> map = (Map<?, ?>) msg.obj;
        final boolean pair = map.get("From_Area") != null;
        Map<String, String> p = params(null);
        p.put("type", "GoodDisc");
        p.put("method", pair ? "1" : "0");
        p.put("fromArea", OldScreens.text(map, pair ? "From_Area" : "AreaID"));
        p.put("toArea", OldScreens.text(map, "To_Area"));
        p.put("pid", "1");
        p.put("custId", String.valueOf(OldScreens.userId()));
        String query = p.get("method") + "/" + p.get("fromArea") + "/" + p.get("toArea");
        final String lastTime = query.equals(lastQuery) ? OldScreens.text(map, "lastTime") : "";
        lastQuery = query;
        post(OldScreens.GET_HUO, p, map, new Reply() {
            @Override
            public void ok(String data) {
                List<GoodsInfo> all = OldScreens.rows(data, GoodsInfo.class);
                List<GoodsInfo> next = new ArrayList<>();
                for (GoodsInfo g : all) {
                    if (lastTime.isEmpty() || g.getTime() != null && g.getTime().compareTo(lastTime) < 0) {
                        next.add(g);
                    }
                }
                OldScreens.call(screen, "setHuopanList", next.isEmpty() ? all : next);
                OldScreens.call(screen, "refreshList");
            }

            @Override
            public void failed(String message) {
                OldScreens.toast(screen, message);
            }
        });
    }
}
