package com.velmenex.android.handler;

import android.app.Activity;
import android.os.Message;
import android.widget.BaseAdapter;

import com.velmenex.android.R;
import com.velmenex.android.model.GoodsInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * My goods of the older screens (ManagerHuoyuan): what 706 loads page "page" of the user's (huiyuan_id) goods
 * (ManageData.ashx type=GetGoodsList1, as the current goods management asks) into goodsList, after the rows
 * already there when loadMore.
 */
public class GoodsListHandler extends RequestHandler {
    public List goodsList = new ArrayList();
    public int page = 1;
    public boolean allLoaded, loadMore;

    private final Activity screen;
    private BaseAdapter adapter;

    public GoodsListHandler(Activity screen) {
        this.screen = screen;
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 706) {
            return;
        }
        Map<?, ?> map = (Map<?, ?>) msg.obj;
        Map<String, String> p = params(map, "huiyuan_id");
        p.put("type", "GetGoodsList1");
        p.put("pid", String.valueOf(page));
        post(OldScreens.MANAGE_DATA, p, map, new Reply() {
            @Override
            public void ok(String data) {
                List<GoodsInfo> rows = OldScreens.rows(data, GoodsInfo.class);
                // the edit takes the transport mode as an index of the screen's array
                List<String> modes = Arrays.asList(screen.getResources().getStringArray(R.array.trans_mode));
                for (GoodsInfo g : rows) {
                    g.setTransMode(String.valueOf(Math.max(0, modes.indexOf(g.getTransMode()))));
                }
                allLoaded = OldScreens.page(screen, adapter, goodsList, rows, !loadMore, "showNoData", "showList", "showFooterText");
                loadMore = false;
            }

            @Override
            public void failed(String message) {
                loadMore = false;
                OldScreens.pageFailed(screen, message, "showFooterText");
            }
        });
    }
}
