package com.velmenex.android.activity;

import android.app.Activity;

import com.velmenex.android.handler.GoodsListHandler;
import com.velmenex.android.handler.GoodsLoader;

import java.util.List;

/**
 * HuoList's rows (the goods GoodsLoader found: its shared goodsList) and ManagerHuoyuan's (the user's goods: its
 * listHandler's goodsList, with check boxes while the screen selects rows: its checkedList).
 */
class GoodsListAdapter extends OldGoodsRows {
    private final Activity screen;

    GoodsListAdapter(Activity activity, Activity screen) {
        super(activity);
        this.screen = screen;
    }

    private Object field(String name) {
        try {
            return OldClick.field(screen, name).get(screen);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    List rows() {
        return screen instanceof HuoListActivity ? GoodsLoader.goodsList : ((GoodsListHandler) field("listHandler")).goodsList;
    }

    @Override
    List checks() {
        return screen instanceof HuoListActivity || !Boolean.TRUE.equals(field("selectMode")) ? null : (List) field("checkedList");
    }
}
