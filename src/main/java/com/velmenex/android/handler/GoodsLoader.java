package com.velmenex.android.handler;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.velmenex.android.model.GoodsInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The goods search of the older screens (SearchHuo, HuoList, HuoDetail). what 1000 searches a page of goods
 * (from_area, to_area, trans_mode, goods_type, goods_name, type 7 first-hand, pid) into the shared goodsList: a
 * search from SearchHuo opens HuoList on it, a HuoList reload or next page updates its list; what 1002 loads the
 * goods near lat/lng within the zoom's Range onto SearchHuo's map and nearby list; what 1004 asks for the whole
 * goods (MainLineID) and shows the detail anew with it. isLastPage (SearchHuo) and isFinished (HuoList) both say the
 * last page is in.
 */
public class GoodsLoader extends OldListHandler {
    public static List goodsList = new ArrayList();
    public static boolean isFinished, isLastPage, isLoading;

    public GoodsLoader(Activity screen) {
        super(screen);
    }

    @Override
    public void handleMessage(Message msg) {
        final Map<?, ?> map = (Map<?, ?>) msg.obj;
        if (msg.what == 1000) {
            search(map);
        } else if (msg.what == 1002) {
            Map<String, String> p = params(map, "lat", "lng");
            p.put("type", "2");
            p.put("condition", "2");
            p.put("range", OldScreens.text(map, "Range"));
            p.put("custId", String.valueOf(OldScreens.userId()));
            post(OldScreens.GET_HUO, p, map, new Reply() {
                @Override
                public void ok(String data) {
                    List<GoodsInfo> rows = OldScreens.rows(data, GoodsInfo.class);
                    goodsList.clear();
                    goodsList.addAll(rows);
                    OldScreens.changed(adapter);
                    OldScreens.call(screen, "showGoodsOnMap", rows);
                }

                @Override
                public void failed(String message) {
                    OldScreens.toast(screen, message);
                }
            });
        } else if (msg.what == 1004) {
            Map<String, String> p = params(map, "MainLineID", "cust_id");
            p.put("type", "HuoDetail");
            post(OldScreens.OLD_DATA, p, map, new Reply() {
                @Override
                public void ok(String data) {
                    List<GoodsInfo> whole = OldScreens.rows(data, GoodsInfo.class);
                    if (!whole.isEmpty() && !"4".equals(whole.get(0).getInfoType()) && !screen.isFinishing()) {
                        OldScreens.showAnew(screen, "goods", whole.get(0));
                    }
                }
            });
        }
    }

    private void search(final Map<?, ?> map) {
        final boolean first = "1".equals(OldScreens.text(map, "pid"));
        Map<String, String> p = params(map, "from_area", "to_area", "trans_mode", "goods_type", "goods_name", "push", "pid");
        p.put("type", "HuoSearch");
        p.put("kind", OldScreens.text(map, "type"));
        p.put("huiyuan_id", String.valueOf(OldScreens.userId()));
        post(OldScreens.OLD_DATA, p, map, new Reply() {
            @Override
            public void ok(String data) {
                isLoading = false;
                boolean toList = OldScreens.is(screen, "SearchHuoActivity");
                isFinished = isLastPage = OldScreens.page(screen, toList ? null : adapter, goodsList,
                        OldScreens.rows(data, GoodsInfo.class), first, "showNoInfo", "showList", "showFooterMessage");
                if (toList) {
                    Intent list = OldScreens.screen(screen, "HuoListActivity");
                    for (String key : new String[]{"from_area", "to_area", "type"}) {
                        if (map.get(key) != null) {
                            list.putExtra(key, OldScreens.text(map, key));
                        }
                    }
                    screen.startActivity(list);
                }
            }

            @Override
            public void failed(String message) {
                isLoading = false;
                OldScreens.pageFailed(screen, message, "showFooterMessage");
            }
        });
    }
}
