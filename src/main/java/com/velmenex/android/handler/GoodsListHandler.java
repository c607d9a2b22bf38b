package com.velmenex.android.handler;

import android.app.Activity;
import android.os.Message;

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
public class GoodsListHandler extends OldListHandler {
    public List goodsList = new ArrayList();
    public int page = 1;
    public boolean allLoaded, loadMore;

    public GoodsListHandler(Activity screen) {
        super(screen);
    }

    /** The edit takes the transport mode as an index of the screen's array. */
    @Override
    protected List<?> mapped(List<?> rows) {
        List<String> modes = Arrays.asList(screen.getResources().getStringArray(R.array.trans_mode));
        for (Object row : rows) {
            GoodsInfo g = (GoodsInfo) row;
            g.setTransMode(String.valueOf(Math.max(0, modes.indexOf(g.getTransMode()))));
        }
        return rows;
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
        loadPage(OldScreens.MANAGE_DATA, p, map, GoodsInfo.class, goodsList, !loadMore, "showNoData", "showList", "showFooterText", all -> {
            allLoaded = all != null ? all : allLoaded;
            loadMore = false;
        });
    }
}
