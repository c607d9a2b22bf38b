/*
 * Runs the collect, uncollect, refresh and paging requests for collected records. handleMessage
 * sends each code to collect, refresh or loadPage, and the rows live in the static list that
 * list() returns. The constructor's key, cType, model and request types pick the record kind. The
 * overridable list(), loaded(), page() and id() let a subclass reuse every flow on its own list
 * and ids. Collection answers are posted before the list and screen are touched, and loadPage
 * feeds rowsLoaded, which appends rows and records the page and whether it was the last.
 */
package com.velmenex.android.handler;

import android.app.Activity;
import android.os.Message;

import com.velmenex.android.R;
import com.velmenex.android.biz.CollectionImpl;
import com.velmenex.android.biz.ICollectionModule;
import com.velmenex.android.model.CheSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The collected car sources of the older screens. what 10 collects and 20 uncollects the map's "cheYuan"
 * (biz.CollectionImpl, cType 1; its answer handed to the main thread), 40 refreshes it on the detail (CheDetail); what 30 loads the next page of the
 * user's collected car sources into dataList (CollectYuanList).
 */
public class CheYuanManager extends OldListHandler {
    /**
     * Shared by every instance of this class; the subclass hides these with its own statics.
     */
    public static List dataList = new ArrayList();
    public static int pageIndex;
    public static boolean isLoadedAll;
    public boolean isLoadMore;

    /** The map key of the record (cheYuan / goods), its collection type, its refresh and list requests. */
    final String key, detailType, listType;
    /**
     * Selects the car-source calls in collect when 1 and the goods calls for any other value.
     */
    final int cType;
    /**
     * Class that refresh and loadPage parse the server rows into.
     */
    final Class<?> model;

    public CheYuanManager(Activity screen) {
        this(screen, "cheYuan", 1, CheSource.class, "CheDetail", "CheCollected");
    }

    CheYuanManager(Activity screen, String key, int cType, Class<?> model, String detailType, String listType) {
        super(screen);
        this.key = key;
        this.cType = cType;
        this.model = model;
        this.detailType = detailType;
        this.listType = listType;
    }

    /** The list this handler's screen shows (each subclass keeps its own). */
    List list() {
        return dataList;
    }

    void loaded(int page, boolean all) {
        pageIndex = page;
        isLoadedAll = all;
    }

    int page() {
        return pageIndex;
    }

    @Override
    public void handleMessage(Message msg) {
        final Map<?, ?> map = (Map<?, ?>) msg.obj;
        // Folds codes ending in 2 onto the base codes while msg.what keeps its value, so the goods
        // subclass's 22 runs as 20. For example, 12 becomes 10 and calls collect(map, 12 < 20),
        // which is an add.
        switch (msg.what % 10 == 0 ? msg.what : msg.what - 2) {
            case 10:
            case 20:
                collect(map, msg.what < 20);
                break;
            case 40:
                refresh(map);
                break;
            case 30:
                loadPage(map);
                break;
            default:
                break;
        }
    }

    /** The record's id as the server knows it. */
    String id(Object record) {
        // Casts to CheSource, so records must be car sources unless a subclass overrides this.
        return String.valueOf(((CheSource) record).getId());
    }

    private void collect(final Map<?, ?> map, final boolean add) {
        final Object record = map.get(key);
        ICollectionModule.OnOperateCollectionListener done = new ICollectionModule.OnOperateCollectionListener() {
            @Override
            public void Success() {
                post(() -> {
                    dismiss(map);
                    if (!add) {
                        // Loops over a copy so that removals from the live list do not break the
                        // iteration; every entry sharing the record's id is removed.
                        for (Object o : new ArrayList<Object>(list())) {
                            if (id(o).equals(id(record))) {
                                list().remove(o);
                            }
                        }
                        OldScreens.changed(adapter);
                    }
                    OldScreens.toast(screen, add ? "收藏成功" : "已取消收藏");
                });
            }

            @Override
            public void Failed() {
                post(() -> {
                    dismiss(map);
                    OldScreens.toast(screen, screen.getString(R.string.caozuo_fail));
                });
            }
        };
        CollectionImpl collections = new CollectionImpl();
        if (cType == 1) {
            if (add) {
                collections.confirmCollectionCarSource(id(record), done);
            } else {
                collections.cancelCollectionCarSource(id(record), done);
            }
        } else if (add) {
            collections.confirmCollectionGoodSource(id(record), done);
        } else {
            collections.cancelCollectionGoodSource(id(record), done);
        }
    }

    /** Asks for the record again and shows it anew on the detail, replacing it in the collected list. */
    void refresh(final Map<?, ?> map) {
        final Object record = map.get(key);
        Map<String, String> p = params(null);
        p.put("type", detailType);
        p.put("id", id(record));
        post(OldScreens.OLD_DATA, p, map, new Reply() {
            @Override
            public void ok(String data) {
                show(record, OldScreens.rows(data, model));
            }

            @Override
            public void failed(String message) {
                OldScreens.toast(screen, message);
            }
        });
    }

    void show(Object old, List<?> fresh) {
        if (fresh.isEmpty()) {
            return;
        }
        // Starts from the identical object's index, then lets the last entry with the same id win.
        // If neither matches, at stays -1 and the list is left alone, while the toast and the
        // redisplay still happen.
        int at = list().indexOf(old);
        for (int i = 0; i < list().size(); i++) {
            if (id(list().get(i)).equals(id(old))) {
                at = i;
            }
        }
        if (at >= 0) {
            list().set(at, fresh.get(0));
        }
        OldScreens.toast(screen, "更新成功");
        OldScreens.showAnew(screen, key.equals("goods") ? "goods" : "cheyuan", (java.io.Serializable) fresh.get(0));
    }

    void loadPage(final Map<?, ?> map) {
        // pageIndex starts at 0, so the first call asks for pid 1.
        final int page = page() + 1;
        Map<String, String> p = params(null);
        p.put("type", listType);
        p.put("custId", String.valueOf(OldScreens.userId()));
        p.put("pid", String.valueOf(page));
        post(OldScreens.OLD_DATA, p, map, new Reply() {
            @Override
            public void ok(String data) {
                rowsLoaded(page, OldScreens.rows(data, model), OldScreens.PAGE);
            }

            @Override
            public void failed(String message) {
                isLoadMore = false;
                OldScreens.toast(screen, message);
                // Restores the load-more button so the user can retry the same page, since
                // pageIndex was not advanced.
                OldScreens.call(screen, "showLoadButton", R.string.v1_load_more);
            }
        });
    }

    void rowsLoaded(int page, List<?> rows, int pageSize) {
        isLoadMore = false;
        // Only appends; a caller that wants a fresh list clears it first, as the goods subclass
        // does.
        list().addAll(rows);
        // A short page marks the end: for example, 7 rows against a pageSize of 10 set the
        // loaded-all flag.
        loaded(page, rows.size() < pageSize);
        OldScreens.changed(adapter);
        if (list().isEmpty()) {
            OldScreens.call(screen, "hideList");
        } else {
            OldScreens.call(screen, "showList");
            OldScreens.call(screen, "showLoadButton", page() > 0 && rows.size() < pageSize ? R.string.loaded_all : R.string.v1_load_more);
        }
    }
}
