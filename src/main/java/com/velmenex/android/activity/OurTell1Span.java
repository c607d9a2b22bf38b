package com.velmenex.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

/** A phone number in the contact page: opens the dialler with it (the digits and dashes of the text). */
class OurTell1Span extends ClickableSpan {
	private final Activity activity;
	private final String number;

	OurTell1Span(Activity activity, String text) {
		this.activity = activity;
		this.number = text.replaceAll("[^0-9-]", "");
	}

	@Override
	public void onClick(View widget) {
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
	}
}
