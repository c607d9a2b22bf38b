package com.velmenex.android.activity;

/** The task guide's "get the tasks": the guide closes and the task list opens. */
class GetTaskClickListener extends ShareClickListener {
	GetTaskClickListener(ShareActivity activity) {
		super(activity, MyTaskActivity.class);
	}
}
