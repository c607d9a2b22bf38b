package com.velmenex.android.activity;

import android.app.Activity;

/** The contact page's Henan number: dials it. */
class HenanTellSpan extends OurTell1Span {
	HenanTellSpan(Activity activity, String text) {
		super(activity, text);
	}
}
