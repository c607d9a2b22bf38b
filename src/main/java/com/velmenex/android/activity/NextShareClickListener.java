package com.velmenex.android.activity;

/** The share guide's "next time": the guide closes. */
class NextShareClickListener extends BackClickListener {
	NextShareClickListener(ShareActivity activity) {
		super(activity);
	}
}
