/*
 * Opens a mail app addressed to the screen's picking email when the span is tapped.
 */
package com.velmenex.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

/** PeihuoDetailActivity: the span writes a mail to the company's address. */
class EmailClickableSpan extends ClickableSpan {

    private final PeihuoDetailActivity screen;

    EmailClickableSpan(PeihuoDetailActivity screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View widget) {
        // The address is read at the moment of the tap, so it follows the screen's current
        // picking.
        screen.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + screen.picking.getEmail())));
    }
}
