/*
 * Reuses its parent's car-source flows for collected goods, swapping in its own static list and
 * paging state, goods ids and goods collection calls. Collect, uncollect and refresh run unchanged
 * in the parent. Only loading differs: the whole collected list comes at once from the collection
 * module and replaces the old rows.
 */
package com.velmenex.android.handler;

import android.app.Activity;

import com.google.gson.JsonArray;
import com.velmenex.android.R;
import com.velmenex.android.biz.CollectionImpl;
import com.velmenex.android.biz.ICollectionModule;
import com.velmenex.android.model.GoodsInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The collected goods of the older screens, as CheYuanManager does for car sources: what 12 collects and 22
 * uncollects the map's "goods" (cType 2), 42 refreshes it on the detail (HuoDetail); what 32 loads the user's
 * collected goods (biz.CollectionImpl) into dataList (CollectYuanList).
 */
public class HuoYuanManager extends CheYuanManager {
    /**
     * These hide the parent's statics; the overrides below are what make the parent's code use
     * them.
     */
    public static List dataList = new ArrayList();
    public static int pageIndex;
    public static boolean isLoadedAll;

    public HuoYuanManager(Activity screen) {
        // listType is null because loadPage is overridden and never sends it.
        super(screen, "goods", 2, GoodsInfo.class, "HuoDetail", null);
    }

    @Override
    List list() {
        return dataList;
    }

    @Override
    void loaded(int page, boolean all) {
        pageIndex = page;
        isLoadedAll = all;
    }

    @Override
    int page() {
        return pageIndex;
    }

    @Override
    String id(Object record) {
        return String.valueOf(((GoodsInfo) record).getGoodsId());
    }

    @Override
    void loadPage(final Map<?, ?> map) {
        new CollectionImpl().getCollectionListGoodSource(String.valueOf(OldScreens.userId()),
                new ICollectionModule.OnGetCollectionListListener() {
                    @Override
                    public void Success(JsonArray rows) {
                        post(() -> {
                            dismiss(map);
                            dataList.clear();
                            // With Integer.MAX_VALUE as the page size, any row count is a short
                            // page, so the list is marked complete and the button reads
                            // loaded_all.
                            rowsLoaded(1, OldScreens.rows(rows.toString(), GoodsInfo.class), Integer.MAX_VALUE);
                            isLoadedAll = true;
                        });
                    }

                    @Override
                    public void Failed() {
                        post(() -> {
                            dismiss(map);
                            isLoadMore = false;
                            // Keeps earlier rows visible if any were loaded.
                            OldScreens.call(screen, dataList.isEmpty() ? "hideList" : "showList");
                            OldScreens.call(screen, "showLoadButton", R.string.loaded_all);
                        });
                    }
                });
    }
}
