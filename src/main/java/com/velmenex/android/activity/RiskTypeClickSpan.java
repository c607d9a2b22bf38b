/*
 * A clickable span on the order form that opens an alert when tapped, showing the risk-types title
 * and text from resources with a single confirm button.
 */
package com.velmenex.android.activity;

import android.app.AlertDialog;
import android.text.style.ClickableSpan;
import android.view.View;

import com.velmenex.android.R;

/** "什么是基本险和综合险？" tapped: what the two main risks cover. */
class RiskTypeClickSpan extends ClickableSpan {
    private final AddBxOrderActivity act;

    RiskTypeClickSpan(AddBxOrderActivity act) {
        this.act = act;
    }

    @Override
    public void onClick(View widget) {
        // With a null listener on the positive button, a tap on it only closes the dialog.
        new AlertDialog.Builder(act).setTitle(R.string.bx_risk_title).setMessage(R.string.bx_risk_types)
                .setPositiveButton(R.string.exit_sure, null).show();
    }
}
