/*
 * Lists the screen's insurance policies from its loader's dataList and reuses recycled rows. Each
 * row shows the policy number, status and a summary line, plus two buttons. The surrender button
 * is shown only when the status is "1" and opens the screen's exit dialog for that policy. The
 * verify button opens BxYanzhenActivity with the policy's verify URL under the extra "VerifyUrl".
 */
package com.velmenex.android.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmenex.android.R;
import com.velmenex.android.model.BaoDanInfo;

import java.util.List;

/** The policy list: the rows its loader (handler.BaoDanLoader) loaded, each with its surrender (in force only) and verification. */
public class BaoDanAdapter extends RowsAdapter {
    private final ManagerBaoDanActivity act;

    /**
     * The first argument is ignored and only screen is kept.
     */
    BaoDanAdapter(ManagerBaoDanActivity act, ManagerBaoDanActivity screen) {
        this.act = screen;
    }

    @Override
    List rows() {
        return act.loader.dataList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : act.getLayoutInflater().inflate(R.layout.v1_baodan_item, parent, false);
        final BaoDanInfo policy = act.loader.dataList.get(position);
        // Only status "1" counts as in force; any other value, null included, shows as
        // surrendered.
        boolean inForce = "1".equals(policy.getStatus());
        ((TextView) row.findViewById(R.id.txt_baodan_no)).setText(policy.getPolicyNo());
        ((TextView) row.findViewById(R.id.txt_baodan_status)).setText(inForce ? R.string.bx_policy_in_force : R.string.bx_policy_surrendered);
        ((TextView) row.findViewById(R.id.txt_baodan_info)).setText(policy.getInsComName() + "\n" + policy.getBxName() + "  "
                + policy.getGoodsDescription() + "  保费：" + policy.getPremium() + "元  起运：" + policy.getStartDate());
        View surrender = row.findViewById(R.id.btn_baodan_tuibao);
        // Visibility is set on every bind because a recycled row may come from a policy with the
        // other status.
        surrender.setVisibility(inForce ? View.VISIBLE : View.GONE);
        surrender.setOnClickListener(v -> act.showExitDialog(0, policy, null));
        row.findViewById(R.id.btn_baodan_yanzhen).setOnClickListener(
                v -> act.startActivity(new Intent(act, BxYanzhenActivity.class).putExtra("VerifyUrl", policy.getVerifyUrl())));
        return row;
    }
}
