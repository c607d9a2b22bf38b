package com.velmenex.android.activity;

import android.view.View;

import com.velmenex.android.R;

/** After a failed connection, the notice's OK pays the order with coins again. */
class RetryClickListener implements View.OnClickListener {
    private final DetailBxOrderActivity act;

    RetryClickListener(DetailBxOrderActivity act) {
        this.act = act;
    }

    @Override
    public void onClick(View v) {
        act.dialog.dismiss();
        act.onClick(act.findViewById(R.id.iv_bx_wuliubipay));
    }
}
