/*
 * Loads one page of the member's policies on message 52 and keeps them in dataList, which the
 * adapter set by the screen displays. pageNo is sent as the page. When loading is true the new
 * rows are added after the old ones; otherwise they replace them. Other what values are ignored.
 */
package com.velmenex.android.handler;

import android.os.Message;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.velmenex.android.R;
import com.velmenex.android.activity.ManagerBaoDanActivity;
import com.velmenex.android.model.BaoDanInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 52 {huiyuan_id, cust_sid, status, progressDialog}: a page of the user's policies (the status code filtering when not empty) into dataList, appended when loading. */
public class BaoDanLoader extends RequestHandler {
    private final ManagerBaoDanActivity act;
    private BaseAdapter adapter;
    public int pageNo = 1;
    public boolean loadedAll;
    public boolean loading;
    public List<BaoDanInfo> dataList = new ArrayList<>();

    public BaoDanLoader(ManagerBaoDanActivity act) {
        this.act = act;
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 52) {
            return;
        }
        Map<String, String> params = params((Map<?, ?>) msg.obj, "huiyuan_id", "cust_sid", "status");
        params.put("type", "policyList");
        params.put("page", String.valueOf(pageNo));
        post(BxOrderHandler.URL, params, (Map<?, ?>) msg.obj, new Reply() {
            @Override
            public void ok(String data) {
                List<BaoDanInfo> rows = BxOrderHandler.rows(data, BaoDanInfo.class);
                if (!loading) {
                    dataList.clear();
                }
                dataList.addAll(rows);
                // Fewer than ten rows means nothing is left: 7 rows sets loadedAll, while 10 rows
                // leaves more to load.
                loadedAll = rows.size() < 10;
                loading = false;
                adapter.notifyDataSetChanged();
                // Checked after merging, so an empty later page keeps the rows already shown.
                if (dataList.isEmpty()) {
                    act.showEmpty();
                    return;
                }
                act.showList();
                act.showFooterMessage(loadedAll ? R.string.loaded_all : R.string.bx_load_more);
            }

            @Override
            public void failed(String message) {
                // Cleared on failure too, so another load can be asked for; the rows already
                // loaded are kept.
                loading = false;
                Toast.makeText(act, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
