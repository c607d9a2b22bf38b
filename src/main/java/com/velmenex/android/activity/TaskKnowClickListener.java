package com.velmenex.android.activity;

/** The task guide's "got it": the guide closes. */
class TaskKnowClickListener extends BackClickListener {
	TaskKnowClickListener(ShareActivity activity) {
		super(activity);
	}
}
