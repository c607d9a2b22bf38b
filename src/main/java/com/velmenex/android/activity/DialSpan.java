package com.velmenex.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/** A phone number on an older detail screen: a tap dials the number the text shows. */
class DialSpan extends ClickableSpan {
    final Activity activity;

    DialSpan(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        String number = ((TextView) widget).getText().toString().replaceAll("[^0-9+-]", "");
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }
}
