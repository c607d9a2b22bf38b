package com.velmenex.android.activity;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.velmenex.android.ui.WebActivity;

/** The membership tip's link: the picked plan's detail page in the app's web page screen. */
class TipClickSpan extends ClickableSpan {
    private final OpenWuxintongActivity act;

    TipClickSpan(OpenWuxintongActivity act) {
        this.act = act;
    }

    @Override
    public void onClick(View widget) {
        act.startActivity(new Intent(act, WebActivity.class).putExtra("linkUrl", act.detailUrl));
    }
}
