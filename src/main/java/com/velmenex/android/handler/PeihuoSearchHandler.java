package com.velmenex.android.handler;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.velmenex.android.R;
import com.velmenex.android.model.Picking;
import com.velmenex.android.model.SpeLine;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The older line search: 1200 asks for a page ("pid") of the lines of "type" (5 logistics companies, 6 goods
 * stations) between "from_area" and "to_area" whose company's name holds "company_name"; the lines go to
 * speLineList and their companies, in the same order, to pickingList. The first page opens the line list
 * (activity.SpeLineListActivity) with the search's terms; a further page is added to the list it shows.
 * 1202 tells the server that the line "MainLineID" of "cust_id" was viewed. The flags are static, under the
 * names each screen reads: the search screens' and the list's names for "loaded all" and "loading" hold the same.
 */
public class PeihuoSearchHandler extends ScreenHandler {

    static final String SEARCH_URL = "https://android.logistics.example/SearchSpeLine.ashx";
    static final String VIEWED_URL = "https://android.logistics.example/ClickWlLine.ashx";

    public static List speLineList = new ArrayList();
    public static List pickingList = new ArrayList();
    public static boolean isLoadedAll, hasLoadedAll, loadFinished;
    public static boolean isLoading, isLoadingMore;
    public static boolean searchFinished;
    /** The first page's size: a page with fewer lines is the last. */
    private static int pageSize;

    public PeihuoSearchHandler(Activity screen) {
        super(screen);
    }

    @Override
    public void handleMessage(Message msg) {
        final Map<?, ?> map = (Map<?, ?>) msg.obj;
        if (msg.what == 1202) {
            Map<String, String> params = params(map, "MainLineID", "cust_id");
            params.put("huiyuan_id", String.valueOf(userId()));
            post(VIEWED_URL, params, map, new Reply() {
                @Override
                public void ok(String data) {
                }
            });
            return;
        }
        if (msg.what != 1200) {
            return;
        }
        final Map<String, String> params = params(map, "type", "from_area", "to_area", "company_name", "pid");
        post(SEARCH_URL, params, map, new Reply() {
            @Override
            public void ok(String data) {
                try {
                    shown(params, array(data));
                } catch (JSONException e) {
                    failed(screen.getString(R.string.caozuo_fail));
                }
            }

            @Override
            public void failed(String message) {
                isLoading = isLoadingMore = false;
                searchFinished = true;
                toast(message);
                call("showFooterMessage", R.string.v1_load_more);
            }
        });
    }

    private void shown(Map<String, String> params, JSONArray rows) throws JSONException {
        boolean first = Integer.parseInt("0" + params.get("pid")) <= 1;
        if (first) {
            speLineList.clear();
            pickingList.clear();
            pageSize = rows.length();
        }
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            JSONObject company = row.optJSONObject("company");
            Picking picking = Picking.from(company == null ? new JSONObject() : company);
            if (picking.getLatitude().isEmpty()) {
                picking.setPosition(row.optString("lat"), row.optString("lng"));
            }
            speLineList.add(SpeLine.from(row));
            pickingList.add(withArea(picking, company == null ? 0 : company.optInt("area")));
        }
        isLoadedAll = hasLoadedAll = loadFinished = rows.length() == 0 || !first && rows.length() < pageSize;
        isLoading = isLoadingMore = false;
        searchFinished = true;
        if (first) {
            Intent list = new Intent().setClassName(screen, "com.velmenex.android.activity.SpeLineListActivity");
            list.putExtra("type", Integer.parseInt("0" + params.get("type")));
            list.putExtra("from_area", params.get("from_area"));
            list.putExtra("to_area", params.get("to_area"));
            list.putExtra("company_name", params.get("company_name"));
            screen.startActivity(list);
        } else {
            notifyAdapters();
            call("showFooterMessage", isLoadedAll ? R.string.loaded_all : R.string.v1_load_more);
        }
    }
}
