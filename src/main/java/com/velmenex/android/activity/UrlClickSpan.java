package com.velmenex.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

/** A link in text: opens its address in the browser (the register agreement, the special task's page). */
class UrlClickSpan extends ClickableSpan {
	private final Activity activity;
	private final String url;

	UrlClickSpan(Activity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onClick(View widget) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
