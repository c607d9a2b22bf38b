package com.velmenex.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/** A phone number in a detail screen: tapping it opens the dialler with the number. */
class DialSpan extends ClickableSpan {

    private final Activity screen;

    DialSpan(Activity screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View widget) {
        Spanned text = (Spanned) ((TextView) widget).getText();
        String number = text.subSequence(text.getSpanStart(this), text.getSpanEnd(this)).toString();
        screen.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number.trim())));
    }
}
