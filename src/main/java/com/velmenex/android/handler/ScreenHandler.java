package com.velmenex.android.handler;

import android.app.Activity;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.biz.CollectionImpl;
import com.velmenex.android.biz.IBiddingModule;
import com.velmenex.android.biz.ICollectionModule;
import com.velmenex.android.db.Area;
import com.velmenex.android.db.AreaDbUtils;
import com.velmenex.android.model.Picking;

import com.google.gson.JsonArray;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What the older screens' handlers of stations, lines, companies, bids and tools share: the screen they answer,
 * the adapters they were given (each one notified when their list changes), the logged-in user, collecting
 * through the current collection module, and a company's area names from the app's area database.
 */
public abstract class ScreenHandler extends RequestHandler {

    protected final Activity screen;
    private final List<BaseAdapter> adapters = new ArrayList<>();

    protected ScreenHandler(Activity screen) {
        this.screen = screen;
    }

    /** Adds the adapter to those notified when the handler's lists change (a screen may give one per list). */
    public void setAdapter(BaseAdapter adapter) {
        adapters.add(adapter);
    }

    protected void notifyAdapters() {
        for (BaseAdapter adapter : adapters) {
            adapter.notifyDataSetChanged();
        }
    }

    protected void toast(String text) {
        Toast.makeText(screen, text, Toast.LENGTH_SHORT).show();
    }

    /** The logged-in user's id, or 0 for a guest. */
    protected static int userId() {
        return OldScreens.userId();
    }

    /** Runs the screen's public callback of that name and number of arguments, when it has one. */
    protected void call(String method, Object... args) {
        OldScreens.call(screen, method, args);
    }

    protected static JSONArray array(String data) throws JSONException {
        return data == null || data.trim().isEmpty() ? new JSONArray() : new JSONArray(data);
    }

    /** The area names and the position of the company's area row, where the record lacks them. */
    protected static Picking withArea(Picking picking, int areaId) {
        Area area = areaId == 0 ? null : AreaDbUtils.newInstance().queryAreaById(areaId);
        if (area != null) {
            if (picking.getProvince().isEmpty()) {
                picking.setArea(area.getSheng(), area.getShi(), area.getXian());
            }
            if (picking.getLatitude().isEmpty()) {
                picking.setPosition(area.getLat(), area.getLng());
            }
        }
        return picking;
    }

    /**
     * Collects (what 1x), uncollects (2x) or refreshes the collection of (4x) a record of the collection type
     * (3 logistics line, 4 allot line, 5 company); says the result and dismisses the map's progress dialog.
     */
    protected void collect(int what, int cType, int id, final Map<?, ?> map, final Runnable done) {
        if (userId() == 0) {
            dismiss(map);
            toast(screen.getString(R.string.off_line));
            return;
        }
        final boolean add = what / 10 != 2;
        final String ok = what / 10 == 1 ? "收藏成功" : add ? "更新成功" : "已取消收藏";
        ICollectionModule.OnOperateCollectionListener listener = new ICollectionModule.OnOperateCollectionListener() {
            @Override
            public void Success() {
                finish(ok);
                if (done != null) {
                    done.run();
                }
            }

            @Override
            public void Failed() {
                finish("操作失败");
            }

            private void finish(final String text) {
                later(map, new Runnable() {
                    @Override
                    public void run() {
                        toast(text);
                    }
                });
            }
        };
        CollectionImpl module = new CollectionImpl();
        String key = String.valueOf(id);
        if (cType == 3) {
            if (add) module.confirmCollectionLogicLine(key, listener); else module.cancelCollectionLogicLine(key, listener);
        } else if (cType == 4) {
            if (add) module.confirmCollectionAllotLine(key, listener); else module.cancelCollectionAllotLine(key, listener);
        } else if (add) {
            module.confirmCollectionCompany(key, listener);
        } else {
            module.cancelCollectionCompany(key, listener);
        }
    }

    /** A list's rows, handed over on the main thread. */
    protected interface Rows {
        void shown(JSONArray rows);
    }

    /** The user's collections of the type (3 logistics lines, 4 allot lines, 5 companies); none on failure. */
    protected void collected(int cType, final Rows rows) {
        ICollectionModule.OnGetCollectionListListener listener = new ICollectionModule.OnGetCollectionListListener() {
            @Override
            public void Success(final JsonArray list) {
                shown(list.toString());
            }

            @Override
            public void Failed() {
                shown("[]");
            }

            private void shown(final String list) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            rows.shown(array(list));
                        } catch (JSONException e) {
                            rows.shown(new JSONArray());
                        }
                    }
                });
            }
        };
        if (userId() == 0) {
            listener.Failed();
        } else if (cType == 3) {
            new CollectionImpl().getCollectionListLogicLine("", listener);
        } else if (cType == 4) {
            new CollectionImpl().getCollectionListAllotLine("", listener);
        } else {
            new CollectionImpl().getCollectionListCompany("", listener);
        }
    }

    /** After a collection list's page: the adapters notified, the screen's list (or its empty view) and footer shown. */
    protected void listShown(boolean empty) {
        notifyAdapters();
        call(empty ? "showEmptyView" : "showListView");
        call("showLoadMoreText", R.string.loaded_all);
    }

    /** Runs the step on the main thread after the map's progress dialog is dismissed. */
    protected void later(final Map<?, ?> map, final Runnable step) {
        post(new Runnable() {
            @Override
            public void run() {
                dismiss(map);
                step.run();
            }
        });
    }

    /** A bid module's answer, handed to the reply on the main thread after the map's progress dialog is dismissed. */
    protected IBiddingModule.OnGetMaxBidListener onMain(final Map<?, ?> map, final Reply reply) {
        return new IBiddingModule.OnGetMaxBidListener() {
            @Override
            public void Success(final String data) {
                later(map, new Runnable() {
                    @Override
                    public void run() {
                        reply.ok(data);
                    }
                });
            }

            @Override
            public void Failed(final String message) {
                later(map, new Runnable() {
                    @Override
                    public void run() {
                        reply.failed(message);
                    }
                });
            }
        };
    }
}
