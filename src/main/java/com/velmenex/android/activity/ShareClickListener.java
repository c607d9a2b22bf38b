/*
 * Opens a next screen and finishes the current one on tap. The ShareActivity constructor fixes the
 * target as RecommendToActivity, while the other constructor takes any activity and target.
 */
package com.velmenex.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/** The share guide's "share": the guide closes and the SMS recommendation opens. */
class ShareClickListener implements View.OnClickListener {
	private final Activity activity;
	private final Class<? extends Activity> next;

	ShareClickListener(ShareActivity activity) {
		this(activity, RecommendToActivity.class);
	}

	ShareClickListener(Activity activity, Class<? extends Activity> next) {
		this.activity = activity;
		this.next = next;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, next));
		// Finishing removes the guide from the back stack, so back from the opened screen does not
		// return to it.
		activity.finish();
	}
}
