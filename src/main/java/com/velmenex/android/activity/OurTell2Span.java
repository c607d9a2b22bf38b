package com.velmenex.android.activity;

import android.app.Activity;

/** The contact page's second number: dials it. */
class OurTell2Span extends OurTell1Span {
	OurTell2Span(Activity activity, String text) {
		super(activity, text);
	}
}
