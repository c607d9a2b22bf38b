/*
 * Tapping a membership plan row sets the screen's vipType and detailUrl from the matching JSON
 * plan. It then redraws the radio image of every row in vipTable.
 */
package com.velmenex.android.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;

import com.velmenex.android.R;

import org.json.JSONArray;
import org.json.JSONObject;

/** A membership plan's row tapped: it becomes the plan bought (its vipType and detail page) and shows as picked. */
class VipRowClickListener implements View.OnClickListener {
    private final OpenWuxintongActivity act;
    private final JSONArray plans;

    VipRowClickListener(OpenWuxintongActivity act, JSONArray plans) {
        this.act = act;
        this.plans = plans;
    }

    @Override
    public void onClick(View row) {
        // The tapped row's index in vipTable picks both the plan and the row marked as picked.
        int picked = act.vipTable.indexOfChild(row);
        // The index wraps by the plan count: with 3 plans, row 4 takes plan 1.
        JSONObject plan = plans.optJSONObject(picked % plans.length());
        // A plan without vipType gives 0, and one without detailUrl gives the fixed fallback
        // address.
        act.vipType = plan.optInt("vipType", 0);
        act.detailUrl = plan.optString("detailUrl", "http://www.example");
        // Each row must be a TableRow whose first child is an ImageView. Only the tapped row gets
        // the picked image.
        for (int i = 0; i < act.vipTable.getChildCount(); i++) {
            ((ImageView) ((TableRow) act.vipTable.getChildAt(i)).getChildAt(0))
                    .setImageResource(i == picked ? R.drawable.v1_sp_rb2 : R.drawable.v1_sp_rb1);
        }
    }
}
