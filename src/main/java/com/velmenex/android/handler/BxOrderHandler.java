package com.velmenex.android.handler;

import android.os.Message;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velmenex.android.R;
import com.velmenex.android.activity.ManagerBxOrderActivity;
import com.velmenex.android.model.BxOrder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 56 {huiyuan_id, cust_sid, status, progressDialog}: a page of the user's insurance orders (ten a page, the status
 * text filtering when not empty) into dataList, appended when loadingMore; the screen shows the list or its empty page.
 */
public class BxOrderHandler extends RequestHandler {
    /** The server's insurance endpoint (orders, trial, coin payment, policies); "type" says the job. */
    public static final String URL = "https://android.logistics-portal.example/BxHandler.ashx";
    static final int PAGE = 10;

    private final ManagerBxOrderActivity act;
    private BaseAdapter adapter;
    public int page = 1;
    public boolean loadedAll;
    public boolean loadingMore;
    public List<BxOrder> dataList = new ArrayList<>();

    public BxOrderHandler(ManagerBxOrderActivity act) {
        this.act = act;
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    /** The reply's rows as a list of type. */
    public static <T> List<T> rows(String data, Class<T> type) {
        Type list = TypeToken.getParameterized(List.class, type).getType();
        return new Gson().fromJson(data, list);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 56) {
            return;
        }
        Map<String, String> params = params((Map<?, ?>) msg.obj, "huiyuan_id", "cust_sid", "status");
        params.put("type", "orderList");
        params.put("page", String.valueOf(page));
        post(URL, params, (Map<?, ?>) msg.obj, new Reply() {
            @Override
            public void ok(String data) {
                List<BxOrder> rows = rows(data, BxOrder.class);
                if (!loadingMore) {
                    dataList.clear();
                }
                dataList.addAll(rows);
                loadedAll = rows.size() < PAGE;
                loadingMore = false;
                adapter.notifyDataSetChanged();
                if (dataList.isEmpty()) {
                    act.showNoData();
                } else {
                    act.showList();
                    act.showFooterButton(loadedAll ? R.string.loaded_all : R.string.bx_load_more);
                }
            }

            @Override
            public void failed(String message) {
                loadingMore = false;
                Toast.makeText(act, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
