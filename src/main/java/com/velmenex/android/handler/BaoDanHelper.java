/*
 * Asks the insurance endpoint to surrender a policy for the signed-in member, then redraws the
 * policy list whatever the answer. On success the server's text is shown as a toast. On a refusal
 * the policy's status goes back to "1", and the screen's exit dialog shows the server's message.
 */
package com.velmenex.android.handler;

import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.velmenex.android.App;
import com.velmenex.android.R;
import com.velmenex.android.activity.ManagerBaoDanActivity;
import com.velmenex.android.model.BaoDanInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * A policy surrendered at the server (baoxuan). The screen marks it "98" before asking; a refusal (the start day has
 * come) puts it back in force and shows the server's reason.
 */
public class BaoDanHelper extends RequestHandler {
    private final ManagerBaoDanActivity act;

    public BaoDanHelper(ManagerBaoDanActivity act) {
        this.act = act;
    }

    public void baoxuan(final BaoDanInfo info) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "surrender");
        params.put("policyId", info.getPolicyId());
        params.put("huiyuan_id", String.valueOf(((App) act.getApplication()).getUserInfo().getHuiyuanId()));
        post(BxOrderHandler.URL, params, null, new Reply() {
            @Override
            public void ok(String data) {
                shown();
                Toast.makeText(act, data, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void failed(String message) {
                // Set before the redraw, so the list no longer shows the policy as being
                // surrendered.
                info.setStatus("1");
                shown();
                act.showExitDialog(1, info, message);
            }
        });
    }

    private void shown() {
        ListAdapter adapter = ((ListView) act.findViewById(R.id.manager_baodan_list)).getAdapter();
        // A list with a header or footer hands back a wrapping adapter, and it is the BaseAdapter
        // inside that must be notified.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        ((BaseAdapter) adapter).notifyDataSetChanged();
    }
}
